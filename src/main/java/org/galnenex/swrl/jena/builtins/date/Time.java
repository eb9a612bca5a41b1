/*
 * Assembles an xsd:time lexical string from four arguments and lets Saxon parse it into a
 * TimeValue.
 */
package org.galnenex.swrl.jena.builtins.date;

import net.sf.saxon.value.AtomicValue;
import net.sf.saxon.value.TimeValue;
import net.sf.saxon.trans.XPathException;

/**
 * Builds an xsd:time from hour, minute, second and timezone arguments.
 */
public class Time extends DateRelatedBuiltin {
    protected AtomicValue performDateTransformation(int length) throws XPathException {
        // Hour, minute and second each go through twoDigits and are joined with colons. Argument 4
        // is appended unchanged as the timezone suffix, such as Z.
        return new TimeValue( twoDigits(getIntArg(1))+":"+twoDigits(getIntArg(2))+":"+twoDigits(getIntArg(3))+getStringArg(4));
    }

    protected AtomicValue parseReturnValue(String s) throws XPathException {
        return new TimeValue(s);
    }

    /**
     * The four inputs use positions 1 to 4; position 0 is not read here.
     */
    public int getArgLength() {
        return 5;
    }
}
