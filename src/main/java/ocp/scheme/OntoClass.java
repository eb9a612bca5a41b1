/*
 * Wraps a Jena OntClass as a scheme class, recording direct superclasses and direct properties as
 * they are added, then deriving the full sets. loadSuperClasses must run before loadProperties,
 * because loadProperties copies direct properties from every class in superClassesAll. The
 * transitive superclass set is gathered into a destination class by recursion, and
 * addSuperClassAll drops duplicates.
 */
package ocp.scheme;

import com.hp.hpl.jena.ontology.OntClass;

import java.util.ArrayList;
import java.util.List;

public class OntoClass {
	Scheme scheme;
	String name;
	String ns;
	//All the direct and inherited properties
	List<OntoProperty> props;
	//Only the direct properties
	List<OntoProperty> directProps;
	List<OntoClass> superClassesAll;
	List<OntoClass> superClasses;
	int historyInstancesLimit;
	
	OntClass jClass;
	OntClass jHistoryClass;
	
	public OntoClass(OntClass jclass, Scheme scheme) {
		this.scheme = scheme;
		this.jClass = jclass;
		this.name = jclass.getLocalName();
		ns = jclass.getNameSpace();
		historyInstancesLimit = 0;
		superClasses = new ArrayList<OntoClass>();
		superClassesAll = new ArrayList<OntoClass>();
		props = new ArrayList<OntoProperty>();
		directProps = new ArrayList<OntoProperty>();
	}
	
	public void addSuperClass(OntoClass c) {
		superClasses.add(c);
	}
	
	public void addSuperClassAll(OntoClass c) {
		if (!superClassesAll.contains(c))
			superClassesAll.add(c);
	}
	
	public void addProperty(OntoProperty p) {
		if (!props.contains(p))
			props.add(p);
	}
	
	public void addDirectProperty(OntoProperty p) {
		if (!directProps.contains(p))
			directProps.add(p);
	}
	
	public List<OntoProperty> getDirectPropertiesList() {
		return directProps;
	}
	
	public List<OntoProperty> getPropertiesList() {
		return props;
	}
	
	public OntClass getOntClass() {
		return jClass;
	}
	
	public OntClass getHistoryOntClass() {
		return jHistoryClass;
	}
	
	/**
	 * Compares by local name against superClassesAll. It is false until loadSuperClasses has
	 * filled that list, and false when superc is this class itself.
	 */
	public boolean isSubclassOf(OntoClass superc) {
		for (OntoClass c: superClassesAll) {
			if (c.getName().equals(superc.getName()))
				return true;
		}
		return false;
	}
	
	public List<OntoClass> getSuperClassesAll() {
		return superClassesAll;
	}
	
	/**
	 * Example: class C with direct property p and superclass B holding q ends with props [p, q]. A
	 * property reached twice is kept once because addProperty checks contains.
	 */
	public void loadProperties() {
		for (OntoProperty p: directProps) {
			addProperty(p);
		}
		for (OntoClass c: superClassesAll) {
			for (OntoProperty p: c.getDirectPropertiesList()) {
				addProperty(p);
			}
		}
	}
	
	/**
	 * Typically called as c.loadSuperClasses(c). For A extends B extends C, A.loadSuperClasses(A)
	 * adds B and then C to A.superClassesAll.
	 */
	public void loadSuperClasses(OntoClass destClass) {
		for (OntoClass c: superClasses) {
			destClass.addSuperClassAll(c);
			c.loadSuperClasses(destClass);
		}
	}
	
	public String getName() {
		return name;
	}
	
	public String getGlobalName() {
		return ns + name;
	}
	
	public int getHistoryInstancesLimit() {
		return historyInstancesLimit;
	}

	public void setHistoryInstancesLimit(int historyInstancesLimit) {
		this.historyInstancesLimit = historyInstancesLimit;
	}
	
	/**
	 * Searches props, which stays empty until loadProperties has run.
	 */
	public boolean containsProperty(String name) {
		for (OntoProperty p: props) {
			if (p.getName().equals(name))
				return true;
		}
		return false;
	}
	
	public boolean containsDirectProperty(String name) {
		for (OntoProperty p: directProps) {
			if (p.getName().equals(name))
				return true;
		}
		return false;
	}
	
	/**
	 * Direct superclasses appear before the double brackets, and all superclasses appear inside
	 * them.
	 */
	public String toString() {
		String s = name + " : ";
		for (OntoClass c: superClasses) {
			s += c.getName() + " ";
		}
		s += " [[ ";
		for (OntoClass c: superClassesAll) {
			s += c.getName() + " ";
		}
		s += " ]]";
		return s;
	}

	String getNameSpace() {
		return ns;
	}
	
}
