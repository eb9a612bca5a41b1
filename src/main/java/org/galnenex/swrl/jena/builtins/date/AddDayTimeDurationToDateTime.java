/*
 * Adds an xs:dayTimeDuration to an xs:dateTime. Argument 1 becomes a Saxon DateTimeValue and
 * argument 2 a SecondsDurationValue, and the shared addition applies the duration without negating
 * it. A bound result literal is parsed as a DateTimeValue so that it can be compared by value.
 */
package org.galnenex.swrl.jena.builtins.date;

import net.sf.saxon.value.AtomicValue;
import net.sf.saxon.value.CalendarValue;
import net.sf.saxon.value.DateTimeValue;
import net.sf.saxon.value.DurationValue;
import net.sf.saxon.value.SecondsDurationValue;
import net.sf.saxon.trans.XPathException;

public class AddDayTimeDurationToDateTime extends AdditionOfDurationToCalendar {
    @Override
    protected CalendarValue getCalendarValue() throws XPathException {
        return new DateTimeValue(getStringArg(1));
    }

    @Override
    protected DurationValue getDurationValue() throws XPathException {
        return new SecondsDurationValue(getStringArg(2));
    }

    @Override
    protected boolean invertDuration() {
        // Not negated, so 2004-03-05T23:00:00Z with PT2H gives 2004-03-06T01:00:00Z.
        return false;
    }

    @Override
    protected AtomicValue parseReturnValue(String valueAsString) throws XPathException {
        return new DateTimeValue(valueAsString);
    }
}
