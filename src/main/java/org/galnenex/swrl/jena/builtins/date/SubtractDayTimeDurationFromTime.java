/*
 * Follows the same hook pattern as the dateTime variant, but for xsd:time. Argument 1 becomes a
 * Saxon TimeValue, argument 2 a dayTimeDuration, and invertDuration answers true to the
 * duration-to-calendar base.
 */
package org.galnenex.swrl.jena.builtins.date;

import net.sf.saxon.value.AtomicValue;
import net.sf.saxon.value.CalendarValue;
import net.sf.saxon.value.DurationValue;
import net.sf.saxon.value.SecondsDurationValue;
import net.sf.saxon.value.TimeValue;
import net.sf.saxon.trans.XPathException;

public class SubtractDayTimeDurationFromTime
        extends AdditionOfDurationToCalendar {
    
    protected CalendarValue getCalendarValue() throws XPathException {
        return new TimeValue(getStringArg(1));
    }

    protected DurationValue getDurationValue() throws XPathException {
        return new SecondsDurationValue(getStringArg(2));
    }

    protected boolean invertDuration() {
        return true;
    }

    /**
     * Reads result text as a time, so the value stays an xsd:time rather than becoming a dateTime.
     */
    protected AtomicValue parseReturnValue(String s) throws XPathException {
        return new TimeValue(s);
    }
}
