/*
 * Base for string tests that only succeed or fail: every argument position up to getArgLength()
 * must already hold a literal, after which the subclass's performComparison gives the answer, and
 * nothing is bound here.
 */
package org.galnenex.swrl.jena.builtins.string;

import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.reasoner.rulesys.RuleContext;

public abstract class StringComparisonBuiltin extends StringRelatedBuiltin {

	/* (non-Javadoc)
	 * @see org.galnenex.swrl.jena.builtins.string.StringRelatedBuiltin#stringRelatedBodyCall(com.hp.hpl.jena.graph.Node[], int, com.hp.hpl.jena.reasoner.rulesys.RuleContext)
	 */
	protected boolean stringRelatedBodyCall(Node[] args, int length,
			RuleContext context) {
		int argLength=getArgLength()!=0?getArgLength():length;
		// Comparisons fill in no variables, so a variable in any checked position makes the call
		// fail instead of being bound.
		for (int i=0;i<getArgLength();i++) {
			if (!getNode(i).isLiteral())
				return false;
		}
		return performComparison(length);
	}

	/**
	 * Runs only after the literal check passes; gets the call's argument count and reads values
	 * through getStringArg.
	 */
	protected abstract boolean performComparison(int length);
}
