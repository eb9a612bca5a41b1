package org.galnenex.swrl.jena.builtins.string;

/**
 * Boolean, true if the first argument ends with
 * the second argument.
 */
public class EndsWith extends StringComparisonBuiltin {

	/* (non-Javadoc)
	 * @see org.galnenex.swrl.jena.builtins.string.StringComparisonBuiltin#performComparison(int)
	 */
	protected boolean performComparison(int length) {
		String string1 = getStringArg(0);
		String string2 = getStringArg(1);
		int string1len = string1.length();
		int string2len = string2.length();
		
		// The length check runs first so substring never gets a negative start, e.g. "abc" never
		// ends with "xabc".
		if (string1len >= string2len && 
			string1.substring(string1len - string2len,string1len).equals(string2)
		)
			return true;
		else
			return false;
	}


	/* (non-Javadoc)
	 * @see org.galnenex.swrl.jena.builtins.string.StringRelatedBuiltin#getNameFragment()
	 */
	public String getNameFragment() {		
		return "endsWith";
	}

	public int getArgLength() {
		return 2;
	}

}
