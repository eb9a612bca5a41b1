/*
 * Multiplies an xs:yearMonthDuration by a number through Saxon. Argument 1 is the duration and
 * argument 2 the factor as a double, so P1Y and 2 give P2Y.
 */
package org.galnenex.swrl.jena.builtins.date;

import com.hp.hpl.jena.graph.Node;

import net.sf.saxon.value.AtomicValue;
import net.sf.saxon.value.MonthDurationValue;
import net.sf.saxon.trans.XPathException;

public class MultiplyYearMonthDuration extends BinaryDateRelatedBuiltin {
    @Override
    protected AtomicValue performDateTransformation(Node input1, Node input2) throws XPathException {
        return new MonthDurationValue(getString(input1)).multiply(getDouble(input2), null);
    }

    @Override
    protected AtomicValue parseReturnValue(String valueAsString) throws XPathException {
        return new MonthDurationValue(valueAsString);
    }
}
