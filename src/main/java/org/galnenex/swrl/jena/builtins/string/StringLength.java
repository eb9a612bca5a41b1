/*
 * Relates a string to its length. Argument 1 supplies the string, and argument 0 is compared with
 * the length when it is already a literal, or bound to the length when it is a variable.
 */
package org.galnenex.swrl.jena.builtins.string;

import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.reasoner.rulesys.RuleContext;

import org.galnenex.swrl.jena.builtins.numerical.NumberUtils;

/**
 * An integer number representing the length of a string
 * 
 */
public class StringLength extends StringRelatedBuiltin {

	/* (non-Javadoc)
	 * @see org.galnenex.swrl.jena.builtins.string.StringRelatedBuiltin#stringRelatedBodyCall(com.hp.hpl.jena.graph.Node[], int, com.hp.hpl.jena.reasoner.rulesys.RuleContext)
	 */
	protected boolean stringRelatedBodyCall(Node[] args, int length,
			RuleContext context) {
		String input = getStringArg(1);
		Node resultNode = getNode(0);
		
		// Counts UTF-16 char units, so "abc" gives 3.
		int result = input.length();
		if (resultNode.isLiteral()) {
			// The literal's value goes through NumberUtils and is compared by its intValue, so a
			// literal 3 matches "abc".
			if (NumberUtils.getNumber(resultNode.getLiteral().getValue()).intValue()==result) {
				return true;
			}
			else
				return false;
		}
		else {
			// Binding in the rule environment passes the length to later atoms of the rule, and
			// the call succeeds.
			context.getEnv().bind(args[0], NumberUtils.getNode(result));
			return true;
		}
	}


	/* (non-Javadoc)
	 * @see org.galnenex.swrl.jena.builtins.string.StringRelatedBuiltin#getNameFragment()
	 */
	public String getNameFragment() {		
		return "stringLength";
	}

}
