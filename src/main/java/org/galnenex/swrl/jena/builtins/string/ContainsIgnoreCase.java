package org.galnenex.swrl.jena.builtins.string;

/**
 * Boolean, true if the second argument is found in
 * the first argument searching from left to right ignoring case.
 * 
 */
public class ContainsIgnoreCase extends StringComparisonBuiltin {

	/* (non-Javadoc)
	 * @see org.galnenex.swrl.jena.builtins.string.StringComparisonBuiltin#performComparison(int)
	 */
	protected boolean performComparison(int length) {
		// Both strings are lower-cased with the default locale before the search, and an empty
		// second argument always matches.
		if (getStringArg(0).toLowerCase().indexOf(getStringArg(1).toLowerCase())>-1)
			return true;
		
		return false;
	}


	/* (non-Javadoc)
	 * @see org.galnenex.swrl.jena.builtins.string.StringRelatedBuiltin#getNameFragment()
	 */
	public String getNameFragment() {		
		return "containsIgnoreCase";
	}

	public int getArgLength() {
		return 2;
	}

}
