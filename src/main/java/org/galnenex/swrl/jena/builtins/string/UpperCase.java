package org.galnenex.swrl.jena.builtins.string;

/**
 * Converts a string to upper case.
 */
public class UpperCase extends StringToStringTransformBuiltin {

	/* (non-Javadoc)
	 * @see org.galnenex.swrl.jena.builtins.string.StringRelatedBuiltin#getNameFragment()
	 */
	public String getNameFragment() {		
		return "upperCase";
	}

	public int getArgLength() {
		return 2;
	}


	@Override
	protected String performTransformation(int length) {
		// Argument 1 is converted with the default locale; argument 0 holds the result.
		return getStringArg(1).toUpperCase();
	}

}
