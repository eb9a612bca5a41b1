/*
 * Adds an xs:dayTimeDuration to an xs:time. Argument 1 becomes a Saxon TimeValue and argument 2 a
 * SecondsDurationValue, and the shared addition applies the duration without negating it. A bound
 * result is parsed back as a TimeValue.
 */
package org.galnenex.swrl.jena.builtins.date;

import net.sf.saxon.value.AtomicValue;
import net.sf.saxon.value.CalendarValue;
import net.sf.saxon.value.DurationValue;
import net.sf.saxon.value.SecondsDurationValue;
import net.sf.saxon.value.TimeValue;
import net.sf.saxon.trans.XPathException;

public class AddDayTimeDurationToTime extends AdditionOfDurationToCalendar {
    @Override
    protected CalendarValue getCalendarValue() throws XPathException {
        return new TimeValue(getStringArg(1));
    }

    @Override
    protected DurationValue getDurationValue() throws XPathException {
        return new SecondsDurationValue(getStringArg(2));
    }

    @Override
    protected boolean invertDuration() {
        return false;
    }

    @Override
    protected AtomicValue parseReturnValue(String valueAsString) throws XPathException {
        // Following XPath time arithmetic, the result wraps past midnight, so 23:00:00 with PT2H
        // gives 01:00:00.
        return new TimeValue(valueAsString);
    }
}
