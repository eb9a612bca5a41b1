/*
 * Adds an xs:yearMonthDuration to an xs:date. Argument 1 becomes a Saxon DateValue and argument 2
 * a MonthDurationValue, and the shared addition applies it without negation. A bound result is
 * parsed as a DateValue so that it can be compared by value.
 */
package org.galnenex.swrl.jena.builtins.date;

import net.sf.saxon.value.AtomicValue;
import net.sf.saxon.value.CalendarValue;
import net.sf.saxon.value.DateValue;
import net.sf.saxon.value.DurationValue;
import net.sf.saxon.value.MonthDurationValue;
import net.sf.saxon.trans.XPathException;

public class AddYearMonthDurationToDate extends AdditionOfDurationToCalendar {
    @Override
    protected CalendarValue getCalendarValue() throws XPathException {
        return new DateValue(getStringArg(1));
    }

    @Override
    protected DurationValue getDurationValue() throws XPathException {
        return new MonthDurationValue(getStringArg(2));
    }

    @Override
    protected boolean invertDuration() {
        // Not negated, so 2004-01-15 with P1M gives 2004-02-15.
        return false;
    }

    @Override
    protected AtomicValue parseReturnValue(String valueAsString) throws XPathException {
        return new DateValue(valueAsString);
    }
}
