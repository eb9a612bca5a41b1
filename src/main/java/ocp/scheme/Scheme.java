package ocp.scheme;

import com.hp.hpl.jena.ontology.Individual;
import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntProperty;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Selector;
import com.hp.hpl.jena.rdf.model.SimpleSelector;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import ocp.management.OntologyManagement;
import ocp.service.ContextEntityItems;
import ocp.service.ContextItem;
import ocp.service.ContextItemRelation;
import ocp.util.Configuration;
import ocp.util.Log;

public class Scheme {
	private OntModel model;
	private HashMap<String, OntoClass> classes;
	private HashMap<String, OntoProperty> props;
	private String nameSpaceHistory;
	private String nameSpaceModel;
	List<ContextEntityItems> ceiList = null;
	List<Individual> indList = null;

	/**
	 * The whole scheme is built inside the constructor. Both namespaces are expected without a
	 * trailing '#'.
	 */
	public Scheme(OntModel model, String nameSpaceModel, String nameSpaceHistory) {
		this.nameSpaceHistory = nameSpaceHistory;
		this.model = model;
		this.nameSpaceModel = nameSpaceModel;
		classes = new HashMap<String, OntoClass>();
		props = new HashMap<String, OntoProperty>();
		load();
	}

	public boolean containsClass(String name) {
		return classes.containsKey(name);
	}

	public boolean containsProperty(String name) {
		return props.containsKey(name);
	}

	public OntoClass getClass(String name) {
		return classes.get(name);
	}

	public OntoProperty getProperty(String name) {
		return props.get(name);
	}

	/**
	 * Rebinds every cached Jena handle to the new model by global name. Model-namespace items get
	 * the same local name in the history namespace as their history twin; all others use
	 * themselves.
	 */
	public void reloadReferences(OntModel model) {
		this.model = model;

		for (OntoClass c : classes.values()) {
			if (c != null && c.getGlobalName() != null) {
				c.jClass = model.getOntClass(c.getGlobalName());

				if (c.getNameSpace() == null) {
					Log.logWarning("Error recovering class nameSpace. Have you properly set up all the nameSpaces?");
				} else {
					// The stored namespaces lack the trailing '#', while Jena namespaces include
					// it, hence the append.
					if (c.getNameSpace().equals(this.nameSpaceModel + "#")) {
						c.jHistoryClass = model.getOntClass(getNameSpaceHistory() + c.getName());
					} else {
						c.jHistoryClass = c.jClass;
					}
				}
			} else {
				Log.logWarning("Error recovering class name. Have you set all the classes names?");
			}
		}
		for (OntoProperty p : props.values()) {
			p.jProperty = model.getOntProperty(p.getGlobalName());
			if (p.getNameSpace().equals(this.nameSpaceModel + "#")) {
				p.jHistoryProperty = model.getOntProperty(getNameSpaceHistory() + p.getName());
			} else {
				p.jHistoryProperty = p.jProperty;
			}
		}
	}

	public void setLastSeq(int seq) {
	}

	OntModel getModel() {
		return model;
	}

	/**
	 * The field is stored without '#', and this getter adds it so a local name can be appended
	 * directly.
	 */
	public String getNameSpaceHistory() {
		return this.nameSpaceHistory + "#";
	}

	/**
	 * Restrictions are never stored, and callers must accept null. Classes are keyed by local
	 * name, so two namespaces sharing a local name keep only the last one.
	 */
	OntoClass addClass(OntClass c) {
		if (c.isRestriction())
			return null;
		OntoClass oc = new OntoClass(c, this);
		classes.put(c.getLocalName(), oc);
		return oc;
	}

	private OntoProperty addProperty(OntProperty p) {
		OntoProperty op = new OntoProperty(this, p);
		// Keyed by local name as well. A duplicate only prints a warning, and the later property
		// replaces the earlier.
		if (containsProperty(op.name)) {
			System.out.println("WARNING: Property " + op.name
					+ " duplicated.");
		}
		props.put(op.name, op);
		return op;
	}

	/**
	 * Single-letter code for the class kind. Checks run in this order and the first match wins.
	 */
	private String getClassType(OntClass c) {
		if (c.isUnionClass())
			return "U";
		if (c.isComplementClass())
			return "C";
		if (c.isEnumeratedClass())
			return "E";
		if (c.isIntersectionClass())
			return "I";
		if (c.isRestriction())
			return "R";
		return "*";
	}

	/**
	 * Obtiene toda la informacion de clases y propiedades.
	 * 
	 * Recorre todas las clases y crea un mapa,ObjectClass,clase. 
	 * Recorre todas las propiedades y las agrega a la lista de props con sus dominios y rango.
	 * Recorresla lista de clases y va a cada uno de los elementos para ir agregando las super clases.
	 * Recorre la lista de propiedades y las agrega a la clase.
	 * En el fichero se debe colocar historyWriteLimit_NombreClase y se carga en una propiedad de clase.
	 */

	private void load() {

		Log.logInfo("Obteniendo el esquema de la ontologia de dominio...");

		/*******************************************************************************************************************************************************************************************************
		 * CLASSES
		 *******************************************************************************************************************************************************************************************************/

		Iterator classIterator = model.listClasses();
		while (classIterator.hasNext()) {
			OntClass c = (OntClass) classIterator.next(); // listar clases que no sean del historico
			// Anonymous classes have no local name and are skipped before their namespace is read.
			// History and SWRL classes are kept out of the scheme.
			if (c.getLocalName() != null
					&& !c.getNameSpace().equals(nameSpaceHistory + "#")
					&& !c.getNameSpace().equals("http://www.w3.org/2003/11/swrl#")) {
				OntoClass oc = classes.get(c.getLocalName());
				if (oc == null) {
					oc = addClass(c);
				}
				if (oc != null) {
					// Only direct superclasses are read here. Superclasses not yet seen are
					// registered on the spot, and restrictions come back null and are not linked.
					ExtendedIterator superIterator = c.listSuperClasses(true);// listar las superClases directas
					while (superIterator.hasNext()) {
						OntClass superc = (OntClass) superIterator.next();
						OntoClass osuperc = classes.get(superc.getLocalName());
						if (osuperc == null)
							osuperc = addClass(superc); // registrar la superclase si aun no existe
						if (osuperc != null)
							oc.addSuperClass(osuperc); // superclases que tiene cada clase.
					}

				}
			}
		}

		/*******************************************************************************************************************************************************************************************************
		 * PROPERTIES
		 *******************************************************************************************************************************************************************************************************/

		Iterator propertyIterator = model.listAllOntProperties();
		while (propertyIterator.hasNext()) {
			OntProperty p = (OntProperty) propertyIterator.next();
			if (!p.getNameSpace().equals(nameSpaceHistory + "#")
					&& !p.getNameSpace().contains("stanford.edu/ontologies")) {// Por uso de Protege
				// Properties without a range are dropped. The warning is logged only for those in
				// the model namespace.
				if (p.getRange() != null) {
					Log.logDebug("Detectada Propiedad: " + p.getLocalName());
					if (p.isObjectProperty() || p.isDatatypeProperty()) {

						addProperty(p);// agregar la propiedad al mapa de propiedades
					} else
						Log.logWarning("La propiedad " + p.getLocalName() + " no es de tipo conocido.");
				} else if (p.getNameSpace().equals(nameSpaceModel + "#"))
					Log.logWarning(" Scheme.load(): La propiedad " + p.getLocalName()
							+ " no tiene rango definido. Se ignora.");
			}
		}

		/*******************************************************************************************************************************************************************************************************
		 * LOAD SUPER CLASSES AND INHERITED PROPERTIES
		 *******************************************************************************************************************************************************************************************************/

		for (OntoClass c : classes.values()) {
			c.loadSuperClasses(c);// agregar las superclases a todas las clases
		}

		for (OntoClass c : classes.values()) {
			c.loadProperties();// agregar todas las propiedades de todas las superclases para cada clase.
		}
		
		
		for (OntoClass c : classes.values()) {
			// The key is historyWriteLimit_ followed by the class name. A missing key means a
			// limit of 0, and a non-numeric value makes parseInt throw out of load and the
			// constructor.
			String s = Configuration.getProperty("historyWriteLimit_"+ c.getName());//obtener HistoryInstancesLimit de la configuracion
			if (s!=null){
				c.setHistoryInstancesLimit(Integer.parseInt(s));
			}else{
				c.setHistoryInstancesLimit(0);
			}
		}
		
		/*******************************************************************************************************************************************************************************************************
		 * SHOW
		 *******************************************************************************************************************************************************************************************************/

		// Log info of loaded classes
		for (OntoClass c : classes.values()) {
			Log.logDebug("Cargada clase: " + c.getName());
		}

		Log.logInfo("Esquema cargado. ( clases=" + classes.size() + ")");

	}

	/**
	 * Linear search by global id. It is meaningful only after a prepareIndividuals method has
	 * filled ceiList; the list starts out null.
	 */
	private ContextEntityItems getContextEntityItems(String globalId) {
		for (ContextEntityItems cei : ceiList) {
			if (cei.getGlobalId().equals(globalId))
				return cei;
		}
		return null;
	}

	/**
	 * This will insert in OCP the post-existing individuals loaded from a
	 * ontology which its history should be inserted
	 * 
	 * @param om OntologyManagement object
	 */

	public void prepareIndividuals(OntologyManagement om) {
		// First pass only validates and cleans. History individuals are removed, and any other
		// individual whose id is not ClassName-ID with a known class ends the process with exit
		// code 1.
		Iterator checkIterator = model.listIndividuals();
		// Step 1: Comprueba las estructuras de los individuos del esquema
		// A. Pertenecen al esquema del historico? son indididuos de la
		// ontologia de indicadores.
		while (checkIterator.hasNext()) {
			Individual ind = (Individual) checkIterator.next();

			// They are individuals of history ontology (just means this is a
			// dirty stat or it has been exported and published)
			if (ind.getLocalName() != null && ind.getNameSpace().equals(this.nameSpaceHistory + "#")
					&& !ind.getNameSpace().equals("http://www.w3.org/2003/11/swrl#")
					&& !ind.getOntClass().getNameSpace().equals("http://www.w3.org/2003/11/swrl#")) {
				// initial cleaning
				ind.remove();
			}

			// Individuos que no son del historico: el identificador debe ser
			// NombreDeClase-ID con una clase conocida
			if (ind.getLocalName() != null && !ind.getNameSpace().equals(this.nameSpaceHistory + "#")
					&& !ind.getNameSpace().equals("http://www.w3.org/2003/11/swrl#")
					&& !ind.getOntClass().getNameSpace().equals("http://www.w3.org/2003/11/swrl#")) {

				String entityId = ind.getLocalName();// Nombre del individuo
				if (!entityId.contains("-")) { // No contiene -
					Log.logError(
							"El formato del identificador del individuo [" + entityId + "] no es soportado por OCP. "
									+ "El formato debe ser de la forma NombreDeClase-ID, donde ID puede ser culquier cadena");
					System.exit(1);
				}
				// Takes the text before the first dash as class name and the rest as local
				// id. Example: "Room-12" gives "Room" and "12"; "Room-A-1" gives "Room" and "A-1".
				String entityClassName = entityId.split("-")[0];
				String localId = entityId.split("-", 2)[1];

				if (!containsClass(entityClassName)) {
					Log.logError("El formato del identificador del individuo [" + entityId + "] "
							+ "no es soportado por OCP. El formato debe ser de la forma NombreDeClase-ID, donde ID puede ser culquier cadena.");
					Log.logError("En el identificador [" + entityId + "] la clase [" + entityClassName
							+ "] no es a la que pertenece el individuo."); 
					// Nombre de la clase equivocado quiere decir que pertenece
					// a otra ontologia
					System.exit(1);
				}
			}
		}

		// Lists are rebuilt on every call, so ceiList and indList hold only the individuals of the
		// latest run.
		ceiList = new ArrayList<ContextEntityItems>();
		indList = new ArrayList<Individual>();
		List<ContextEntityItems> objectsProperties = new ArrayList<ContextEntityItems>();

		Iterator indIterator = model.listIndividuals();
		while (indIterator.hasNext()) {
			Individual ind = (Individual) indIterator.next();
			Log.logDebug("prepareIndividuals(): indURI=" + ind.getURI());
			// They are local individuals, that is, not a stats
			if (ind.getLocalName() != null && !ind.getNameSpace().equals(this.nameSpaceHistory + "#")
							&& !ind.getNameSpace().equals("http://www.w3.org/2003/11/swrl#")
							&& !ind.getOntClass().getNameSpace().equals("http://www.w3.org/2003/11/swrl#")) {
	
					String entityId = ind.getLocalName();// Nombre del individuo
					String entityClassName = entityId.split("-")[0];
					String localId = entityId.split("-", 2)[1];
	
					Log.logDebug("Detectado Individuo: " + entityId + " Class: " + entityClassName + " [" + ind.getURI()
							+ "]");
					Log.logDebug("prepareIndividuals " + entityId);
	
					// Insertar individuo en OCP
					ContextEntityItems cei = new ContextEntityItems(entityClassName, localId);
					// Each individual is split into two containers. Plain values go in cei and
					// relations in op_cei, so every entity can exist before any relation to it is
					// written.
					ContextEntityItems op_cei = new ContextEntityItems(entityClassName, localId);// Se crea el objeto
																									// entitems con su
																									// id y el nombre de
																									// la clase.
					// Collect individual properties
					for (OntoProperty p : getClass(entityClassName).getPropertiesList()) {
						Log.logDebug("Detectado Individuo: " + ind.getLocalName() + " Class: " + entityClassName
								+ " cargando propiedad " + p.getName());					
						ContextItem ci = ContextItem.loadItems(ind, p, false);
	
						if (ci != null && ci.getValue() != null) {
							if (ci instanceof ContextItemRelation) {
								op_cei.addContextItem(ci);
							} else {
								cei.addContextItem(ci);
							}
						}
					}
					indList.add(ind);
					ceiList.add(cei);
					// Only individuals that actually have relations are queued for the relation
					// pass.
					if (op_cei.getItems().size() > 0)
						objectsProperties.add(op_cei);
				 
			}
		}

		System.out.println("Inserto los individuos sin objectsProperties");
		int insertados = 0;
		// All entities are written first, without relations, so that every relation target is
		// already present when the next loop writes relations.
		for (ContextEntityItems ceiSelected : ceiList) {
			System.out.println(ceiSelected);
			om.writeContext(ceiSelected, true, true);
			Log.logDebug("Insertado Individuo en OCP2 con ClassName: "+ceiSelected.getEntityClassName()+" id: "+ceiSelected.getLocalId());
			insertados++;
		}

		System.out.println("Se insertan los objectProperties sin hacer nueva entrada en el hist\u00c3\u00b3rico.");
		for (ContextEntityItems ceiSelected : objectsProperties) {
			System.out.println(ceiSelected);
			om.writeContextEntityRelation(ceiSelected, true);
		}
		Log.logInfo("Insertados " + insertados + " individuos en OCP2.");
	}
	
	//Esta funcion va a insertar todos los individuos en ocp y las relaciones por objectProperty. Ordenado.
	
	public void prepareIndividuals2(OntologyManagement om) { 
		Iterator checkIterator = model.listIndividuals();
		// Step 1: Comprueba las estructuras de los individuos del esquema
		// A. Pertenecen al esquema del historico? son indididuos de la
		// ontologia de indicadores.
		while (checkIterator.hasNext()) {
			Individual ind = (Individual) checkIterator.next();

			// They are individuals of history ontology (just means this is a
			// dirty stat or it has been exported and published)
			if (ind.getLocalName() != null && ind.getNameSpace().equals(this.nameSpaceHistory + "#")
					&& !ind.getNameSpace().equals("http://www.w3.org/2003/11/swrl#")
					&& !ind.getOntClass().getNameSpace().equals("http://www.w3.org/2003/11/swrl#")) {
				// initial cleaning
				ind.remove();
			}

			// Individuos que no son del historico: el identificador debe ser
			// NombreDeClase-ID con una clase conocida
			if (ind.getLocalName() != null && !ind.getNameSpace().equals(this.nameSpaceHistory + "#")
					&& !ind.getNameSpace().equals("http://www.w3.org/2003/11/swrl#")
					&& !ind.getOntClass().getNameSpace().equals("http://www.w3.org/2003/11/swrl#")) {

				String entityId = ind.getLocalName();// Nombre del individuo
				if (!entityId.contains("-")) { // No contiene -
					Log.logError(
							"El formato del identificador del individuo [" + entityId + "] no es soportado por OCP. "
									+ "El formato debe ser de la forma NombreDeClase-ID, donde ID puede ser culquier cadena");
					System.exit(1);
				}
				String entityClassName = entityId.split("-")[0];
				String localId = entityId.split("-", 2)[1];

				if (!containsClass(entityClassName)) {
					Log.logError("El formato del identificador del individuo [" + entityId + "] "
							+ "no es soportado por OCP. El formato debe ser de la forma NombreDeClase-ID, donde ID puede ser culquier cadena.");
					Log.logError("En el identificador [" + entityId + "] la clase [" + entityClassName
							+ "] no es a la que pertenece el individuo."); 
					// Nombre de la clase equivocado quiere decir que pertenece
					// a otra ontologia
					System.exit(1);
				}
			}
		}

		ceiList = new ArrayList<ContextEntityItems>();
		indList = new ArrayList<Individual>();

		Iterator indIterator = model.listIndividuals();
		while (indIterator.hasNext()) {
			Individual ind = (Individual) indIterator.next();
			Log.logDebug("prepareIndividuals(): indURI=" + ind.getURI());
			// They are local individuals, that is, not a stats
			if (ind.getLocalName() != null && !ind.getNameSpace().equals(this.nameSpaceHistory + "#")
							&& !ind.getNameSpace().equals("http://www.w3.org/2003/11/swrl#")
							&& !ind.getOntClass().getNameSpace().equals("http://www.w3.org/2003/11/swrl#")) {
	
					String entityId = ind.getLocalName();// Nombre del individuo
					String entityClassName = entityId.split("-")[0];
					String localId = entityId.split("-", 2)[1];
	
					Log.logDebug("Detectado Individuo: " + entityId + " Class: " + entityClassName + " [" + ind.getURI()
							+ "]");
					Log.logDebug("prepareIndividuals " + entityId);
	
					// Insertar individuo en OCP
					ContextEntityItems cei = new ContextEntityItems(entityClassName, localId);
					// Collect individual properties
					for (OntoProperty p : getClass(entityClassName).getPropertiesList()) {
						Log.logDebug("Detectado Individuo: " + ind.getLocalName() + " Class: " + entityClassName
								+ " cargando propiedad " + p.getName());
						ContextItem ci = ContextItem.loadItems(ind, p, false);
	
						if (ci != null && ci.getValue() != null) {
								cei.addContextItem(ci);
						}
					}
					indList.add(ind);
					ceiList.add(cei);
				 
			}
		}


		Log.logDebug("Ordenando Individuos para insertar en orden(primero los individuos referenciados por otros)");

		// Crear un mapa del id y lista de los id de los elementos que faltan por insertar(dependientes)
		HashMap<String, List<String>> listDependencies = new HashMap<String, List<String>>();
		// Crear un mapa del id y lista de los elementos que usan a otros(clave) para localizar facilmente los padres
		HashMap<String, List<String>> listUsers = new HashMap<String, List<String>>();

		for (ContextEntityItems cei : ceiList) {
			listDependencies.put(cei.getGlobalId(), new ArrayList<String>());
			listUsers.put(cei.getGlobalId(), new ArrayList<String>());
		}

		// Builds the dependency graph from relation items only. Both maps have keys only for
		// collected individuals, so relation targets are expected to be among them.
		for (ContextEntityItems cei : ceiList) {
			for (ContextItem ci : cei.getItems()) {
				// tipo 5: relacion con otro individuo
				if (ci.getType() == OntoProperty.PROPERTY_TYPE_ENTITY) {
					ContextItemRelation cir = (ContextItemRelation) ci;
					String children = cir.getValueGlobalId();
					listUsers.get(children).add(cei.getGlobalId());
					listDependencies.get(cei.getGlobalId()).add(children);
				}
			}
		}
		

		int insertados = 0;
		// Repeatedly writes an individual whose pending dependency list is empty, so referenced
		// individuals reach OCP before those pointing at them. When several qualify, the last one
		// in the list wins. Example: if A relates to B, B has no pending ids, is written first and
		// then removed from A's list.
		while (ceiList.size() != 0) {
			ContextEntityItems ceiSelected = null;
			// buscar el cei que aun no ha sido insertado en el historico pero
			// cuyos elementos de los que depende ya han sido insertados.
			for (ContextEntityItems cei : ceiList) {
				
				if (listDependencies.get(cei.getGlobalId()).size() == 0) {
						ceiSelected = cei;
				}
			}
			// Every remaining individual still waits on another, so the references form a cycle.
			// The first one is written with only its class name and local id to let the loop go
			// on.
			if (ceiSelected == null) {
				// Todos los cei que faltan por insertar dependen de otros
				// aun no insertados
				Log.logError("Error: Posible referencia ciclica. ");
				Log.logInfo("Lista de individuos que quedan por insertar: ");
				for (ContextEntityItems cei : ceiList)
					Log.logInfo(cei.getGlobalId()); // Lo que falta por insertar
				Log.logInfo("Fin de Lista.");
				Log.logInfo("Se procede a insertar el primero sin propiedades: " + ceiList.get(0).getGlobalId());
				// se inserta el primero sin sus propiedades
				ceiSelected = ceiList.get(0);
				String entityClassName=ceiSelected.getEntityClassName();
				String localId=ceiSelected.getLocalId();
				// This bare copy carries no context items, so none of the selected individual's
				// properties are written in this pass.
				ceiSelected =new ContextEntityItems(entityClassName, localId);
			}
			om.writeContext(ceiSelected, true, true);

			Log.logInfo("Insertado Individuo en OCP2 con ClassName: "+ceiSelected.getEntityClassName()+" id: "+ceiSelected.getLocalId());
			insertados++;

			// borrar las dependencias del padre,
			for (String padre : listUsers.get(ceiSelected.getGlobalId())) {
				listDependencies.get(padre).remove(ceiSelected.getGlobalId());
			}

			

			ceiList.remove(ceiSelected);
		}
		Log.logInfo("Insertados " + insertados + " individuos en OCP2.");

	}
	
	// Imprime las sentencias rdf de la entidad
	private void printStatements(String string, Model baseModel) {
		printStatements(string);

	}

	/**
	 * A null uri lists every statement. Only the base model is read, so inferred statements are
	 * not shown.
	 */
	private void printStatements(String uri) {
		Selector selector;
		if (uri == null)
			selector = new SimpleSelector((Resource) null, (Property) null, (RDFNode) null);
		else
			selector = new SimpleSelector(model.getResource(uri), (Property) null, (RDFNode) null);
		StmtIterator iter = model.getBaseModel().listStatements(selector);
		while (iter.hasNext()) {
			Statement r = iter.nextStatement();

			String s = r.getSubject().getLocalName();
			String o = r.getObject().toString();
			String p = r.getPredicate().getLocalName();

			// Subjects without a local name, such as blank nodes, and anything mentioning
			// OCPHISTORY are left out of the output.
			if (s == null || r.getSubject().getURI().contains("OCPHISTORY") || o.contains("OCPHISTORY"))
				continue;

			System.out.println(s + " * " + p + " * " + o);

		}
	}

	public void print() {
		System.out.println("\n- Scheme classes --------------------------------");
		for (OntoClass c : classes.values()) {
			System.out.println();
			System.out.println(c);
			for (OntoProperty p : c.getPropertiesList()) {
				System.out.println(p);
			}
		}
		System.out.println("-------------------------------------------------");
	}

	/**
	 * Get a list of all the classes
	 * 
	 * @return List<String>
	 */

	public List<String> getClassesNames() {
		List<String> result = new ArrayList<String>();
		for (OntoClass c : classes.values()) {
			result.add(c.getName());
		}
		return result;
	}

	
}
