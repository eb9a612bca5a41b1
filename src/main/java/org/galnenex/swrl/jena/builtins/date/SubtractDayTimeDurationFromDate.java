package org.galnenex.swrl.jena.builtins.date;

import net.sf.saxon.value.AtomicValue;
import net.sf.saxon.value.CalendarValue;
import net.sf.saxon.value.DateValue;
import net.sf.saxon.value.DurationValue;
import net.sf.saxon.value.SecondsDurationValue;
import net.sf.saxon.trans.XPathException;

/**
 * Subtracts an xs:dayTimeDuration from an xs:date by reusing the addition logic with the duration
 * negated. The result is read back as a DateValue.
 */
public class SubtractDayTimeDurationFromDate extends AdditionOfDurationToCalendar {
    @Override
    protected CalendarValue getCalendarValue() throws XPathException {
        return new DateValue(getStringArg(1));
    }

    @Override
    protected DurationValue getDurationValue() throws XPathException {
        return new SecondsDurationValue(getStringArg(2));
    }

    @Override
    protected boolean invertDuration() {
        // True makes the base class negate argument 2 before adding it, so 2004-03-07 with P2D
        // gives 2004-03-05.
        return true;
    }

    @Override
    protected AtomicValue parseReturnValue(String valueAsString) throws XPathException {
        return new DateValue(valueAsString);
    }
}
