/*
 * Sums the literal values of every argument after the first, then binds the total to the first
 * argument through the rule environment.
 */
package org.galnenex.swrl.jena.builtins.numerical;

import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.reasoner.rulesys.RuleContext;

import org.galnenex.swrl.jena.builtins.SWRLBuiltin;

public class Add extends SWRLBuiltin {

	public Add() {
		super();
	}

	public String getNameFragment() {
		return "add"; 
	}

	@Override
	public int getArgLength() {
		return 0; 
	}

	@Override
	public boolean swrlBuiltinBodyCall(Node[] args, int length,
			RuleContext context) {
		Number sum = new Long(0);
		// The sum starts as Long 0, so operands 2 and 3.5 give Double 5.5; with length 1 the loop
		// is skipped and 0 is bound.
		for(int i = 1; i < length; i++) {
			Object object = getArg(i,args,context).getLiteral().getValue();
			sum = NumberUtils.add(sum,NumberUtils.getNumber(object));
		}
		// A result already bound must equal the sum.
		return context.getEnv().bind(args[0],NumberUtils.getNode(sum));
	}
}
