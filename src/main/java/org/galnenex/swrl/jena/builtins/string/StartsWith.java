package org.galnenex.swrl.jena.builtins.string;

/**
 * Boolean, true if the first argument starts with
 * the second argument.
 */
public class StartsWith extends StringComparisonBuiltin {

	/* (non-Javadoc)
	 * @see org.galnenex.swrl.jena.builtins.string.StringComparisonBuiltin#performComparison(int)
	 */
	protected boolean performComparison(int length) {
		
		// Only a match at index 0 counts, so an empty second argument always matches.
		if (getStringArg(0).indexOf(getStringArg(1)) == 0)
			return true;
		
		return false;
	}


	/* (non-Javadoc)
	 * @see org.galnenex.swrl.jena.builtins.string.StringRelatedBuiltin#getNameFragment()
	 */
	public String getNameFragment() {		
		return "startsWith";
	}

	public int getArgLength() {
		return 2;
	}

}
