/*
 * Builds an xs:dayTimeDuration from four integer arguments: days, hours, minutes and seconds. For
 * example, 1, 2, 30 and 0 give the string P1DT2H30M0S, which Saxon parses. A bound result is
 * compared as a parsed duration.
 */
package org.galnenex.swrl.jena.builtins.date;

import net.sf.saxon.value.AtomicValue;
import net.sf.saxon.value.SecondsDurationValue;
import net.sf.saxon.trans.XPathException;

public class DayTimeDuration extends DateRelatedBuiltin {
    @Override
    protected AtomicValue performDateTransformation(int length) throws XPathException {
        return new SecondsDurationValue("P" + getIntArg(1) + "DT" + getIntArg(2) + "H" + getIntArg(3) + "M" + getIntArg(4) + "S");
    }

    @Override
    protected AtomicValue parseReturnValue(String valueAsString) throws XPathException {
        return new SecondsDurationValue(valueAsString);
    }

    @Override
    public int getArgLength() {
        return 5;
    }
}
