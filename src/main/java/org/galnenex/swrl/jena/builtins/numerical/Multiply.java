/*
 * Multiplies the literal values of every argument after the first and binds the product to the
 * first argument through the rule environment.
 */
package org.galnenex.swrl.jena.builtins.numerical;

import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.reasoner.rulesys.RuleContext;

import org.galnenex.swrl.jena.builtins.SWRLBuiltin;

public class Multiply extends SWRLBuiltin {

	public Multiply() {
		super();
	}

	public String getNameFragment() {
		return "multiply"; 
	}

	@Override
	public int getArgLength() {
		return 0; 
	}

	@Override
	public boolean swrlBuiltinBodyCall(Node[] args, int length,
			RuleContext context) {
		Number product = new Long(1);
		// The product starts as Long 1, so operands 4 and 2.5 give Double 10.0; with length 1 the
		// loop is skipped and 1 is bound.
		for(int i = 1; i < length; i++) {
			Object object = getArg(i,args,context).getLiteral().getValue();
			product = NumberUtils.multiply(product,NumberUtils.getNumber(object));
		}
		// A result already bound must equal the product.
		return context.getEnv().bind(args[0],NumberUtils.getNode(product));
	}
}
