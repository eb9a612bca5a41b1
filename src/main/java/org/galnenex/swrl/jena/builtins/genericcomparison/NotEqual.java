/*
 * Returns true when two numbers differ after the same double or long reading used by Equal, or
 * when two strings are not exactly equal.
 */
package org.galnenex.swrl.jena.builtins.genericcomparison;

import org.galnenex.swrl.jena.builtins.numerical.NumberUtils;

public class NotEqual extends BinaryNumberOrStringComparatorBuiltin {
	
	


	@Override
	public boolean performComparison(Number a, Number b) {
		if(NumberUtils.floatOrDouble(a)) {
	    	if(NumberUtils.floatOrDouble(b)) {
	    		// The != test follows Java floating-point rules, so a NaN value differs from
	    		// everything, including itself.
	    		if(a.doubleValue()!=b.doubleValue()) {
	    			return true;
	    		} else {
	    			return false;
	    		}
	    	} else {
	    		if(a.doubleValue()!=b.longValue()) {
	    			return true;
	    		} else {
	    			return false;
	    		}
	    	}
	    } else {
	    	if(NumberUtils.floatOrDouble(b)) {
	    		if(a.longValue()!=b.doubleValue()) {
	    			return true;
	    		} else {
	    			return false;
	    		}
	    	} else {
	    		if(a.longValue()!=b.doubleValue()) {
	    			return true;
	    		} else {
	    			return false;
	    		}
	    	}
	    }
	}

	@Override
	public String getNameFragment() {
		return "notEqual";
	}

	@Override
	public boolean performComparison(String a, String b) {
		// The comparison is case-sensitive: "a" and "A" are unequal, so this returns true.
		return !a.equals(b);
	}
}
