package org.galnenex.swrl.jena.builtins.uri;

import java.net.URI;

import org.galnenex.swrl.jena.builtins.string.StringToStringTransformBuiltin;

/**
 * Returns the URI made of the scheme, host, port, path, query and
 * fragment given in arguments 1 to 6. An empty part is left out.
 */
public class AnyURI extends StringToStringTransformBuiltin {

	@Override
	protected String performTransformation(int length) {
		try {
			String port = part(3);
			return new URI(part(1), null, part(2), port == null ? -1 : Integer.parseInt(port),
					part(4), part(5), part(6)).toString();
		} catch (Exception e) {
			return ERROR_STRING;
		}
	}

	private String part(int i) {
		String s = getNode(i).getLiteralLexicalForm();
		return s.length() == 0 ? null : s;
	}

	public int getArgLength() {
		return 7;
	}

}
