package org.galnenex.swrl.jena.builtins.string;

/**
 * Converts a string to lower case
 */
public class LowerCase extends StringToStringTransformBuiltin {

	/* (non-Javadoc)
	 * @see org.galnenex.swrl.jena.builtins.string.StringRelatedBuiltin#getNameFragment()
	 */
	public String getNameFragment() {		
		return "lowerCase";
	}

	public int getArgLength() {
		return 2;
	}


	@Override
	protected String performTransformation(int length) {
		// Argument 0 holds the result; argument 1 is converted with the default locale.
		return getStringArg(1).toLowerCase();
	}

}
