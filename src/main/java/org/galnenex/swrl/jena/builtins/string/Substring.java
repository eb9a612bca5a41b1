package org.galnenex.swrl.jena.builtins.string;

/**
 * Return a string consisting of a substring of the first argument 
 * starting at position number of the second argument. If the optional 
 * third argument is present, its value specifies the length of the substring.  
 * 
 */
public class Substring extends StringToStringTransformBuiltin {

	/* (non-Javadoc)
	 * @see org.galnenex.swrl.jena.builtins.string.StringToStringTransformBuiltin#performTransformation(int)
	 */
	@Override
	protected String performTransformation(int length) {

		// Positions are 1-based: "hello" from 2 gives "ello", and from 2 with length 3 gives
		// "ell". Positions outside the string fail the call.
		try {
			if (length==3) {
				return getStringArg(1).substring(getIntArg(2)-1);
			}
			else if (length==4) {
				return getStringArg(1).substring(getIntArg(2)-1,getIntArg(2)-1+getIntArg(3));
			}
		} catch (StringIndexOutOfBoundsException e) {
			return ERROR_STRING;
		}
		
		// Any other argument count fails the call.
		return ERROR_STRING;

	}

	/* (non-Javadoc)
	 * @see org.galnenex.swrl.jena.builtins.string.StringRelatedBuiltin#getNameFragment()
	 */
	public String getNameFragment() {		
		return "substring";
	}

	public int getArgLength() {
		return 0;
	}

}
