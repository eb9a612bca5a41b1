package org.galnenex.swrl.jena.builtins;

import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.reasoner.rulesys.Builtin;
import com.hp.hpl.jena.reasoner.rulesys.RuleContext;

public class MakeIndividualBuiltin implements Builtin {

    String BASE_URI = "http://www.university.example/builtin#";
    int counter = 0;

    /**
     * Return a name for this builtin, normally this will be the
     * name of the functor that will be used to invoke it.
     */
    public String getName() {
        return "swrlMakeInstance";
    }

    /**
     * Return a URI which uniquely identifies this builtin.
     */
    public String getURI() {
        return BASE_URI + getName();
    }
    
    /**
     * Return the expected number of arguments for this functor
     * or 0 if the number is flexible.
     */
    public int getArgLength() {
        return 2;
    }
    
    public boolean  bodyCall(Node[] args, int length, RuleContext context)   {
        Node individual;
        Node var = args[0];
        if(length > 1) 
            individual = Node.createURI(args[1].getLiteralValue().toString()+"-"+counter++);
        else {
            individual = Node.createAnon();
            // Without a second argument, a fresh blank node's label becomes the URI.
            individual = Node.createURI(individual.getBlankNodeLabel());
        }
        // A bound argument is left as it is; the counter has still advanced.
        if(context.getEnv().getGroundVersion(var).isVariable()) 
            context.getEnv().bind(var,individual);
        return true;
    }

    public void headAction(Node[] args, int length, RuleContext context)   {
        Node individual;
        Node var = args[0];
        if(length > 1) 
            individual = Node.createURI(args[1].getLiteralValue().toString()+counter++);
        else {
            individual = Node.createAnon();
            individual = Node.createURI(individual.getBlankNodeLabel());
        }
        if(context.getEnv().getGroundVersion(var).isVariable()) 
            context.getEnv().bind(var,individual);
    }

    public boolean  isSafe(){
        return true;
    }
        /**
     * Test if this builtin can be reordered to be backward executing. If
     * doesn't have side effects then it is probably safe but if it modifies
     * stuff external to the rule system or might generate fresh bindings then
     * it is not safe to move.
     */
    public boolean isMonotonic() {
        // False because each call may produce a fresh binding.
        return false;
    }

}
