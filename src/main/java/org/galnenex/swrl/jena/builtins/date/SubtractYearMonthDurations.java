/*
 * Computes the first minus the second of two xsd:yearMonthDuration literals, using Saxon's
 * month-duration arithmetic.
 */
package org.galnenex.swrl.jena.builtins.date;

import com.hp.hpl.jena.graph.Node;

import net.sf.saxon.value.AtomicValue;
import net.sf.saxon.value.MonthDurationValue;
import net.sf.saxon.trans.XPathException;

public class SubtractYearMonthDurations extends BinaryDateRelatedBuiltin {
	
	
	
    protected AtomicValue performDateTransformation(Node input1, Node input2) throws XPathException {
        // Both strings are parsed as month durations and subtracted with a null context. For
        // example, P1Y6M minus P8M is ten months, which gives P10M.
        return   new MonthDurationValue(getString(input1)).subtract( new MonthDurationValue(getString(input2)), null);
    }

	@Override
	public String getNameFragment() {
		return "subtractYearMonthDurations";
	}
    protected AtomicValue parseReturnValue(String s) throws XPathException {
        return new MonthDurationValue(s);
    }

}
