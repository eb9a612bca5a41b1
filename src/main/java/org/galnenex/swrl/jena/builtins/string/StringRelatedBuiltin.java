/*
 * Root of the string builtins: the final swrlBuiltinBodyCall hands each body call unchanged to the
 * abstract stringRelatedBodyCall, which each subclass implements to test or bind its arguments.
 */
package org.galnenex.swrl.jena.builtins.string;

import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.reasoner.rulesys.RuleContext;

import org.galnenex.swrl.jena.builtins.SWRLBuiltin;

public abstract class StringRelatedBuiltin extends SWRLBuiltin {
	/**
	 * Failure marker that transformations return; it is matched by content, so a real result equal
	 * to this text also counts as failure.
	 */
	public final static String ERROR_STRING="<AN ERROR OCCURRED PROCESSING THE BUILTIN>";
	protected abstract boolean stringRelatedBodyCall(Node[] args, int length,
			RuleContext context);

	/* (non-Javadoc)
	 * @see org.galnenex.swrl.jena.builtins.SWRLBuiltin#swrlBuiltinBodyCall(com.hp.hpl.jena.graph.Node[], int, com.hp.hpl.jena.reasoner.rulesys.RuleContext)
	 */
	public final boolean swrlBuiltinBodyCall(Node[] args, int length,
			RuleContext context) {
		return stringRelatedBodyCall(args, length, context);
	}
}
