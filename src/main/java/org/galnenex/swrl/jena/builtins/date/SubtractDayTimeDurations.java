/*
 * Computes the difference of two xsd:dayTimeDuration literals, first minus second, using Saxon
 * duration arithmetic.
 */
package org.galnenex.swrl.jena.builtins.date;

import com.hp.hpl.jena.graph.Node;

import net.sf.saxon.value.AtomicValue;
import net.sf.saxon.value.SecondsDurationValue;
import net.sf.saxon.trans.XPathException;

public class SubtractDayTimeDurations extends BinaryDateRelatedBuiltin{      
    protected AtomicValue performDateTransformation(Node input1, Node input2) throws XPathException {
        // Both node strings are parsed as dayTimeDurations, and null is passed as the evaluation
        // context. For example, PT3H minus PT1H30M gives PT1H30M.
        return   new SecondsDurationValue(getString(input1)).subtract( new SecondsDurationValue(getString(input2)), null);
    }

	@Override
	public String getNameFragment() {
		return "subtractDayTimeDurations";
	}
    protected AtomicValue parseReturnValue(String s) throws XPathException {
        return new SecondsDurationValue(s);
    }
}
