/*
 * Base for two-operand numeric builtins. It reads arguments 1 and 2 as numbers and hands them to
 * the subclass's performOperation. It then either checks the result against an argument 0 that is
 * already a literal, or binds argument 0 to the computed value. Subclasses supply only the
 * arithmetic and the name.
 */
package org.galnenex.swrl.jena.builtins.numerical;

import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.reasoner.rulesys.RuleContext;

import org.galnenex.swrl.jena.builtins.SWRLBuiltin;

public abstract class BinaryNumberOperatorBuiltin extends SWRLBuiltin {
	
	public int getArgLength() { return 3; }

	public boolean swrlBuiltinBodyCall(Node[] args, int length, RuleContext ruleContext) {
		checkArgs(length, ruleContext);
		Node node1 = getArg(1, args, ruleContext);
		Node node2 = getArg(2, args, ruleContext);
		// A non-literal operand makes the atom fail here, before any number conversion is
		// attempted.
		if (!node1.isLiteral() || !node2.isLiteral()) {
			return false;
		} else {
			Number input1 = NumberUtils.getNumber(getArg(1,args,ruleContext).getLiteral().getValue());
			Number input2 = NumberUtils.getNumber(getArg(2,args,ruleContext).getLiteral().getValue());
			Node resultNode = getArg(0,args,ruleContext);
			
			Number calculatedResult = performOperation(input1,input2);
	
			if(resultNode.isLiteral()) {
				// Compared by value, so a computed Long 4 matches a literal int 4 or double 4.0.
				return calculatedResult.doubleValue() == NumberUtils.getNumber(resultNode.getLiteral().getValue()).doubleValue();
			} else {
				ruleContext.getEnv().bind( args[0], 
								NumberUtils.getNode(calculatedResult));
				return true;
			}
		}

	}
	
	public abstract Number performOperation( Number input1, Number input2 );
}
