package org.galnenex.swrl.jena.builtins.string;

/**
 * Returns a string created by <EM>concatenating</EM> together one
 * or more other string arguments in the order they appear in the
 * expression.
 * 
 */
public class StringConcat extends StringToStringTransformBuiltin {

	/* (non-Javadoc)
	 * @see org.galnenex.swrl.jena.builtins.string.StringRelatedBuiltin#getNameFragment()
	 */
	public String getNameFragment() {		
		return "stringConcat";
	}

	/**
	 * Zero means any number of arguments, taken from length.
	 */
	public int getArgLength() {
		return 0;
	}


	@Override
	public String performTransformation(int length) {
		StringBuffer result = new StringBuffer();
		// Starts at 1 because argument 0 holds the result, so a single argument gives an empty
		// string.
		for (int i=1;i<length;i++) {
			result=result.append(getStringArg(i));
		}
		return result.toString();
	}

}
