package org.galnenex.swrl.jena.builtins.string;

/**
 * Return a string consisting of a substring of a first string occurring
 * <EM>before</EM> a specific character sequence contained in the second argument.
 * 
 */
public class SubstringBefore extends StringToStringTransformBuiltin {

	/* (non-Javadoc)
	 * @see org.galnenex.swrl.jena.builtins.string.StringToStringTransformBuiltin#performTransformation(int)
	 */
	@Override
	protected String performTransformation(int length) {
		
		String operationString = getStringArg(1);
		int index = -1;
		// Only the first occurrence counts: "a-b-c" before "-" gives "a". No match, or an empty
		// separator, gives an empty string.
		if ((index = operationString.indexOf(getStringArg(2))) > -1) {
			return operationString.substring(0,index);
		}
		else
			return "";
		
	}

	/* (non-Javadoc)
	 * @see org.galnenex.swrl.jena.builtins.string.StringRelatedBuiltin#getNameFragment()
	 */
	public String getNameFragment() {		
		return "substringBefore";
	}

	public int getArgLength() {
		return 3;
	}

}
