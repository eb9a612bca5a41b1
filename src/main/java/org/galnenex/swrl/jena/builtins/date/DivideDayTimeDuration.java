/*
 * Divides an xs:dayTimeDuration by a number by multiplying it by the reciprocal. Argument 1 is the
 * duration and argument 2 the divisor, so PT1H and 4 give PT15M.
 */
package org.galnenex.swrl.jena.builtins.date;

import com.hp.hpl.jena.graph.Node;

import net.sf.saxon.value.AtomicValue;
import net.sf.saxon.value.SecondsDurationValue;
import net.sf.saxon.trans.XPathException;

public class DivideDayTimeDuration extends BinaryDateRelatedBuiltin {
    @Override
    protected AtomicValue performDateTransformation(Node input1, Node input2) throws XPathException {
        return new SecondsDurationValue(getString(input1)).multiply(1.0 / getDouble(input2), null);
    }

    @Override
    protected AtomicValue parseReturnValue(String valueAsString) throws XPathException {
        return new SecondsDurationValue(valueAsString);
    }
}
