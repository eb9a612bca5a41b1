/*
 * Base class for SWRL builtins that builds each builtin's name and URI from its simple class name
 * and gives subclasses helpers for reading literal arguments. The final bodyCall stores the
 * arguments and context in fields and then calls swrlBuiltinBodyCall. getNode, getStringArg,
 * getIntArg and verifyArgsAreLiterals read those fields, so they need bodyCall to have run first,
 * because the fields start null.
 */
package org.galnenex.swrl.jena.builtins;

import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.reasoner.rulesys.RuleContext;
import com.hp.hpl.jena.reasoner.rulesys.builtins.BaseBuiltin;

public abstract class SWRLBuiltin extends BaseBuiltin {


    private int _length;
    private Node[] _args;
    private RuleContext _ruleContext;
    private String _nameFragment;

    public String getURI()  {
        // The URI is the swrlb namespace plus the fragment; for BooleanNot it ends in #booleanNot.
        return "http://www.w3.org/2003/11/swrlb#"+getNameFragment();
    }
    public String getName()  {
        String fragment = getNameFragment();
        // Upper-cases the fragment's first letter and prefixes "swrl", so booleanNot becomes the
        // functor name swrlBooleanNot.
        return "swrl"+Character.toUpperCase(fragment.charAt(0))+fragment.substring(1);
    }

    public String getString(Node node) {
        return node.getLiteral().getLexicalForm();
    }

    public int getInt(Node node) {
        // Throws ClassCastException unless the literal's value is an Integer, for example when
        // given a double literal.
        return ((Integer)node.getLiteral().getValue()).intValue();
    }

    public double getDouble(Node node) {
        Object value = node.getLiteral().getValue();
        // Double and Float values convert, and so do other numbers, Integer included; any other
        // value yields 0.
        if(value instanceof Double) 
            return ((Double)value).doubleValue();
        else if (value instanceof Float) 
            return Double.parseDouble(value.toString());
        else if (value instanceof Number)
            return ((Number)value).doubleValue();
    
        return 0;
    }
    public boolean  isSafe(){
        return true;
    }

    public String getNameFragment()  {
        // Computed once and then cached. org.galnenex.swrl.jena.builtins.BooleanNot gives
        // BooleanNot, then booleanNot; only the first letter is lowered.
        if(_nameFragment == null) {
            String fullClassName = getClass().getName();
            String justClassName = fullClassName.substring(fullClassName.lastIndexOf(".")+1,fullClassName.length());
            _nameFragment = justClassName.substring(0,1).toLowerCase()+justClassName.substring(1,justClassName.length());
        }
        return _nameFragment;
    }

    protected String getStringArg(int i) {
        // getArg resolves the argument through the context's current bindings, and the cast fails
        // unless the literal value is a String.
        return (String)getArg(i,_args,_ruleContext).getLiteral().getValue();
    }

    protected int getIntArg(int i) {
        return ((Integer)getArg(i,_args,_ruleContext).getLiteral().getValue()).intValue();
    }

    protected String twoDigits(int value) {
        String digits = String.valueOf(value);
        // Pads on the left: 5 gives 05, while 12 and 123 are unchanged; fourDigits likewise turns
        // 7 into 0007.
        while(digits.length() < 2) 
            digits = "0"+digits;
        return digits;
    }
        
    protected String fourDigits(int value) {
        String digits = String.valueOf(value);
        while(digits.length() < 4) 
            digits = "0"+digits;
        return digits;
    }

    protected Node getNode(int i) {
        return getArg(i,_args,_ruleContext);
    }

    public final boolean bodyCall(Node[] args,int length,RuleContext ruleContext)   {
        _length = length;
        _args = args;
        _ruleContext = ruleContext;
        return swrlBuiltinBodyCall(args,length,ruleContext);
    }

    public abstract boolean swrlBuiltinBodyCall(Node[] args,int length,
                                                RuleContext ruleContext);
       
    protected boolean verifyArgsAreLiterals(int startingargIndex, int endingargIndex) {
        // The end index is exclusive, so (1, 3) checks arguments 1 and 2, and an empty range
        // returns true.
        for(int index = startingargIndex; index < endingargIndex; index++) {
            if(!getNode(index).isLiteral()) 
                return false;
        }
        return true;
    }
}
