/*
 * Serves as the base for two-argument comparison builtins. It reads the literal values of
 * arguments 0 and 1 and passes them to a numeric or a string performComparison, which each
 * subclass supplies. The numeric path is taken when both values can be numbers; otherwise, a
 * String first value selects string comparison.
 */
package org.galnenex.swrl.jena.builtins.genericcomparison;

import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.reasoner.rulesys.RuleContext;

import org.galnenex.swrl.jena.builtins.SWRLBuiltin;
import org.galnenex.swrl.jena.builtins.numerical.NumberUtils;

public abstract class BinaryNumberOrStringComparatorBuiltin extends SWRLBuiltin {

	@Override
	public int getArgLength() {
		return 2;
	}

	@Override
	public boolean swrlBuiltinBodyCall(Node[] nodes, int length,
			RuleContext ruleContext) {
		checkArgs(length, ruleContext);
		Node node1 = getArg(0, nodes, ruleContext);
	    Object o1 = node1.getLiteral().getValue();
	    Node node2 = getArg(1, nodes, ruleContext);
	    Object o2 = node2.getLiteral().getValue();
		// The result stays false when neither branch applies, as with two boolean literals, or
		// when the comparison throws.
		boolean ret = false;
		try {
		    if(NumberUtils.canBeNumber(o1) && NumberUtils.canBeNumber(o2)) {
		          ret = performComparison(NumberUtils.getNumber(o1), NumberUtils.getNumber(o2));
		        
		    } else if (o1 instanceof String) {
		    	// The cast assumes o2 is also a String; if it is not, the exception is caught
		    	// below and false is returned.
		    	ret = performComparison((String)o1, (String)o2);
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
	    
		
	    return ret;
	}

	public abstract boolean  performComparison (Number a, Number b);
	
	public abstract boolean  performComparison (String a, String b);
}
