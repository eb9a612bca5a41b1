package org.galnenex.swrl.jena.builtins.string;

import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.reasoner.rulesys.RuleContext;

/**
 * Base for builtins where argument 0 is the result and the rest are literal inputs.
 */
public abstract class StringToStringTransformBuiltin extends StringRelatedBuiltin {

	/* (non-Javadoc)
	 * @see org.galnenex.swrl.jena.builtins.string.StringRelatedBuiltin#stringRelatedBodyCall(com.hp.hpl.jena.graph.Node[], int, com.hp.hpl.jena.reasoner.rulesys.RuleContext)
	 */
	protected final boolean stringRelatedBodyCall(Node[] args, int length,
			RuleContext context) {
		int argLength=getArgLength()!=0?getArgLength():length;
		// Starts at 1 because argument 0 may be unbound; with getArgLength() of 0 every input
		// given is checked.
		for (int i=1;i<argLength;i++) {
			if (!getNode(i).isLiteral())
				return false;
		}
		Node resultNode = getNode(0); 
		String transformedString = performTransformation(length);
		// A genuine result equal to ERROR_STRING also fails the call.
		if (transformedString.equals(ERROR_STRING))
			return false;
		
		// A bound result must equal the transformed string; an unbound one is bound to it.
		if (resultNode.isLiteral()) {
			return resultNode.getLiteral().getValue().equals(transformedString);
		}
		else {
			context.getEnv().bind(args[0],Node.createLiteral(transformedString));
			return true;
		}
	}

	/**
	 * Do the specific String transformation requested, returns 
	 * StringRelatedBuiltin.ERROR_STRING if an internal 
	 * processing error occurs.
	 * @param length the number of arguments of the builtin call
	 * @return the transformed string
	 */
	protected abstract String performTransformation(int length);
}
