package org.galnenex.swrl.jena.builtins.uri;

import java.net.URI;

import org.galnenex.swrl.jena.builtins.string.StringToStringTransformBuiltin;

/**
 * Returns the relative URI of argument 1 resolved against the base URI
 * of argument 2.
 */
public class ResolveURI extends StringToStringTransformBuiltin {

	@Override
	protected String performTransformation(int length) {
		try {
			return new URI(getStringArg(2)).resolve(getStringArg(1)).toString();
		} catch (Exception e) {
			return ERROR_STRING;
		}
	}

	public int getArgLength() {
		return 3;
	}

}
