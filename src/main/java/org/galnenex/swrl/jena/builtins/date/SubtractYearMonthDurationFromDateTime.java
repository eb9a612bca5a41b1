/*
 * Subtracts an xsd:yearMonthDuration from an xsd:dateTime through the duration-to-calendar base.
 * Argument 1 is parsed as a dateTime and argument 2 as a year-month duration, and invertDuration
 * answers true.
 */
package org.galnenex.swrl.jena.builtins.date;

import net.sf.saxon.value.AtomicValue;
import net.sf.saxon.value.CalendarValue;
import net.sf.saxon.value.DateTimeValue;
import net.sf.saxon.value.DurationValue;
import net.sf.saxon.value.MonthDurationValue;
import net.sf.saxon.trans.XPathException;

public class SubtractYearMonthDurationFromDateTime extends
        AdditionOfDurationToCalendar {
    
    protected CalendarValue getCalendarValue() throws XPathException {
        return new DateTimeValue(getStringArg(1));
    }

    protected DurationValue getDurationValue() throws XPathException {
        // Argument 2 must be written in yearMonthDuration form, such as P1Y2M.
        return new MonthDurationValue(getStringArg(2));
    }

    protected boolean invertDuration() {
        return true;
    }

    protected AtomicValue parseReturnValue(String s) throws XPathException {
        return new DateTimeValue(s);
    }
}
