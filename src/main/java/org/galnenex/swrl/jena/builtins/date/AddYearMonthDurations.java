/*
 * Sums a variable number of xs:yearMonthDuration arguments. Argument 0 receives the result,
 * argument 1 starts the total, and every later argument up to length is parsed and added.
 */
package org.galnenex.swrl.jena.builtins.date;

import net.sf.saxon.value.AtomicValue;
import net.sf.saxon.value.MonthDurationValue;
import net.sf.saxon.trans.XPathException;

public class AddYearMonthDurations extends DateRelatedBuiltin {


    @Override
    public int getArgLength() {
        // Zero lets the base class literal-check however many arguments were passed.
        return 0;
    }

    @Override
    protected AtomicValue performDateTransformation(int length) throws XPathException {
        MonthDurationValue result = new MonthDurationValue(getStringArg(1));
        for (int iCtr = 2; iCtr < length; iCtr++) {
            // For example, P1Y6M plus P8M gives P2Y2M.
            result = (MonthDurationValue) result.add(new MonthDurationValue(getStringArg(iCtr)), null);
        }
        return result;
    }

    @Override
    public String getNameFragment() {
        return "addYearMonthDurations";
    }

    @Override
    protected AtomicValue parseReturnValue(String valueAsString) throws XPathException {
        return new MonthDurationValue(valueAsString);
    }
}
