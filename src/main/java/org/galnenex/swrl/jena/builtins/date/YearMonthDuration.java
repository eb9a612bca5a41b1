/*
 * Builds an xsd:yearMonthDuration from a year count and a month count.
 */
package org.galnenex.swrl.jena.builtins.date;

import net.sf.saxon.value.AtomicValue;
import net.sf.saxon.value.MonthDurationValue;
import net.sf.saxon.trans.XPathException;

public class YearMonthDuration extends DateRelatedBuiltin {
	
    protected AtomicValue performDateTransformation(int length) throws XPathException {
    	// Arguments 1 and 2 fill in the lexical form, so 2 and 3 give P2Y3M. Saxon's parsing
    	// raises XPathException on bad text.
    	return new MonthDurationValue("P" + getIntArg(1) + "Y" + getIntArg(2) + "M");
    }

    protected AtomicValue parseReturnValue(String s) throws XPathException {
        return new MonthDurationValue(s);
    }

	@Override
	public int getArgLength() {
		return 3;
	}
}
