/*
 * Builds an xs:date from integer year, month and day arguments in argument positions 1 to 3.
 * Argument 4 is appended as a string suffix after the day, for example a time zone such as Z.
 */
package org.galnenex.swrl.jena.builtins.date;

import net.sf.saxon.value.AtomicValue;
import net.sf.saxon.value.DateValue;
import net.sf.saxon.trans.XPathException;

public class Date extends DateRelatedBuiltin {
    @Override
    protected AtomicValue performDateTransformation(int length) throws XPathException {
        // The concatenated text must form a lexical xs:date of the form year-month-day plus the
        // suffix; otherwise DateValue throws and the builtin fails.
        return new DateValue(fourDigits(getIntArg(1)) + "-" + twoDigits(getIntArg(2)) + "-" + twoDigits(getIntArg(3)) + getStringArg(4));
    }

    @Override
    protected AtomicValue parseReturnValue(String valueAsString) throws XPathException {
        return new DateValue(valueAsString);
    }

    @Override
    public int getArgLength() {
        return 5;
    }
}
