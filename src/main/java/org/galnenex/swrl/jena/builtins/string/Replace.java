package org.galnenex.swrl.jena.builtins.string;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces substrings in a source string which match a 
 * regular expression with another string.
 */
public class Replace extends StringToStringTransformBuiltin {

	/* (non-Javadoc)
	 * @see org.galnenex.swrl.jena.builtins.string.StringToStringTransformBuiltin#performTransformation(int)
	 */
	@Override
	protected String performTransformation(int length) {
			String inputString = getStringArg(1);
			String regexString = getStringArg(2);
			String replacementString= getStringArg(3);
			// Argument 2 is a regex and in argument 3 "$" and backslash have special meaning to
			// Matcher.replaceAll.
			Matcher matcher = Pattern.compile(regexString).matcher(inputString);
			return matcher.replaceAll(replacementString);			
	}

	public int getArgLength() {
		return 4;
	}

}
