package org.galnenex.swrl.jena.builtins.string;

/**
 * Boolean, true if the second argument is found in
 * the first argument searching from left to right.
 * 
 */
public class Contains extends StringComparisonBuiltin {

	/* (non-Javadoc)
	 * @see org.galnenex.swrl.jena.builtins.string.StringComparisonBuiltin#performComparison(int)
	 */
	protected boolean performComparison(int length) {
		// An empty second argument is found at index 0, so it always counts as contained.
		if (getStringArg(0).indexOf(getStringArg(1))>-1)
			return true;
		
		return false;
	}


	/* (non-Javadoc)
	 * @see org.galnenex.swrl.jena.builtins.string.StringRelatedBuiltin#getNameFragment()
	 */
	public String getNameFragment() {		
		return "contains";
	}

	public int getArgLength() {
		return 2;
	}

}
