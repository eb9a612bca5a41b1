package org.galnenex.swrl.jena.builtins.string;

import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.reasoner.rulesys.RuleContext;

import java.util.regex.Pattern;

/**
 * True if the first argument matches the regular
 * expression  in the second argument.
 */	 
public class Matches extends StringRelatedBuiltin {

	/* (non-Javadoc)
	 * @see org.galnenex.swrl.jena.builtins.string.StringRelatedBuiltin#stringRelatedBodyCall(com.hp.hpl.jena.graph.Node[], int, com.hp.hpl.jena.reasoner.rulesys.RuleContext)
	 */
	protected boolean stringRelatedBodyCall(Node[] args, int length,
			RuleContext context) {
		checkArgs(length, context);
		Node inputStringNode = getNode(0);
		Node regexPatternNode = getNode(1);

		if (!inputStringNode.isLiteral() || !regexPatternNode.isLiteral()) {
			return false;
		}		
		// Pattern.matches needs the whole input to match, so "b" against "abc" is false. The
		// pattern is compiled again on every call.
		return Pattern.matches(getString(regexPatternNode), 
				getString(inputStringNode));
		
	}


	public int getArgLength() {
		return 2;
	}

}
