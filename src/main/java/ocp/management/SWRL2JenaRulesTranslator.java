/*
 * Translates SWRL rules held as RDF in a Jena Model into Jena rule text, and can also parse that
 * text into Jena Rule objects. SWRL2JenaRulesAsString finds each swrl:Imp and calls processImp,
 * which writes the rule's body atoms and then its head atoms. processAtomList walks each RDF atom
 * list, and processAtom chooses the output by atom type. getChild turns each argument node into an
 * Element that renders itself in Jena syntax. All output is appended to the shared jenarules
 * field, which each SWRL2JenaRulesAsString call resets, so two translations must not run on the
 * same instance at once.
 */
package ocp.management;

import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.ResIterator;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.reasoner.rulesys.Rule;
import com.hp.hpl.jena.vocabulary.RDF;

import java.util.ArrayList;
import java.util.List;

/**
 * Implement SWRL2JenaRules
 *
 */
public class SWRL2JenaRulesTranslator implements SWRL2JenaRules
{
    /**
     * Shared instance returned by instance(); it stays null until the first call creates it.
     */
    static SWRL2JenaRulesTranslator instance = null;
    /**
     * Every Variable built by getChild is appended here; the list is replaced with a new empty one
     * at the start of each SWRL2JenaRulesAsString call.
     */
    List variables;
    /**
     * Rule text built up by string appends in processImp, processAtom, addTriple and
     * addBuiltInName, so the order in which atoms are processed is the order of the output.
     */
    String jenarules;
    boolean debug = false;
    
    /**
     * Creates the instance on first call and returns the same object afterwards, so every caller
     * shares its fields.
     */
    public static SWRL2JenaRulesTranslator instance()
    {
        if (instance == null)
        {
            instance = new SWRL2JenaRulesTranslator();
        }
        return instance;
    }

    public String SWRL2JenaRulesAsString( Model model)
    {
        variables = new ArrayList();
        jenarules = "";

        // Each swrl:Imp is translated on its own. An exception in one rule is printed, the text
        // written for that rule is dropped, and the loop goes on with the next rule.
        ResIterator imps = model.listSubjectsWithProperty( RDF.type, swrl_constants.Imp);
        while (imps.hasNext())
        {
            String translated = jenarules;
            try
            {
                Resource r = imps.nextResource();
                processImp(r);
            }
            catch (Exception e)
            {
                jenarules = translated;
                e.printStackTrace();
            }
        }
        return jenarules;
    }

    /**
     * The whole translated text is parsed in one call, so every rule that survived translation
     * must be valid Jena rule syntax for the parse to succeed.
     */
    public List<Rule> SWRL2JenaRules(Model swrlRules)
    {
        return (Rule.parseRules(SWRL2JenaRulesAsString(swrlRules)));
    }

    /**
     * A resource counts as a variable only when the model types it swrl:Variable; any other
     * resource argument becomes an Individuo.
     */
    boolean isVariable( Resource resource)
    {
        return resource.hasProperty( RDF.type, swrl_constants.Variable);
    }

    /**
     * Walks an RDF list one cell at a time, translating each rdf:first atom in list order until
     * rdf:nil; the recursion depth equals the list length.
     */
    void processAtomList( Resource in) throws Exception
    {
        if (in.equals( RDF.nil))
        {
            return;
        }

        Resource atom = getPropertyResource( in, RDF.first);
        processAtom( atom);
        processAtomList( getPropertyResource( in, RDF.rest));
    }

    void processImp( Resource imp) throws Exception
    {
        // A rule without this property is translated; only a present value of false skips it,
        // before any text is written, and the status is printed whether or not debug is on.
        Statement s = imp.getProperty( swrl_constants.isRuleEnabled );
        if (s != null)
        {
            boolean isRuleEnabled = s.getBoolean();
            System.out.println("Rule: " + imp.getLocalName() + " isRuleEnabled: " + isRuleEnabled);
            if (isRuleEnabled == false) {
            	return;
            }
        }
        if (debug) System.out.println(" ");
        if (debug) System.out.println(">Imp: " + imp.getURI());
        jenarules += "[" + imp.getLocalName() + ":\n";

        if (debug) System.out.println(">BODY { ");
        processAtomList( getPropertyResource( imp, swrl_constants.body));
        if (debug) System.out.println("}");

        jenarules += " -> \n";

        if (debug) System.out.println(">HEAD { ");
        processAtomList( getPropertyResource( imp, swrl_constants.head));
        if (debug) System.out.println("}");

        jenarules += "]\n";
    }

    /**
     * Collects a builtin's argument list into args in list order, converting each rdf:first with
     * getChild, so a list cell without rdf:first throws.
     */
    void processArguments( List args, Resource list) throws Exception
    {
        if (list.equals( RDF.nil))
        {
            return;
        }

        args.add( getChild( list, RDF.first));
        processArguments( args, getPropertyResource( list, RDF.rest));
    }

    /**
     * Returns the property's object as a resource, or null when the subject lacks the property; a
     * caller that calls getURI on that null fails, and the enclosing rule is dropped.
     */
    Resource getPropertyResource( Resource subject, Property property)
    {
        Statement statement;
        statement = subject.getProperty( property);
        if (statement == null)
            return null;
        return statement.getResource();
    }

    Resource getType( Resource resource)
    {
        return (getPropertyResource( resource, RDF.type));
    }

    /**
     * Each argument kind renders itself in Jena rule syntax, so processAtom can append an argument
     * without knowing its kind.
     */
    public interface Element
    {
        public String getJenaRulesFormat();
    }

    class Variable implements Element
    {
        public String name;
        public Variable( String name)
        {
            this.name = name;
        }
        public String getJenaRulesFormat()
        {
            return ("?" + name);
        }
    }

    class Individuo implements Element
    {
        public String name;
        public Individuo( String name)
        {
            this.name = name;
        }
        public String getJenaRulesFormat()
        {
            return (name);
        }
    }

    class DataValue implements Element
    {
        public String  type;
        public String value;
        public DataValue( String type, String value)
        {
            this.type = type;
            this.value = value;
        }
        public String getJenaRulesFormat()
        {
            // A plain literal has no datatype and is written as a string.
            if (type == null || type.equals("http://www.w3.org/2001/XMLSchema#string"))
            {
                return ("'" + value + "'");
            }
            return ("\"" + value + "\"" + "^^" + type);
        }
    }

    /**
     * Unlike getPropertyResource, this throws when the property is absent. A literal becomes a
     * DataValue holding its datatype URI and lexical form, a resource typed swrl:Variable becomes
     * a Variable that is also recorded in variables, and any other resource becomes an Individuo
     * named by its URI.
     */
    Element getChild( Resource subject, Property property) throws Exception
    {
        Statement statement;
        statement = subject.getProperty( property);
        if (statement == null)
            throw new Exception( subject + " has no " + property);
        RDFNode object = statement.getObject();
        if (object instanceof Literal)
        {
            Literal literal = (Literal)object;
            return (new DataValue( literal.getDatatypeURI(), literal.getString()));
        }

        Resource resource = (Resource)object;
        if (isVariable( resource))
        {
            Variable v = new Variable(getFragment(resource));
            variables.add( v);
            return (v);
        }
        else
        {
            return (new Individuo(resource.getURI()));
        }
    }

    /**
     * Resolves the child through getChild, so a missing argument throws even when debug output is
     * off.
     */
    void debugPrintChild( Resource subject, Property property) throws Exception
    {
        Object o;
        o = getChild( subject, property);
        debugPrintChildObject(o);

    }
    
    void debugPrintChildObject(Object o) throws Exception
    {
        if (o instanceof DataValue)
        {
            if (debug) System.out.println(" DataValue " + ((DataValue)o).type + ":" + ((DataValue)o).value);
        }
        else if (o instanceof Variable)
        {
            if (debug) System.out.println(" Variable " + ((Variable)o).name);
        }
        else if (o instanceof Individuo)
        {
            if (debug) System.out.println(" Individuo " + ((Individuo)o).name);
        }
    }
    
    /**
     * Returns the bare name or value, without the "?" prefix, quotes or datatype that
     * getJenaRulesFormat adds.
     */
    String childToString( Object o)
    {
        String s;
        if (o instanceof DataValue)
        {
            s = ((DataValue)o).value;
        }
        else if (o instanceof Variable)
        {
            s = ( ((Variable)o).name );
        }
        else if (o instanceof Individuo)
        {
            s = ((Individuo)o).name;
        }
        else
        {
            s = "*Unexpected child element*";
        }
        return(s);
    }

    void processAtom( Resource atom) throws Exception
    {
        Resource type = getType( atom);

        if (type == null)
        {
            throw new Exception( "no type for atom");
        }

        // A class atom becomes an rdf:type triple with argument1 as subject and the class URI as
        // object.
        if (type.equals( swrl_constants.ClassAtom))
        {
            if (debug) System.out.println( "ClassAtom: "
                +  getPropertyResource( atom, swrl_constants.classPredicate).getURI()
            );
            Element e = getChild( atom, swrl_constants.argument1);
            jenarules += " ( " + e.getJenaRulesFormat() + " " +
            		RDF.type.getURI() + " " + 
            		getPropertyResource( atom, swrl_constants.classPredicate).getURI() +
            		" )\n";
        }
        else if (type.equals( swrl_constants.DataRangeAtom))
        {
            // For this atom type the arguments are read and checked, and printed only in debug
            // mode; nothing is appended to the rule text.
            Statement s = atom.getProperty( swrl_constants.dataRange);
            if (s == null)
                throw new Exception( atom + " has no " + swrl_constants.dataRange);
            if (debug) System.out.println( "DataRangeAtom: "
                +  s.getResource().toString()
            );
            Object o = getChild( atom, swrl_constants.argument1);
            if (o instanceof DataValue)
            {
                if (debug) System.out.println( "          DataValue " 
                    + ((DataValue)o).type + ":"
                    + ((DataValue)o).value
                );
            }
            else
            {
                if (debug) System.out.println(  
                       "           Variable " 
                    + ((Variable)o).name
                );
            }
        }
        else if (type.equals( swrl_constants.IndividualPropertyAtom))
        {
            if (debug) System.out.println( "IndividualPropertyAtom: "
                +  getPropertyResource( atom, swrl_constants.propertyPredicate).getURI()
            );
            debugPrintChild( atom, swrl_constants.argument1);
            debugPrintChild( atom, swrl_constants.argument2);
            // Both property atom kinds become one triple of argument1, the property URI and
            // argument2, in that order.
            Element arg1 = getChild( atom, swrl_constants.argument1);
            Element arg2 = getChild( atom, swrl_constants.argument2);
            addTriple(arg1.getJenaRulesFormat(), getPropertyResource( atom, swrl_constants.propertyPredicate).getURI(), arg2.getJenaRulesFormat());
         }
        else if (type.equals( swrl_constants.DatavaluedPropertyAtom))
        {
            if (debug) System.out.println( "DatavaluedPropertyAtom: "
                +  getPropertyResource( atom, swrl_constants.propertyPredicate).getURI()
            );
            debugPrintChild( atom, swrl_constants.argument1);
            debugPrintChild( atom, swrl_constants.argument2);
            Element arg1 = getChild( atom, swrl_constants.argument1);
            Element arg2 = getChild( atom, swrl_constants.argument2);
            addTriple(arg1.getJenaRulesFormat(), getPropertyResource( atom, swrl_constants.propertyPredicate).getURI(), arg2.getJenaRulesFormat());
        }
        else if (type.equals( swrl_constants.SameIndividualAtom))
        {
            // Same-individual and different-individuals atoms are only read through
            // debugPrintChild; a missing argument still throws and drops the rule, but no text is
            // written.
            if (debug) System.out.println( "SameIndividualAtom: "
            );
            debugPrintChild( atom, swrl_constants.argument1);
            debugPrintChild( atom, swrl_constants.argument2);
        }
        else if (type.equals( swrl_constants.DifferentIndividualsAtom))
        {
            if (debug) System.out.println( "DifferentIndividualsAtom: "
            );
            debugPrintChild( atom, swrl_constants.argument1);
            debugPrintChild( atom, swrl_constants.argument2);
        }
        else if (type.equals( swrl_constants.BuiltinAtom))
        {
            if (debug) System.out.println( "BuiltinAtom: "
                +  getPropertyResource( atom, swrl_constants.builtin).getURI()
            );
            addBuiltInName(getPropertyResource( atom, swrl_constants.builtin).getURI());
            List<Element> arguments = new ArrayList<Element>();
            
            processArguments( arguments, getPropertyResource( atom, swrl_constants.arguments));
            for (Element e : arguments)
            {
                debugPrintChildObject(e);
                jenarules += e.getJenaRulesFormat() + " ";
            }
            jenarules += ")\n";
        }
        else
        {
            // Any other atom type stops translation of the current rule.
            throw new Exception( "Unexpected type " + type + " for atom");
        }

    }

    /**
     * Appends one body or head triple in the parenthesised form " ( s p o )" followed by a
     * newline.
     */
    void addTriple(String arg1, String arg2, String arg3) {
    	jenarules += " ( " + arg1 + " " + arg2 + " " + arg3 + " )\n";
	}
	String getFragment(Resource resource) {
    	String uri = resource.getURI();
    	int hash = uri.lastIndexOf('#');
    	if (hash == -1) {
    		return uri;
    	}
		return uri.substring(hash + 1);
	}
	private void addBuiltInName(String uri) {
        String[] s = uri.split("#");
        String name = s[1];
        String jenaName = "swrl" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        jenarules += " " + jenaName + "( ";
	}
}
