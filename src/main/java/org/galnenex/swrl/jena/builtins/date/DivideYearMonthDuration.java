/*
 * Divides an xs:yearMonthDuration by a number by multiplying it by the reciprocal. Argument 1 is
 * the duration and argument 2 the divisor, so P1Y and 4 multiply by 0.25, giving P3M.
 */
package org.galnenex.swrl.jena.builtins.date;

import com.hp.hpl.jena.graph.Node;

import net.sf.saxon.value.AtomicValue;
import net.sf.saxon.value.MonthDurationValue;
import net.sf.saxon.trans.XPathException;

public class DivideYearMonthDuration extends BinaryDateRelatedBuiltin {
    @Override
    protected AtomicValue performDateTransformation(Node input1, Node input2) throws XPathException {
        return new MonthDurationValue(getString(input1)).multiply(1.0 / getDouble(input2), null);
    }

    @Override
    protected AtomicValue parseReturnValue(String valueAsString) throws XPathException {
        return new MonthDurationValue(valueAsString);
    }
}
