/*
 * Base for one-operand numeric builtins. Argument 1 is converted to a number and passed to the
 * subclass's performOperation. Argument 0 is then either compared with the result or bound to it.
 */
package org.galnenex.swrl.jena.builtins.numerical;

import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.reasoner.rulesys.RuleContext;

import org.galnenex.swrl.jena.builtins.SWRLBuiltin;

public abstract class UnaryNumericalBuiltin extends SWRLBuiltin {
	@Override
	public int getArgLength() { return 2; }

	@Override
	public boolean swrlBuiltinBodyCall(Node[] args, int length,
			RuleContext ruleContext) {
		checkArgs(length,ruleContext);
		Node argNode = getArg(1, args, ruleContext);
		// A non-literal operand makes the atom fail without calling performOperation.
		if(argNode.isLiteral()) {
			Number input = NumberUtils.getNumber(argNode.getLiteral().getValue());
			Node resultNode = getArg(0,args,ruleContext);

			Number computationResult = performOperation(input);

			if(resultNode.isLiteral()) {
				// Compared by value, so a Long 3 matches an int literal 3.
				return computationResult.doubleValue() == NumberUtils.getNumber(resultNode.getLiteral().getValue()).doubleValue();
			} else {
				// performOperation runs a second time here, so it must return the same value for
				// the same input.
				ruleContext.getEnv().bind( args[0], 
						NumberUtils.getNode(performOperation(input)));
				return true;
			}
		} else {
			return false;
		}
	}
	
	public abstract Number performOperation( Number input );
}
