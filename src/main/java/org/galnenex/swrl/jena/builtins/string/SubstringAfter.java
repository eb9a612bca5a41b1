package org.galnenex.swrl.jena.builtins.string;

/**
 * Return a string consisting of a substring of a string
 * occurring <EM>after</EM> a specific argument.
 * 
 */
public class SubstringAfter extends StringToStringTransformBuiltin {

	/* (non-Javadoc)
	 * @see org.galnenex.swrl.jena.builtins.string.StringToStringTransformBuiltin#performTransformation(int)
	 */
	@Override
	protected String performTransformation(int length) {
		
		String operationString = getStringArg(1);
		String indexString = getStringArg(2);

		int index = -1;
		// Only the first occurrence counts: "a-b-c" after "-" gives "b-c". No match gives an empty
		// string rather than failing.
		if ((index = operationString.indexOf(indexString)) > -1) {
			return operationString.substring(index+indexString.length(), operationString.length());
		}
		else
			return "";
		
	}

	/* (non-Javadoc)
	 * @see org.galnenex.swrl.jena.builtins.string.StringRelatedBuiltin#getNameFragment()
	 */
	public String getNameFragment() {		
		return "substringAfter";
	}

	public int getArgLength() {
		return 3;
	}

}
