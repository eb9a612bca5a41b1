/*
 * Builds a scheme property from a Jena OntProperty and classifies it as an object property (type
 * ENTITY, with range classes) or a datatype property (one of five XSD-backed types). It then
 * resolves its domain into OntoClass objects from the scheme, skipping names for which
 * scheme.getClass returns null. At the end of construction it registers itself as a direct
 * property on each domain class, so the scheme's classes must exist before properties are built.
 * containsRange answers range checks that also accept subclasses.
 */
package ocp.scheme;

import com.hp.hpl.jena.datatypes.xsd.XSDDatatype;
import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntProperty;
import com.hp.hpl.jena.ontology.OntResource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OntoProperty {
	String ns;
	String name;
	OntProperty jProperty;
	OntProperty jHistoryProperty;
	boolean isDataProperty;
	public static final int PROPERTY_TYPE_INT = 0;
	public static final int PROPERTY_TYPE_FLOAT = 1;
	public static final int PROPERTY_TYPE_BOOLEAN = 2;
	public static final int PROPERTY_TYPE_STRING = 3;
	public static final int PROPERTY_TYPE_DATETIME = 4;
	public static final int PROPERTY_TYPE_ENTITY = 5;
	public static final int PROPERTY_TYPE_UNDEFINED = -1;

	String owlType;
	/**
	 * The constructor sets this to ENTITY or a datatype constant; UNDEFINED is not assigned in
	 * this class.
	 */
	int type;
	boolean isFunctional;
	boolean isInverseFunctional;
	boolean isTransitive;
	boolean isSymmetric;
	List<OntoClass> domain;
	/**
	 * The constructor fills this only for object properties, so it stays empty for datatype
	 * properties.
	 */
	List<OntoClass> range;
	Scheme scheme;

	public OntoProperty(Scheme s, OntProperty p) {
		jProperty = p;
		scheme = s;
		name = p.getLocalName();
		ns = jProperty.getNameSpace();

		domain = new ArrayList<OntoClass>();
		range = new ArrayList<OntoClass>();
		// An object property gets type ENTITY, and a union range is flattened into its operand
		// classes. Range classes that are not in the scheme are left out.
		if (p.isObjectProperty()) {
			isDataProperty = false;
			this.type = PROPERTY_TYPE_ENTITY;
			this.isFunctional = p.isFunctionalProperty();
			this.isInverseFunctional = p.isInverseFunctionalProperty();
			this.isTransitive = p.isTransitiveProperty();
			this.isSymmetric = p.isSymmetricProperty();
			Iterator ri = p.listRange();
			while (ri.hasNext()) {
				OntClass c = (OntClass)ri.next();
				if (c.isUnionClass()) {
					Iterator ui = c.asUnionClass().listOperands();
					while (ui.hasNext()) {
						OntClass uc = (OntClass)ui.next();
						OntoClass oc = scheme.getClass(uc.getLocalName());
						if (oc != null)
							range.add(oc);
					}
				}
				else {
					OntoClass oc = scheme.getClass(c.getLocalName());
					if (oc != null)
						range.add(oc);
				}
			}
		}
		else if (p.isDatatypeProperty()) { 
			this.isDataProperty = true;
			this.isFunctional = p.isFunctionalProperty();
			// The range's local name selects the type: for example, xsd:float gives "float" and
			// PROPERTY_TYPE_FLOAT. Any other name throws, so an unsupported datatype stops
			// construction.
			this.owlType = p.getRange().getLocalName();
			String t = this.owlType;
			if (t.equals("int"))
				this.type = PROPERTY_TYPE_INT;
			else if (t.equals("float"))
				this.type = PROPERTY_TYPE_FLOAT;
			else if (t.equals("boolean"))
				this.type = PROPERTY_TYPE_BOOLEAN; 
			else if (t.equals("string"))
				this.type = PROPERTY_TYPE_STRING;
			else if (t.equals("dateTime"))
				this.type = PROPERTY_TYPE_DATETIME;
			else
				throw new RuntimeException("("+name+") Tipo invalido:"+t);
		}
		else {
			// A property that is neither an object nor a datatype property is rejected with no
			// message.
			throw new RuntimeException();
		}

		//Without declaring classes, take the domain from anonymous union classes and print the rest
		if (!p.listDeclaringClasses(true).hasNext()) {
			List<? extends OntResource> res = p.listDomain().toList();
			for (OntResource r: res) {
				if (r.isClass() && r.isAnon()) {
					OntClass c = r.asClass();
					if (c.isUnionClass()) {
						Iterator ui = c.asUnionClass().listOperands();
						while (ui.hasNext()) {
							OntClass uc = (OntClass)ui.next();
							OntoClass oc = scheme.getClass(uc.getLocalName());
							if(oc != null && !domain.contains(oc))
								domain.add(oc);
						}
					}
					else {
						printClass(c);
					}
				}
				else {
					printResource(r);
				}
			}
		}
		//Cargo las clases a las que el property le pertenece
		else {
			// With direct set to true, only the directly declaring classes are listed. A union
			// declaring class is split into its operands, skipping duplicates, while a plain class
			// is added without a contains check.
			Iterator di = p.listDeclaringClasses(true);
			while (di.hasNext()) {
				OntClass dc = (OntClass)di.next();
				if (dc.isUnionClass()) {
					Iterator ui = dc.asUnionClass().listOperands();
					while (ui.hasNext()) {
						OntClass uc = (OntClass)ui.next();
						OntoClass oc = scheme.getClass(uc.getLocalName());
						if(oc != null && !domain.contains(oc))
							domain.add(oc);
					}
				}
				else {
					OntoClass oc = scheme.getClass(dc.getLocalName());
					if (oc != null)
						domain.add(oc);
				}
			}
		}
		//Carga los domain para la property
		for (OntoClass c: domain) {
			// This back-link is what fills OntoClass.directProps, which OntoClass.loadProperties
			// later spreads to subclasses.
			c.addDirectProperty(this);	
		}
	}

	/**
	 * Diagnostic output: writes the URI, kind flags and id of the class to standard output.
	 */
	public void printClass(OntClass c) {
		System.out.println("Class name:"+c.getURI()+
				" isComplementClass:"+c.isComplementClass()+
				" isEnumeratedClass:"+c.isEnumeratedClass()+
				" isIntersectionClass:"+c.isIntersectionClass()+
				" isRestriction:"+c.isRestriction()+
				" isUnionClass:"+c.isUnionClass()+
				" getId:"+c.getId());
	}

	/**
	 * Diagnostic output for domain entries that are not anonymous classes.
	 */
	public void printResource(OntResource r) {
		System.out.println("Resource name:"+r.getURI()+
				" Anon:"+r.isAnon()+
				" AllDifferent:"+r.isAllDifferent()+
				" Class:"+r.isClass()+
				" DataRange():"+r.isDataRange()+
				" DatatypeProperty:"+r.isDatatypeProperty()+
				" Individual:"+r.isIndividual()+
				" isLiteral():"+r.isLiteral()+
				" isObjectProperty():"+r.isObjectProperty()+
				" isOntLanguageTerm:"+r.isOntLanguageTerm()+
				" isProperty:"+r.isProperty()+
				" isURIResource:"+r.isURIResource()+
				" getId:"+r.getId());
	}

	public String getName() {
		return name;
	}
	
	public String getNameSpace() {
		return ns;
	}
	
	public String getGlobalName() {
		return ns + name;
	}
	
	public boolean isIsDataProperty() {
		return isDataProperty;
	}
	
	public OntProperty getOntProperty() {
		return jProperty;
	}
	
	public OntProperty getHistoryOntProperty() {
		return jHistoryProperty;
	}
	
	public String getOwlType() {
		return owlType;
	}
	
	public int getType() {
		return type;
	}
	
	public boolean isFunctional() {
		return isFunctional;
	}
	
	/**
	 * PROPERTY_TYPE_INT through PROPERTY_TYPE_DATETIME have a datatype. ENTITY, UNDEFINED and
	 * any other value give null.
	 */
	public static XSDDatatype getXSDDatatype(int type) {
		switch(type) {
		case PROPERTY_TYPE_INT: return XSDDatatype.XSDint;
		case PROPERTY_TYPE_FLOAT: return XSDDatatype.XSDfloat;
		case PROPERTY_TYPE_BOOLEAN: return XSDDatatype.XSDboolean;
		case PROPERTY_TYPE_STRING: return XSDDatatype.XSDstring;
		case PROPERTY_TYPE_DATETIME: return XSDDatatype.XSDdateTime;
		}
		return null;
	}
	
	/**
	 * Object properties list their range class names; datatype properties show the OWL type in
	 * angle brackets.
	 */
	public String toString() {
		String s = "[" + name + "] ";
		s += "RANGE: "; 
		if (!isDataProperty) {
			for(OntoClass c: range) {
				s += c.getName() + " ";
			}
			
		}
		else {
			s += " <" + this.owlType + "> ";
		}
		
		return s;
	}
	
	/**
	 * True when name is a range class itself, or names a scheme class whose superClassesAll holds
	 * a range class. For example, with range [Person] and Student a subclass of Person,
	 * containsRange("Student") is true. A name unknown to the scheme can match only directly by
	 * name.
	 */
	public boolean containsRange(String name) {
		OntoClass clase = scheme.getClass(name);
		for(OntoClass c: range) {
			if(c.getName().equals(name))
				return true;
			if(clase != null && clase.isSubclassOf(c))
				return true;
		}
		return false;
	}
	
}
