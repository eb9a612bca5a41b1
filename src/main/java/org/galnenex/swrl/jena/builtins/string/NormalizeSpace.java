package org.galnenex.swrl.jena.builtins.string;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Returns a string with leading and trailing white space stripped 
 * and white space between words converted to a single space character
 * 
 */
public class NormalizeSpace extends StringToStringTransformBuiltin {

	/* (non-Javadoc)
	 * @see org.galnenex.swrl.jena.builtins.string.StringToStringTransformBuiltin#performTransformation(int)
	 */
	@Override
	protected String performTransformation(int length) {
		// strip leading and trailing white space, then collapse the white space between words
		String inputString = getStringArg(1).trim();			
		// Only space, tab, newline and carriage return count here, e.g. a space, tab and newline
		// between two words become one space.
		String regexString = "[ \\t\\n\\r]+";
		String replacementString= " ";
		Matcher matcher = Pattern.compile(regexString).matcher(inputString);
		return matcher.replaceAll(replacementString);	
	}

	public int getArgLength() {
		return 2;
	}

}
