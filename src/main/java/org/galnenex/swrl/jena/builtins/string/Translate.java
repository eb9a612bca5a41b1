package org.galnenex.swrl.jena.builtins.string;

/**
 * Replaces specific characters contained in a source string with 
 * given alternative characters.
 * 
 */
public class Translate extends StringToStringTransformBuiltin {

	/* (non-Javadoc)
	 * @see org.galnenex.swrl.jena.builtins.string.StringToStringTransformBuiltin#performTransformation(int)
	 */
	@Override
	protected String performTransformation(int length) {
		String resultString = getStringArg(1);
		String charsToReplace = getStringArg(2);
		String charsToReplaceWith = getStringArg(3);
		// Pairs apply one after another, so a later pair can rewrite an earlier output: "ab" to
		// "bc" turns "a" into "c".
		for (int i=0;i<charsToReplace.length();i++) {
			// Characters past the end of argument 3 are deleted.
			if (charsToReplaceWith.length()>i)
				resultString=resultString.replace(charsToReplace.charAt(i), charsToReplaceWith.charAt(i));
			else
				// no replacement character given, so the character is removed
				resultString=resultString.replace(String.valueOf(charsToReplace.charAt(i)), "");
				
		}
		return resultString;
	}

	/* (non-Javadoc)
	 * @see org.galnenex.swrl.jena.builtins.string.StringRelatedBuiltin#getNameFragment()
	 */
	public String getNameFragment() {		
		return "translate";
	}

	public int getArgLength() {
		return 4;
	}

}
