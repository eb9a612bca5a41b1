package org.galnenex.swrl.jena.builtins.date;

import com.hp.hpl.jena.graph.Node;

import net.sf.saxon.value.AtomicValue;
import net.sf.saxon.value.DateTimeValue;
import net.sf.saxon.value.IntegerValue;
import net.sf.saxon.value.MonthDurationValue;
import net.sf.saxon.trans.XPathException;

/**
 * Counts whole months from argument 2 (start) to argument 1 (end). Components 1, 2 and 3 are taken
 * as year, month and day.
 */
public class SubtractDateTimesYieldingYearMonthDuration extends BinaryDateRelatedBuiltin {
    @Override
    protected AtomicValue performDateTransformation(Node input1, Node input2) throws XPathException {
        DateTimeValue endDate = new DateTimeValue(getString(input1));
        DateTimeValue startDate = new DateTimeValue(getString(input2));
        // An end before the start gives the whole months from the end to the start, negated.
        if (endDate.compareTo(startDate) < 0)
            return MonthDurationValue.fromMonths(-((MonthDurationValue) performDateTransformation(input2, input1)).getLengthInMonths());

        // Year and month are flattened to a month count, so differences can cross year boundaries.
        int endDateNumMonths = 12 * getIntComponent(endDate, 1) + getIntComponent(endDate, 2);
        int startDateNumMonths = 12 * getIntComponent(startDate, 1) + getIntComponent(startDate, 2);

        // the difference is decreased by one when the end day value is less than the start day value
        int monthDuration = endDateNumMonths - startDateNumMonths - (getIntComponent(endDate, 3) >= getIntComponent(startDate, 3) ? 0 : 1);

        // For example, end 2004-03-15 and start 2003-12-20 give 24051 - 24048 - 1 = 2 months,
        // written P0Y2M.
        return new MonthDurationValue("P0Y" + monthDuration + "M");
    }

    @Override
    protected AtomicValue parseReturnValue(String valueAsString) throws XPathException {
        return new MonthDurationValue(valueAsString);
    }

    private int getIntComponent(DateTimeValue dateTimeValue, int component) throws XPathException {
        // Assumes each requested component is an IntegerValue. Time of day is not used.
        return (int) ((IntegerValue) dateTimeValue.getComponent(component)).longValue();
    }
}
