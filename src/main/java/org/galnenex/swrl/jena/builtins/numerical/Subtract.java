/*
 * Subtracts argument 2 from argument 1 and binds the difference to argument 0. It uses
 * NumberUtils, so two integers give a Long and any Float or Double operand gives a Double.
 */
package org.galnenex.swrl.jena.builtins.numerical;

import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.reasoner.rulesys.RuleContext;

import org.galnenex.swrl.jena.builtins.SWRLBuiltin;

public class Subtract extends SWRLBuiltin {

	public Subtract() {
		super();
	}

	public String getNameFragment() {
		return "subtract"; 
	}

	public int getArgLength() {
		return 3; 
	}

	public boolean swrlBuiltinBodyCall(Node[] args, int length,
			RuleContext context) {
		checkArgs(length,context);
		// For example, 5 and 2 give Long 3, and 5 and 2.5 give Double 2.5.
		context.getEnv().bind(	args[0], 
				NumberUtils.getNode(
						NumberUtils.subtract(
								NumberUtils.getNumber(
										getArg(1,args,context).getLiteral().getValue()),
								NumberUtils.getNumber(
										getArg(2,args,context).getLiteral().getValue()
										)
								)
						)
				);
		return true;
	}

}
