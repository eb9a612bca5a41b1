package ocp.management;

import com.hp.hpl.jena.ontology.ObjectProperty;
import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.ProfileRegistry;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;

/**
 * The SWRL terms are created once, when the class loads, in a private OWL ontology model. They are
 * compared with other resources by URI, so the model they live in does not affect matching.
 * isRuleEnabled uses a namespace other than NS. argument2 is a plain Property, which matches the
 * same way.
 */
public class swrl_constants {

    /*
    * This statement will create an empty ontology model.
    */
    private static OntModel m_model = ModelFactory.createOntologyModel( ProfileRegistry.OWL_LANG );

    /* This is the namespace of the vocabulary as well as the base for constructing fully qualified resource names for this vocabulary. */
    public static final String NS = "http://www.w3.org/2003/11/swrl#";

    /* Return the namespace of the vocabulary as a string. */
    public static String getURI() {return NS;}
    
    /* Return the namespace of the vocabulary (same as getURI()). */
    public static final Resource NAMESPACE = m_model.createResource( NS );

    /**
    * Object Properties
    */

    /** The object property builtin. Used to construct fully qualified resource name: swrl:builtin" */
    public static final ObjectProperty builtin = m_model.createObjectProperty( "http://www.w3.org/2003/11/swrl#builtin" );

    /** The object property head. Used to construct fully qualified resource name: swrl:head" */
    public static final ObjectProperty head = m_model.createObjectProperty( "http://www.w3.org/2003/11/swrl#head" );

    /** The object property isRuleEnabled. Used to construct fully qualified resource name: "http://swrl.stanford.edu/ontologies/3.3/swrla.owl#isRuleEnabled" */
    public static final ObjectProperty isRuleEnabled = m_model.createObjectProperty( "http://swrl.stanford.edu/ontologies/3.3/swrla.owl#isRuleEnabled" );

    /** The object property propertyPredicate. Used to construct fully qualified resource name: swrl:propertyPredicate" */
    public static final ObjectProperty propertyPredicate = m_model.createObjectProperty( "http://www.w3.org/2003/11/swrl#propertyPredicate" );

    /** The object property dataRange. Used to construct fully qualified resource name: swrl:dataRange" */
    public static final ObjectProperty dataRange = m_model.createObjectProperty( "http://www.w3.org/2003/11/swrl#dataRange" );

    /** The object property classPredicate. Used to construct fully qualified resource name: swrl:classPredicate" */
    public static final ObjectProperty classPredicate = m_model.createObjectProperty( "http://www.w3.org/2003/11/swrl#classPredicate" );

    /** The object property body. Used to construct fully qualified resource name: swrl:body" */
    public static final ObjectProperty body = m_model.createObjectProperty( "http://www.w3.org/2003/11/swrl#body" );

    /** The object property argument1. Used to construct fully qualified resource name: swrl:argument1" */
    public static final ObjectProperty argument1 = m_model.createObjectProperty( "http://www.w3.org/2003/11/swrl#argument1" );

    /** The object property arguments. Used to construct fully qualified resource name: swrl:arguments" */
    public static final ObjectProperty arguments = m_model.createObjectProperty( "http://www.w3.org/2003/11/swrl#arguments" );
    
    /** The object property argument2. Used to construct fully qualified resource name: swrl:argument2" */
    public static final Property argument2 = m_model.createProperty( "http://www.w3.org/2003/11/swrl#argument2" );

    /**
     * OWL CLasses
     */

    /** The class AtomList. Used to construct fully qualified resource name: "http://www.w3.org/2003/11/swrl#AtomList" */
    public static final OntClass AtomList = m_model.createClass( "http://www.w3.org/2003/11/swrl#AtomList" );

    /** The class SameIndividualAtom. Used to construct fully qualified resource name: "http://www.w3.org/2003/11/swrl#SameIndividualAtom" */
    public static final OntClass SameIndividualAtom = m_model.createClass( "http://www.w3.org/2003/11/swrl#SameIndividualAtom" );

    /** The class DatavaluedPropertyAtom. Used to construct fully qualified resource name: "http://www.w3.org/2003/11/swrl#DatavaluedPropertyAtom" */
    public static final OntClass DatavaluedPropertyAtom = m_model.createClass( "http://www.w3.org/2003/11/swrl#DatavaluedPropertyAtom" );

    /** The class ClassAtom. Used to construct fully qualified resource name: "http://www.w3.org/2003/11/swrl#ClassAtom" */
    public static final OntClass ClassAtom = m_model.createClass( "http://www.w3.org/2003/11/swrl#ClassAtom" );

    /** The class DataRangeAtom. Used to construct fully qualified resource name: "http://www.w3.org/2003/11/swrl#DataRangeAtom" */
    public static final OntClass DataRangeAtom = m_model.createClass( "http://www.w3.org/2003/11/swrl#DataRangeAtom" );

    /** The class Variable. Used to construct fully qualified resource name: "http://www.w3.org/2003/11/swrl#Variable" */
    public static final OntClass Variable = m_model.createClass( "http://www.w3.org/2003/11/swrl#Variable" );

    /** The class IndividualPropertyAtom. Used to construct fully qualified resource name: "http://www.w3.org/2003/11/swrl#IndividualPropertyAtom" */
    public static final OntClass IndividualPropertyAtom = m_model.createClass( "http://www.w3.org/2003/11/swrl#IndividualPropertyAtom" );

    /** The class DifferentIndividualsAtom. Used to construct fully qualified resource name: "http://www.w3.org/2003/11/swrl#DifferentIndividualsAtom" */
    public static final OntClass DifferentIndividualsAtom = m_model.createClass( "http://www.w3.org/2003/11/swrl#DifferentIndividualsAtom" );

    /** The class BuiltinAtom. Used to construct fully qualified resource name: "http://www.w3.org/2003/11/swrl#BuiltinAtom" */
    public static final OntClass BuiltinAtom = m_model.createClass( "http://www.w3.org/2003/11/swrl#BuiltinAtom" );

    /** The class Builtin. Used to construct fully qualified resource name: "http://www.w3.org/2003/11/swrl#Builtin" */
    public static final OntClass Builtin = m_model.createClass( "http://www.w3.org/2003/11/swrl#Builtin" );

    /** The class Imp. Used to construct fully qualified resource name: "http://www.w3.org/2003/11/swrl#Imp" */
    public static final OntClass Imp = m_model.createClass( "http://www.w3.org/2003/11/swrl#Imp" );

    /** The class Atom. Used to construct fully qualified resource name: "http://www.w3.org/2003/11/swrl#Atom" */
    public static final OntClass Atom = m_model.createClass( "http://www.w3.org/2003/11/swrl#Atom" );
}
