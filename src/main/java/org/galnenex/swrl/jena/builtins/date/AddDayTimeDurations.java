/*
 * Sums a variable number of xs:dayTimeDuration arguments. Argument 0 receives the result, argument
 * 1 seeds the running total, and each later argument up to length is parsed and added in turn.
 */
package org.galnenex.swrl.jena.builtins.date;

import net.sf.saxon.value.AtomicValue;
import net.sf.saxon.value.SecondsDurationValue;
import net.sf.saxon.trans.XPathException;

public class AddDayTimeDurations extends DateRelatedBuiltin {


    @Override
    public int getArgLength() {
        // Zero makes the base class check every supplied argument for being a literal, instead of
        // a fixed count.
        return 0;
    }

    @Override
    protected AtomicValue performDateTransformation(int length) throws XPathException {
        SecondsDurationValue result = new SecondsDurationValue(getStringArg(1));
        for (int iCtr = 2; iCtr < length; iCtr++) {
            // For example, PT1H then PT30M then PT15M give PT1H45M.
            result = (SecondsDurationValue) result.add(new SecondsDurationValue(getStringArg(iCtr)), null);
        }
        return result;
    }

    @Override
    public String getNameFragment() {
        return "addDayTimeDurations";
    }

    @Override
    protected AtomicValue parseReturnValue(String valueAsString) throws XPathException {
        return new SecondsDurationValue(valueAsString);
    }
}
