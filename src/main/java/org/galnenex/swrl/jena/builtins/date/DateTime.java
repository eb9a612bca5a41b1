/*
 * Builds an xs:dateTime from six integer arguments: year, month, day, hour, minute and second.
 * Argument 7 is appended as a string suffix such as a time zone.
 */
package org.galnenex.swrl.jena.builtins.date;

import net.sf.saxon.value.AtomicValue;
import net.sf.saxon.value.DateTimeValue;
import net.sf.saxon.trans.XPathException;

public class DateTime extends DateRelatedBuiltin {
    @Override
    protected AtomicValue performDateTransformation(int length) throws XPathException {
        // The pieces form year-month-dayThour:minute:second plus the suffix, so 2004, 3, 7, 9, 5,
        // 0 and Z would read 2004-03-07T09:05:00Z.
        return new DateTimeValue(fourDigits(getIntArg(1)) + "-" + twoDigits(getIntArg(2)) + "-" + twoDigits(getIntArg(3)) + "T" + twoDigits(getIntArg(4)) + ":" + twoDigits(getIntArg(5)) + ":" + twoDigits(getIntArg(6)) + getStringArg(7));
    }

    @Override
    protected AtomicValue parseReturnValue(String valueAsString) throws XPathException {
        return new DateTimeValue(valueAsString);
    }

    @Override
    public int getArgLength() {
        return 8;
    }
}
