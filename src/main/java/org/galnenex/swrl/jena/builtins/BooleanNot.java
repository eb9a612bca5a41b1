/*
 * Implements a SWRL boolean negation builtin. Argument 1 must be a bound literal. Its negation is
 * compared case-insensitively with argument 0 if that argument is a literal, and is otherwise
 * bound to it.
 */
package org.galnenex.swrl.jena.builtins;

import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.reasoner.rulesys.RuleContext;

public class BooleanNot extends SWRLBuiltin {
    
    public boolean swrlBuiltinBodyCall(Node[] args,int length,
                                       RuleContext ruleContext)   {
        Node inputNode = getNode(1); // skip arg 0
        if(!inputNode.isLiteral()) return false;
        String inputString = getString(inputNode);
        String outputString = performBooleanNot(inputString);
        Node resultNode = getNode(0);
        if(resultNode.isLiteral()) 
            return (outputString.equalsIgnoreCase(getString(resultNode)));
        else
            ruleContext.getEnv().bind(args[0],Node.createLiteral(outputString));
        return true;
    }

    private String performBooleanNot(String input) {
        // Any text other than "true" in any letter case, such as "false", "0" or "yes", negates to
        // "true".
        if(input.equalsIgnoreCase("true"))
            return "false";
        return "true";
    }


}
