package org.galnenex.swrl.jena.builtins.string;

/**
 * Boolean. Determines if 2 strings are equivalent, ignoring case.
 * 
 */
public class StringEqualIgnoreCase extends StringComparisonBuiltin {

	/* (non-Javadoc)
	 * @see org.galnenex.swrl.jena.builtins.string.StringComparisonBuiltin#performComparison(int)
	 */
	protected boolean performComparison(int length) {
		// equalsIgnoreCase compares char by char without a locale, unlike the lower-cased contains
		// checks.
		return getStringArg(0).equalsIgnoreCase(getStringArg(1));		
	}


	/* (non-Javadoc)
	 * @see org.galnenex.swrl.jena.builtins.string.StringRelatedBuiltin#getNameFragment()
	 */
	public String getNameFragment() {		
		return "stringEqualIgnoreCase";
	}

	public int getArgLength() {
		return 2;
	}

}
