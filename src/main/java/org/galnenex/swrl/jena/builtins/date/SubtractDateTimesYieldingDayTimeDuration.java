/*
 * Subtracts the dateTime in argument 2 from the one in argument 1 through Saxon, giving a day-time
 * duration. For example, 2004-03-07T12:00:00Z minus 2004-03-05T00:00:00Z is P2DT12H.
 */
package org.galnenex.swrl.jena.builtins.date;

import com.hp.hpl.jena.graph.Node;

import net.sf.saxon.value.AtomicValue;
import net.sf.saxon.value.DateTimeValue;
import net.sf.saxon.value.SecondsDurationValue;
import net.sf.saxon.trans.XPathException;

public class SubtractDateTimesYieldingDayTimeDuration extends BinaryDateRelatedBuiltin {
    @Override
    protected AtomicValue performDateTransformation(Node input1, Node input2) throws XPathException {
        return new DateTimeValue(getString(input1)).subtract(new DateTimeValue(getString(input2)), null);
    }

    @Override
    protected AtomicValue parseReturnValue(String valueAsString) throws XPathException {
        return new SecondsDurationValue(valueAsString);
    }
}
