/*
 * Reports whether the first argument is at least the second, using the same numeric and string
 * paths as the other comparators in this package.
 */
package org.galnenex.swrl.jena.builtins.genericcomparison;

import org.galnenex.swrl.jena.builtins.numerical.NumberUtils;

public class GreaterThanOrEqual extends BinaryNumberOrStringComparatorBuiltin {
	
	


	@Override
	public boolean performComparison(Number a, Number b) {
		if(NumberUtils.floatOrDouble(a)) {
	    	if(NumberUtils.floatOrDouble(b)) {
	    		// Two floating values compare directly as doubles; 2.0 against 2.0 is true, since
	    		// equality counts.
	    		if(a.doubleValue()>=b.doubleValue()) {
	    			return true;
	    		} else {
	    			return false;
	    		}
	    	} else {
	    		if(a.doubleValue()>=b.longValue()) {
	    			return true;
	    		} else {
	    			return false;
	    		}
	    	}
	    } else {
	    	if(NumberUtils.floatOrDouble(b)) {
	    		if(a.longValue()>=b.doubleValue()) {
	    			return true;
	    		} else {
	    			return false;
	    		}
	    	} else {
	    		if(a.longValue()>=b.doubleValue()) {
	    			return true;
	    		} else {
	    			return false;
	    		}
	    	}
	    }
	}

	@Override
	public String getNameFragment() {
		return "greaterThanOrEqual";
	}

	@Override
	public boolean performComparison(String a, String b) {
		// The ordering is lexicographic by code unit and case-sensitive. So "B" >= "a" is false,
		// because uppercase letters sort before lowercase.
		if(a.compareTo(b)>=0) {
			return true;
		}
		return false;
	}
}
