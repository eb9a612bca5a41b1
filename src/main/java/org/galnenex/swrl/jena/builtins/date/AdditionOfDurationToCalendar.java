/*
 * Provides the shared logic for builtins that shift a date, time or dateTime by a duration.
 * Subclasses parse argument 1 as the calendar value and argument 2 as the duration, and report
 * whether the duration is negated. The two-node method ignores its node parameters and re-reads
 * the arguments through these hooks, then has Saxon add the possibly negated duration to the
 * calendar value.
 */
package org.galnenex.swrl.jena.builtins.date;

import com.hp.hpl.jena.graph.Node;

import net.sf.saxon.value.AtomicValue;
import net.sf.saxon.value.CalendarValue;
import net.sf.saxon.value.DurationValue;
import net.sf.saxon.value.MonthDurationValue;
import net.sf.saxon.value.SecondsDurationValue;
import net.sf.saxon.trans.XPathException;

public abstract class AdditionOfDurationToCalendar extends BinaryDateRelatedBuiltin {

    @Override
    public int getArgLength() {
        return 3;
    }

    @Override
    protected AtomicValue performDateTransformation(Node input1, Node input2) throws XPathException {
        // Subtraction is done as addition of the negated duration, so no separate subtract path
        // exists.
        DurationValue durationToAdd = invertDuration() ? invertDuration(getDurationValue()) : getDurationValue();

        return this.getCalendarValue().add(durationToAdd);
    }

    protected abstract CalendarValue getCalendarValue() throws XPathException;

    protected abstract DurationValue getDurationValue() throws XPathException;

    protected abstract boolean invertDuration();


    /**
     * Negation rebuilds the duration from its total length: P1M becomes a value of -1 months, and
     * PT2H becomes one of -7200000 milliseconds.
     */
    private DurationValue invertDuration(DurationValue durationValue) throws XPathException {
        if (durationValue instanceof MonthDurationValue) {
            return MonthDurationValue.fromMonths(-1 * ((MonthDurationValue) durationValue).getLengthInMonths());
        } else if (durationValue instanceof SecondsDurationValue) {
            return SecondsDurationValue.fromMilliseconds(-1L * ((SecondsDurationValue) durationValue).getLengthInMilliseconds());
        } else {
            return null;
        }
    }
}
