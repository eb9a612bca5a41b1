/*
 * Keeps one shared Jena ontology model of context entities, each stored as an individual named
 * Class-id in the model namespace, plus numbered history snapshots named Class-id-seq in a history
 * namespace. The constructor reads the configuration and opens the store, rebuilding it when asked
 * to or when it holds no model. It then builds the Scheme and, when reasoning is on, a rule
 * reasoner from the SWRL rules found in the model. writeContext and removeContext change the
 * current individual, raise its seq, stamp its ts and copy its state into a new snapshot, deleting
 * snapshots past the class limit. The history readers walk seq numbers up to getLastSeq, and
 * doReasoning turns each deduced statement into ContextEntityItems.
 */
package ocp.management;

import com.hp.hpl.jena.db.IDBConnection;
import com.hp.hpl.jena.ontology.Individual;
import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntProperty;
import com.hp.hpl.jena.rdf.model.InfModel;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Selector;
import com.hp.hpl.jena.rdf.model.SimpleSelector;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.reasoner.rulesys.GenericRuleReasoner;
import com.hp.hpl.jena.reasoner.rulesys.Rule;
import com.hp.hpl.jena.vocabulary.DAML_OIL;
import com.hp.hpl.jena.vocabulary.OWL;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import ocp.scheme.OntoClass;
import ocp.scheme.OntoProperty;
import ocp.scheme.Scheme;
import ocp.service.ContextEntityItems;
import ocp.service.ContextItem;
import ocp.service.ContextItemBoolean;
import ocp.service.ContextItemDatetime;
import ocp.service.ContextItemFloat;
import ocp.service.ContextItemInt;
import ocp.service.ContextItemRelation;
import ocp.service.ContextItemString;
import ocp.util.Configuration;
import ocp.util.Log;

import org.galnenex.swrl.jena.builtins.SWRLBuiltinRegisterer;

/**
 * Singleton holding the loaded model, its Scheme and the reasoning setup. Many public methods
 * synchronize on the instance, so calls made through getInstance run one at a time on the shared
 * model.
 */
public class OntologyManagement {
	private boolean enforceIndividualMustExists = true;
	
	protected IDBConnection connection; // The connection to the database
	/**
	 * Name given to OntologyModelTDB when the constructor builds the store.
	 */
	protected String databaseModelName = "ocp2";
	
	/**
	 * Placed before ".owl" in the model namespace to form the history namespace. Rules whose text
	 * contains it are left out of the reasoner.
	 */
	public static final String OCPHISTORY_MARKER = "OCPHISTORY";	
	protected String modelOntologyNameSpace;
	/**
	 * Built from the model namespace by replacing every ".owl" with "OCPHISTORY.owl", so "ns.owl"
	 * becomes "nsOCPHISTORY.owl". Snapshot individuals and relation targets written with
	 * writeHistory live here.
	 */
	protected String historyModelOntologyNameSpace;	
	protected String modelOntologyURL;
	
	protected String baseOntologyNameSpace;
	protected String baseOntologyURL;
	
	/**
	 * Read from configuration in the constructor.
	 */
	protected String dbDriver;
	protected String dbUrl;
	protected String dbUser;
	protected String dbPassword;
	protected String dbName;
	/**
	 * Also forced to true when the store holds no model yet, so an empty store is always built
	 * from scratch.
	 */
	private boolean resetJenaDB = false; // builds the JenaDB DataBase from scratch 
	
	/**
	 * The model that every read and write goes through. The constructor loads it twice and keeps
	 * the second load.
	 */
	protected OntModel model;
	protected OntModel ontmodel2 = null;

	
	/**
	 * Values of historyWriteType. Only HISTORYWRITE_NONE is tested after parsing: the three write
	 * methods then skip history, and printAll skips the history section.
	 */
	public static final int HISTORYWRITE_ALL = 0;
	public static final int HISTORYWRITE_NONE = 1;
	public static final int HISTORYWRITE_ONLYDIFF1 = 2;
	public static final int HISTORYWRITE_ONLYDIFF2 = 3;
	/**
	 * Set from the "historyWriteType" setting ("all", "none", "onlyDiff1", "onlyDiff2"). A missing
	 * or unknown value keeps HISTORYWRITE_ALL.
	 */
	private int historyWriteType = HISTORYWRITE_ALL;
	/*
	 * Tipo de escritura del historico (parametro historyWriteType).
	 * HISTORYWRITE_NONE: No escribe historico.
	 */
	
	// singleton
	private static OntologyManagement instance;

	// -------------------
	private Scheme scheme;							// esquema de los datos
	/**
	 * Storage wrapper. The constructor uses it to test for, delete, create, load, flush and close
	 * the model, and every 32nd write call flushes it.
	 */
	private OntologyModel ontologyModel;
	/**
	 * Every rule translated from the SWRL rules in the model. ruleList keeps the ones without the
	 * history marker, with no repeats, and these feed grr.
	 */
	private List<Rule>  preRuleList;
	private List<Rule>  ruleList;
	
	/**
	 * True only when the "reasoning" setting is "full" or "rules". doReasoning returns null while
	 * it is false.
	 */
	private boolean reasoningEnabled = false;
	/**
	 * Built only when reasoning is enabled. doReasoning creates a new inference model with it on
	 * each call.
	 */
	private GenericRuleReasoner grr = null;

	private SWRL2JenaRules trans = null;



	/**
	 * Set from the "debug" setting. When true, the scheme is printed at startup and doReasoning
	 * prints what it inferred.
	 */
	private boolean debug = false;

	
	/**
	 * The steps run in a fixed order: read settings, open the store, wipe and recreate it if
	 * needed, load it, build the Scheme, prepare individuals on a fresh store, flush, close, then
	 * reload and rebind the Scheme. Any failure propagates out of getInstance and leaves no
	 * instance.
	 */
	private OntologyManagement() throws Exception {
		// recogemos parametros del fichero de configuracion
		String dbClean = Configuration.getProperty("dbClean");
		// The dbClean setting must be present, because equals is called on the returned value.
		resetJenaDB = dbClean.equals("true"); 
		
		dbDriver = Configuration.getProperty("dbDriver");
		dbUrl = Configuration.getProperty("dbUrl");
		dbUser = Configuration.getProperty("dbUser");
		dbPassword = Configuration.getProperty("dbPassword");
		dbName = Configuration.getProperty("dbName");
		modelOntologyNameSpace = Configuration.getProperty("modelOntologyNameSpace");
		modelOntologyURL = Configuration.getProperty("modelOntologyURL");
		baseOntologyNameSpace = Configuration.getProperty("baseOntologyNameSpace");
		baseOntologyURL = Configuration.getProperty("baseOntologyURL");
		// ---------
		
		// entidades relacionadas con la historia:
		historyModelOntologyNameSpace = modelOntologyNameSpace.replace(".owl", OCPHISTORY_MARKER + ".owl");

		
		// parametro historyWriteType
		historyWriteType = HISTORYWRITE_ALL;
		// Only the four exact strings change the value. Any other text is ignored and leaves
		// HISTORYWRITE_ALL.
		String confHistoryWriteType = Configuration.getProperty("historyWriteType");
		if(confHistoryWriteType != null){
			if(confHistoryWriteType.equals("all")){
				historyWriteType = HISTORYWRITE_ALL;
			}else if(confHistoryWriteType.equals("none")){
				historyWriteType = HISTORYWRITE_NONE;
			}else if(confHistoryWriteType.equals("onlyDiff1")){
				historyWriteType = HISTORYWRITE_ONLYDIFF1;
			}else if(confHistoryWriteType.equals("onlyDiff2")){
				historyWriteType = HISTORYWRITE_ONLYDIFF2;
			}
		}
		// --------------
		
		// Creo modelo ontologico
		// ----------------------------------------------------
		
		boolean existeModelo = false;
		
			// The store is always TDB-backed, under databaseModelName.
			ontologyModel = new OntologyModelTDB(databaseModelName);
		
		Log.logInfo("Modelo Ontologico usado basado en: " + ontologyModel.describe());
		
		Log.logInfo("dbClean: " + dbClean);
		// ----------------------------------------------------
		
		// Miramos si existe el modelo
		    existeModelo  = ontologyModel.exists();
		    // With no model present, nothing can be loaded, so the same path as dbClean=true is
		    // forced.
		    if(!existeModelo){
		    	Log.logInfo("No existe modelo ontologico en la BBDD.");
			resetJenaDB = true;
		    }else{
			Log.logInfo("Existe modelo ontologico en la BBDD.");
		    }
	
			
		// Deletes first and then creates, so a reset always starts from an empty store even if a
		// model existed.
		if(resetJenaDB ){ ontologyModel.delete(); Log.logInfo("BBDD borrada."); ontologyModel.create(); Log.logInfo("BBDD creada.");}
		
		// First load, done with false. It is used only to build the Scheme and prepare individuals
		// before the close below.
		model = ontologyModel.load(false); 

		
		
		// Leer estructura de la base de conocimiento
		// ------------------------------------------
		scheme = new Scheme(model, modelOntologyNameSpace, historyModelOntologyNameSpace);
		// On a fresh store the Scheme is bound to the new model and prepareIndividuals receives
		// this manager. The flush then makes those writes persist before the model is closed.
		if(resetJenaDB ){
			scheme.reloadReferences(model);
			scheme.prepareIndividuals(this);
			ontologyModel.flush();
		}
		// Closing and reloading with true replaces model. reloadReferences then points the Scheme
		// at the new model rather than at the closed one.
		ontologyModel.close();
		model = ontologyModel.load(true);
		scheme.reloadReferences(model);

		// --------------------------------
		String debugS = Configuration.getProperty("debug");
		// Only the exact text "true" turns debugging on.
		if( debugS != null && debugS.equals("true")){ debug = true;
		}else{ debug = false; }
		if(debug) {
			scheme.print();
		}
		// A missing setting disables reasoning. A value other than "full" or "rules" leaves the
		// default false.
		String reasoningConfig = Configuration.getProperty("reasoning");
		if(reasoningConfig == null){
			reasoningEnabled = false;
		}else{
			if(reasoningConfig.equals("full")){
				reasoningEnabled = true;
			}else if(reasoningConfig.equals("rules")){
				reasoningEnabled = true;
			}
		}
		if(reasoningEnabled){
			Log.logInfo("Reasoning Enabled");
			
			// Register my own custom implementations
			SWRLBuiltinRegisterer.registerBuiltins();
			
			// Obtenemos el translator: SWRL-RDF <-> Jena RDF
			trans = SWRL2JenaRulesTranslator.instance();

			// Sacamos la lista de reglas
			preRuleList = trans.SWRL2JenaRules(model);
			
			/*
			 *	- Eliminamos todas las historias
			 */
			ruleList = new ArrayList<Rule>();
			// Rules that mention the history marker are dropped so the reasoner only sees the
			// current individuals. Repeats are dropped by Rule equality, so each distinct rule
			// appears once.
			for (Rule rule : preRuleList) {
				if (!rule.toString().contains(OCPHISTORY_MARKER)){
					if(!ruleList.contains(rule) ) { // No añadimos repetidas
						ruleList.add(rule);
					}
				}
			}
			Log.logInfo("Hay un total de " + ruleList.size() + " reglas.");
			for (Rule rule : ruleList) {
				// Logs each rule with the model namespace and "#" removed, so "ns#Room" prints as
				// "Room".
				Log.logInfo("- Regla --> " + rule.toString().replace(modelOntologyNameSpace + "#", ""));
			}
			
			// Creamos la maquina de reglas genérica (o forward chaining)
			grr = new GenericRuleReasoner(ruleList);
			
			// Tracing and derivation logging record how each deduction was reached.
			// Transitive-closure caching and OWL translation are enabled on the same reasoner.
			grr.setTraceOn(true);

			grr.setDerivationLogging(true);
			grr.setTransitiveClosureCaching(true);
			
			grr.setOWLTranslation(true);
		}
		// --------------------------------
	}

	/**
	 * Drops the singleton without closing anything. The next getInstance builds a new manager and
	 * reruns the whole constructor.
	 */
	public static void unload() {
		if(instance != null){
			instance = null;
		}
	}
	/**
	 * Synchronized so two threads cannot both see null and build two managers. A constructor
	 * exception passes to the caller and leaves instance null.
	 */
	public static synchronized OntologyManagement getInstance() throws Exception {
		if (instance==null)
			instance = new OntologyManagement();	
		return instance;
	}

	

	/**
	 * Returns the seq of the current individual, which counts every snapshot ever written, not the
	 * ones kept. With a history limit of 3 and seq 5 it returns 5, while only snapshots 3 to 5
	 * exist.
	 */
	public int historyGetContextEntityLenght(String entityClassName, String entityId) {
		String jenaId = entityClassName + "-" + entityId;
		
		// Valido indivudo:
		// ----------------
		// - Que exsista la clase
		OntoClass c = scheme.getClass(entityClassName);
		// The class must be in the Scheme and the individual Class-id must exist in the model
		// namespace, otherwise the method logs and throws.
		if(c == null){ Log.ocpLog("Class [" + entityClassName + "] not exits on domain ontology"); throw new RuntimeException("Class [" + entityClassName+"] not exits on domain ontology");}
		// - Que exsista el individuo
		Individual ind = model.getIndividual(modelOntologyNameSpace + "#" + entityClassName + "-" + entityId);
		if(ind == null){ Log.ocpLog("Individual [" + entityId + "] of [" + entityClassName + "] not exits on domain ontology"); throw new RuntimeException("Individual [" + entityId + "] of [" + entityClassName+"] not exits on domain ontology");}
		// ----------------

		int lastSeq = getLastSeq(jenaId);

			return lastSeq;
	}
	
	/**
	 * Unlike scheme.getProperty, this throws rather than returning null for an unknown name.
	 */
	public OntoProperty getProperty(String propertyName) {
		OntoProperty p = scheme.getProperty(propertyName);
		if (p==null) {
			Log.ocpLog("Property [" + propertyName + "] not exits on domain ontology");
			throw new RuntimeException("Property [" + propertyName+"] not exits on domain ontology");
		}
		return p;
	}
	
	/**
	 * Reads each kept snapshot in ascending seq order through readContext with fromHistory true,
	 * using ids of the form entityId-i. If snapshots were never written, readContext throws on the
	 * first missing one.
	 */
	public List<ContextEntityItems> historyGetContextEntityAll(String entityName, String entityId) {
		String jenaId = entityName + "-" + entityId;
		
		// Valido indivudo:
		// ----------------
		// - Que exsista la clase
		OntoClass c = scheme.getClass(entityName);
		if(c == null){ Log.ocpLog("Class [" + entityName + "] not exits on domain ontology"); throw new RuntimeException("Class [" + entityName+"] not exits on domain ontology");}
		// - Que exsista el individuo
		Individual ind = model.getIndividual(modelOntologyNameSpace + "#" + entityName + "-" + entityId);
		if(ind == null){ Log.ocpLog("Individual [" + entityId + "] of [" + entityName + "] not exits on domain ontology"); throw new RuntimeException("Individual [" + entityId + "] of [" + entityName+"] not exits on domain ontology");}
		// ----------------

		int lastSeq = getLastSeq(jenaId);

		List<ContextEntityItems> list = new ArrayList<ContextEntityItems>();
		// With limit 3 and lastSeq 5, i runs from 3 to 5. With limit 0 it runs from 1 to 5.
		for (int i = firstKeptSeq(c, lastSeq); i<=lastSeq; i++) {
			list.add( readContext( entityName, entityId + "-" + i, true ) );
		}

		return list;
	}

	
	// The first snapshot that the history limit keeps: writeContext deletes snapshot seq-limit.
	private static int firstKeptSeq(OntoClass c, int lastSeq) {
		// Example: limit 3 and lastSeq 5 give 3. A limit of 0, or lastSeq at or below the limit,
		// gives 1.
		int limit = c.getHistoryInstancesLimit();
		return (limit != 0 && lastSeq > limit) ? lastSeq - limit + 1 : 1;
	}

	/**
	 * Returns the snapshots oldest first. The result is empty rather than partial when fewer than
	 * lastN snapshots are kept.
	 */
	public synchronized Vector<ContextEntityItems> historyGetContextEntityLastN(String entityName, String entityId, int lastN) {
		String jenaId = entityName + "-" + entityId;
		
		// A lastN of zero or below is rejected before any lookup.
		if (lastN<=0) {
			Log.ocpLog("precondition error: lastN <= 0"); 
			throw new RuntimeException("precondition error: lastN <= 0");
		}
		
		// Valido indivudo:
		// ----------------
		// - Que exsista la clase
		OntoClass c = scheme.getClass(entityName);
		if(c == null){ Log.ocpLog("Class [" + entityName + "] not exits on domain ontology"); throw new RuntimeException("Class [" + entityName+"] not exits on domain ontology");}
		// - Que exsista el individuo
		Individual ind = model.getIndividual(modelOntologyNameSpace + "#" + entityName + "-" + entityId);
		if(ind == null){ Log.ocpLog("Individual [" + entityId + "] of [" + entityName + "] not exits on domain ontology"); throw new RuntimeException("Individual [" + entityId + "] of [" + entityName+"] not exits on domain ontology");}
		// ----------------

		int lastSeq = getLastSeq(jenaId);
		
		Vector<ContextEntityItems> vector = new Vector<ContextEntityItems>();
		
		// Nothing is read unless the history limit keeps at least lastN snapshots. In that case
		// exactly the last lastN snapshots, lastSeq-lastN+1 to lastSeq, are read.
		if (lastSeq-lastN+1>=firstKeptSeq(c, lastSeq)) 
		for (int offset = 0; offset<lastN;offset++)
		{
			// Example: lastSeq 5, lastN 2, limit 3 gives a first kept seq of 3, and 4 is at least
			// 3, so snapshots 4 and 5 are read. With lastN 4, 2 is below 3 and nothing is read.
			int i = lastSeq-lastN+1+offset;
			vector.add( readContext( entityName, entityId + "-" + i, true ) );
		}

		return vector;
	}

	/**
	 * Walks snapshots 1 to lastSeq and assumes ts rises with seq. It returns as soon as a ts is
	 * later than end, so a ts equal to end is included. A ts equal to begin is excluded. Snapshots
	 * with no ts are skipped.
	 */
	public synchronized List<ContextEntityItems> historyGetContextEntity(String entityName, String entityId, Date begin, Date end) {
		// Valido indivudo:
		// ----------------
		// - Que exsista la clase
		OntoClass c = scheme.getClass(entityName);
		if(c == null){ Log.ocpLog("Class [" + entityName + "] not exits on domain ontology"); throw new RuntimeException("Class [" + entityName+"] not exits on domain ontology");}
		// - Que exsista el individuo
		Individual ind = model.getIndividual(modelOntologyNameSpace + "#" + entityName + "-" + entityId);
		if(ind == null){ Log.ocpLog("Individual [" + entityId + "] of [" + entityName + "] not exits on domain ontology"); throw new RuntimeException("Individual [" + entityId + "] of [" + entityName+"] not exits on domain ontology");}
		// ----------------

		String jenaId = entityName + "-" + entityId;

		Date actual = getTs(jenaId);
		
		int size = getLastSeq(jenaId);
		
		int i = 1; 	
		
		List<ContextEntityItems> vector = new ArrayList<ContextEntityItems>();
		while(i <= size){
			
			actual=getTs( jenaId + "-" + i );
			
			if (actual !=null)
			if (actual.getTime()>end.getTime()) return vector;
			
			if (actual !=null)
			if ( actual.getTime()>begin.getTime()) vector.add( 
					readContext( entityName, entityId + "-" + i, true )
			);
		i = i + 1;
		}

		return vector;
	}

	/**
	 * Reads ts from the snapshot in the history namespace. The entity argument must already carry
	 * its -seq suffix. Returns null when no ts item is loaded.
	 */
	private Date getTs(String entity){
		Individual ind = model.getIndividual(historyModelOntologyNameSpace + "#" + entity);
		ContextItem ciSeq = ContextItem.loadItems(ind, scheme.getProperty("ts"), false);
		if(ciSeq == null){ return null;}
		Date date = ciSeq.getValueDate();
		return date;
	}

	/**
	 * Reads seq from the current individual in the model namespace. The id has the form Class-id
	 * with no seq suffix.
	 */
	private int getLastSeq(String id) {
		Individual ind = model.getIndividual(modelOntologyNameSpace + "#" + id);
		ContextItem ciSeq = ContextItem.loadItems(ind, scheme.getProperty("seq"), false);
		
		return ciSeq.getValueInt();

	}
	
	/**
	 * Turns each relation target Class-id into that target's current snapshot id, so a snapshot
	 * links to the target's snapshot at write time. Example: "Room-7" with seq 4 becomes class
	 * "Room" and id "7-4". Items that are not relations are returned as the same object.
	 */
	private ContextItem getHistoryContextItemRelation(ContextItem ci){
		ContextItem hci;
				
		if(ci instanceof ContextItemRelation){
			
		ContextItemRelation cir = (ContextItemRelation) ci;
		ContextItemRelation hcir = new ContextItemRelation(ci.getPropertyName());

			for(String globalId : cir.getValues()){
				// The split limit of 2 keeps any later dashes inside the id: "Room-a-b" splits
				// into "Room" and "a-b".
				String[] tokens = globalId.split("-", 2); 
				String className = tokens[0];
				String id = tokens[1];
				
				int lastSeq = getLastSeq(globalId);
				
				hcir.addContextRelation(className, id + "-" + lastSeq );
			}
			hci = hcir;
		}else {
			hci = ci;
		}
		return hci;
	}
	
	/**
	 * Checks that the property exists, that the item's type equals the property's type and that
	 * the class has the property, and throws on any mismatch. writeHistory picks the history
	 * property and, for relations, a target in the history namespace. Functional properties are
	 * cleared first, so their value is replaced. Other properties keep their old values and gain
	 * new ones.
	 */
	public void writeContextItem(OntoClass c, ContextItem ci, Individual ind, boolean writeHistory){
		String pname = ci.getPropertyName();
		OntoProperty p = scheme.getProperty(pname);
		if(p == null){ throw new RuntimeException("La propiedad [" + pname + "] no existe");}

		if(ci.getType() != p.getType()){ Log.ocpLog("El tipo del valor que se quiere escribir en [" + ci.getPropertyName() + "] no coincide ]");throw new RuntimeException("El tipo del valor que se quiere escribir en [" + ci.getPropertyName() + "] no coincide ]");}
		if(!c.containsProperty(pname)){ Log.ocpLog("Property [" + ci.getPropertyName() + "] not exits on entity [" + c.getName() + "]");throw new RuntimeException("Property [" + ci.getPropertyName() + "] not exits on entity [" + c.getName() + "]");}
		// Caso escribir un valor literal
		if(!(ci instanceof ContextItemRelation)){
			OntProperty ontProperty = null;
			if(writeHistory){ ontProperty = p.getHistoryOntProperty(); }else{ ontProperty = p.getOntProperty(); }
			// Cleared once before the loop, so every value in the item is added even for a
			// functional property.
			if (p.isFunctional()){ind.removeAll(ontProperty);}

			for(Object value : ci.getValues() ){
				// Int, float, boolean and string are stored by their text form, and a datetime is
				// stored as a date. Any other type falls through and writes nothing.
				switch(p.getType()){
				// tipos que se escriben con su representacion textual
				case OntoProperty.PROPERTY_TYPE_INT:
				case OntoProperty.PROPERTY_TYPE_FLOAT:
				case OntoProperty.PROPERTY_TYPE_BOOLEAN:
				case OntoProperty.PROPERTY_TYPE_STRING:
					// Each value is written as its toString text, typed with the XSD datatype of
					// the item's type. That type is the same as the property's type after the
					// check above.
					ind.addProperty(ontProperty, value.toString(), OntoProperty.getXSDDatatype(ci.getType()));
					break;
				// fecha
				case OntoProperty.PROPERTY_TYPE_DATETIME:
					Date d = (Date) value;
					// Formatted with no zone offset, in the JVM default time zone.
					// removeContextItem builds dates the same way so that they match.
					String s = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(d);
					ind.addProperty(ontProperty, s, OntoProperty.getXSDDatatype(ci.getType()));
					break;
				}
			}
		} else {
			// Caso de escribir una relacion
			ContextItemRelation cir = (ContextItemRelation) ci;
			// The range is checked against cir.getValueEntity() once, before any value is written.
			if(!p.containsRange(cir.getValueEntity())){ throw new RuntimeException("La clase [" + cir.getValueEntity() + "] no existe en el rango de [" + p.getName() + "]");}
			if(ci.getSize()>0){
				for(Object otherIndividual : ci.getValues()){
					String value = (String) otherIndividual;
					String id2;
					OntProperty ontProperty = null;
					if(writeHistory){ id2 = historyModelOntologyNameSpace + "#" + value; ontProperty = p.getHistoryOntProperty(); }else{ id2 = modelOntologyNameSpace + "#" + value; ontProperty = p.getOntProperty(); }
					// Cleared inside the loop, so for a functional property only the last target
					// given remains.
					if (p.isFunctional()){ind.removeAll(ontProperty);}
					Individual ind2 = model.getIndividual(id2);
					ind.addProperty(ontProperty, ind2);
				}
			}
		}
	}

	
	// Borra el valor de una propiedad.
	public void removeContextItem(OntoClass c, ContextItem ci, Individual ind, boolean writeHistory){
		String pname = ci.getPropertyName();
		OntoProperty p = scheme.getProperty(pname);
		if(p == null){ throw new RuntimeException("La propiedad [" + pname + "] no existe");}

		if(ci.getType() != p.getType()){ Log.ocpLog("El tipo del valor que se quiere borrar en [" + ci.getPropertyName() + "] no coincide ]"); throw new RuntimeException("El tipo del valor que se quiere borrar en [" + ci.getPropertyName() + "] no coincide ]");}
		if(!c.containsProperty(pname)){ Log.ocpLog("Property [" + ci.getPropertyName() + "] not exits on entity [" + c.getName() + "]");throw new RuntimeException("Property [" + ci.getPropertyName() + "] not exits on entity [" + c.getName() + "]");}
		if(ci instanceof ContextItemRelation){
			// Caso de borrar una relacion
			ContextItemRelation cir = (ContextItemRelation) ci;
			Iterator it = cir.getValues().iterator();
			while(it.hasNext()){
				String entity = (String) it.next();
				// Splits at the first dash only, so "Room-7-4" gives class "Room" and id "7-4".
				String aux[] = entity.split("-", 2); 
				String className = aux[0];
				String id = aux[1];
				if(!p.containsRange(className)){ throw new RuntimeException("La clase [" + className + "] no existe en el rango de [" + p.getName() + "]");}

				String id2;
				OntProperty ontProperty = null;
				if(writeHistory){ id2 = historyModelOntologyNameSpace + "#" + entity; ontProperty = p.getHistoryOntProperty(); }else{ id2 = modelOntologyNameSpace + "#" + entity; ontProperty = p.getOntProperty(); }
				Individual ind2 = model.getIndividual(id2);
				if(ind2 == null){ throw new RuntimeException("El individuo con id [" + id2 + "] no existe"); }
				ind.removeProperty(ontProperty, ind2);
				
			}
		}else{
			OntProperty ontProperty = null;
			if(writeHistory){ ontProperty = p.getHistoryOntProperty(); }else{ ontProperty = p.getOntProperty(); }
			
			Iterator it = ci.getValues().iterator();
			while(it.hasNext()){
				Object o = it.next();
				// The literal to remove is rebuilt from the Java value, so it only removes a
				// stored literal equal to that typed literal. A date is built as writeContextItem
				// writes it.
				Literal borrar = (o instanceof Date)
						? model.createTypedLiteral(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format((Date) o), OntoProperty.getXSDDatatype(p.getType()))
						: model.createTypedLiteral(o);
				ind.removeProperty(ontProperty, borrar);  
			}
		}
	}

	
	/**
	 * Static counter shared by writeContext, removeContext and writeContextEntityRelation. It
	 * drives the periodic flush.
	 */
	static long escritura = 0; 
	
	
	
	/**
	 * Creates the entity or updates it, always in the model namespace. With history on, it also
	 * writes snapshot seq, which holds the given items plus copies of untouched properties. It
	 * returns whether the new-entity path was taken. forceNew takes that path even for an existing
	 * individual, so its seq restarts at 1.
	 */
	public synchronized boolean writeContext(ContextEntityItems items, boolean writeHistory, boolean forceNew) {
		// NUEVA HISTORIA:
		Individual hind = null;
		if(this.historyWriteType ==  HISTORYWRITE_NONE){ writeHistory = false; }
		
		escritura++;
		// The mask is true when the low five bits are all set: at counts 31, 63, 95 and so on,
		// once every 32 calls.
		if (( escritura & 0x1F) == 0x1F) {
			Log.ocpLog("DB FLUSH.");
			ontologyModel.flush();
		}
		// --------------
		
		// Guardamos en 'oid' el identificador global
		String oid = items.getGlobalId();
		// --------------
		
		
		Date ts = new Date(System.currentTimeMillis());
		// Relies on the global id having the form Class-id, which every lookup in this class uses.
		Individual ind = model.getIndividual(modelOntologyNameSpace + "#" + items.getGlobalId());  // Lo encuentra?
		boolean nuevo = (ind == null);
		if(forceNew){nuevo = true;}
		
		// - Que exsista la clase
		OntoClass c = scheme.getClass(items.getEntityClassName());
		if(c == null){ Log.ocpLog("Class [" + items.getEntityClassName() + "] not exits on domain ontology"); throw new RuntimeException("Class [" + items.getEntityClassName()+"] not exits on domain ontology");}
		OntClass jc = c.getOntClass();

		OntClass hjc = c.getHistoryOntClass();
		int seq;
		// New entity: the individual and snapshot 1 get the same items. Relation items in the
		// snapshot point at the targets' current snapshots. oid is written to both as the global
		// id.
		if(nuevo){
			ind = jc.createIndividual(modelOntologyNameSpace + "#" + items.getGlobalId());
			
			if(writeHistory){
				// NUEVA HISTORIA
				hind = hjc.createIndividual(historyModelOntologyNameSpace + "#" + items.getGlobalId() + "-" + 1);
			}
			// Colocamos las propiedades que nos han pasado
			for(ContextItem ci : items.getItems()){
				writeContextItem(c, ci, ind, false);
				if(writeHistory){
					ContextItem hci = getHistoryContextItemRelation(ci);
					writeContextItem(c, hci, hind, true);
				}
			}
			seq = 1;
			ContextItem ciOid = new ContextItemString("oid", oid);
			writeContextItem(c, ciOid, ind, false);
			if(writeHistory){
				writeContextItem(c, ciOid, hind, true);
			}

			Log.logInfo("write: NEW "  + oid);
		}else{
			// Incrementamos secuencia:
			// ------------------------
			ContextItem ciSeq = ContextItem.loadItems(ind, scheme.getProperty("seq"), false);
			if(ciSeq == null){ Log.ocpLog("Property seq not defined on Individual [" + items.getGlobalId() + "]"); throw new RuntimeException("Property seq not defined on Individual [" + items.getGlobalId() + "]");}
			seq = ciSeq.getValueInt();
			seq++;
			// ------------------------
			
			Log.logInfo("UPDATE " + oid);

			if(writeHistory){
				// NUEVA HISTORIA:
				hind = hjc.createIndividual(historyModelOntologyNameSpace + "#" + items.getGlobalId() + "-" + seq);
			}
			// Guardo un hashmap con las propiedades que vamos escribiendo, para luego copiar
			// las historias anteriores que no cambian.
			HashMap<String, Boolean> hp = new HashMap<String, Boolean>();
			
			// Escribir propiedades de la historia:
			for(ContextItem ci : items.getItems()){
				writeContextItem(c, ci, ind, false);
				hp.put(ci.getPropertyName(), true);
				if(writeHistory){
					ContextItem hci = getHistoryContextItemRelation(ci);
					writeContextItem(c, hci, hind, true);
				}
			}
			
			if(writeHistory){
				// Deletes snapshot seq-limit after the new one is created, so limit snapshots
				// remain. Example: limit 3 and seq 5 delete snapshot 2 and keep 3, 4 and 5. Every
				// history property is removed before the individual itself is removed.
				int limit = c.getHistoryInstancesLimit();
				
				if(limit != 0 && seq > limit){
					Individual hind_todelete = model.getIndividual(historyModelOntologyNameSpace + "#" + items.getGlobalId() + "-" + (seq-limit));
					for(OntoProperty p : c.getPropertiesList()){
						hind_todelete.removeAll(p.getHistoryOntProperty());
					}					
					hind_todelete.remove();
				}
				// ------------
				
				ContextItem ciOid = new ContextItemString("oid", oid);
				writeContextItem(c, ciOid, hind, true);
			
				// Hago una copia de la historia anterior:
				for(OntoProperty p : c.getPropertiesList()){
					
					// The current individual still holds the previous values of untouched
					// properties, so they are copied into the new snapshot. oid, seq and ts are
					// skipped because they are written separately.
					if(!hp.containsKey(p.getName()) && !p.getName().equals("oid") && !p.getName().equals("seq") && !p.getName().equals("ts")){
						ContextItem ci = ContextItem.loadItems(ind, scheme.getProperty(p.getName()), false);
					if (ci !=null && ci.getValues()!=null)	{
						ContextItem hci = getHistoryContextItemRelation(ci);
						writeContextItem(c, hci, hind, true);
					}
					}
				}
			}				

		} // end new or update
		
		// seq and ts are written last, to the current individual and to the snapshot. Both get the
		// same values, and historyGetContextEntity later compares that ts.
		ContextItem ciSeq = new ContextItemInt("seq", seq);
		writeContextItem(c, ciSeq, ind, false);
		if(writeHistory){
			writeContextItem(c, ciSeq, hind, true);
		}
				
		ContextItem ciTs = new ContextItemDatetime("ts", ts);
		writeContextItem(c, ciTs, ind, false);
		if(writeHistory){
			writeContextItem(c, ciTs, hind, true);
		}
		// --------------
		

		return nuevo;
	}
	
	
	
	/**
	 * Loads a single property of one individual into a new ContextEntityItems. It throws when no
	 * item is loaded for that property.
	 */
	public synchronized ContextEntityItems getContextItems(String entityClassName, String id, String relationName) {
		ContextEntityItems result = new ContextEntityItems(entityClassName, id);
		
		Individual ind = model.getIndividual(modelOntologyNameSpace + "#" + result.getGlobalId());  // Lo encuentra?
		// - Que exsista la clase
		OntoClass c = scheme.getClass(result.getEntityClassName());
		if(c == null){ Log.ocpLog("Class [" + result.getEntityClassName() + "] not exits on domain ontology"); throw new RuntimeException("Class [" + result.getEntityClassName()+"] not exits on domain ontology");}
		
		{
			ContextItem ci = ContextItem.loadItems(ind, scheme.getProperty(relationName), false);
			if(ci == null){ Log.ocpLog("Property seq not defined on Individual [" + result.getGlobalId() + "]"); throw new RuntimeException("Property seq not defined on Individual [" + result.getGlobalId() + "]");}
			result.addContextItem(ci);
		}
	
		return result;
	}
	
	/**
	 * Removes the given values from an existing entity, then raises seq and stamps ts like an
	 * update. The snapshot copies every property still defined after the removal, because the
	 * removed values are already gone. The individual must exist and carry seq.
	 */
	public synchronized void removeContext(ContextEntityItems items, boolean writeHistory) {
		// NUEVA HISTORIA:
		Individual hind = null;
		if(this.historyWriteType ==  HISTORYWRITE_NONE){ 
			writeHistory = false; 
		}
		
		escritura++;
		if ( (escritura & 0x1F) == 0x1F) {
			Log.ocpLog("DB FLUSH.");
			ontologyModel.flush();
		}

		String oid = items.getGlobalId();
 
		Date ts = new Date(System.currentTimeMillis());
		Individual ind = model.getIndividual(modelOntologyNameSpace + "#" + items.getGlobalId());  // Lo encuentra?
						
		// - Que exsista la clase
		OntoClass c = scheme.getClass(items.getEntityClassName());
		if(c == null){ Log.ocpLog("Class [" + items.getEntityClassName() + "] not exits on domain ontology"); throw new RuntimeException("Class [" + items.getEntityClassName()+"] not exits on domain ontology");}
		OntClass jc = c.getOntClass();
			

		OntClass hjc = c.getHistoryOntClass();
		int seq;

			
		// Incrementamos secuencia:
		// ------------------------
		ContextItem ciSeq = ContextItem.loadItems(ind, scheme.getProperty("seq"), false);
		if(ciSeq == null){ Log.ocpLog("Property seq not defined on Individual [" + items.getGlobalId() + "]"); throw new RuntimeException("Property seq not defined on Individual [" + items.getGlobalId() + "]");}
		seq = ciSeq.getValueInt();
		seq++;
		// ------------------------
			
		Log.logInfo("UPDATE " + oid);

		if(writeHistory){
			// NUEVA HISTORIA:
			hind = hjc.createIndividual(historyModelOntologyNameSpace + "#" + items.getGlobalId() + "-" + seq);
		}
		
		// Borramos las propiedades indicadas:
		for(ContextItem ci : items.getItems()){
			// Removals run before the snapshot copy, so the snapshot never holds the removed
			// values.
			removeContextItem(c, ci, ind, false);
		}
			
		if(writeHistory){
			int limit = c.getHistoryInstancesLimit();
			
			// Trims old snapshots exactly as writeContext does: with limit 3 and seq 5, snapshot 2
			// is deleted.
			if(limit != 0 && seq > limit){
				Individual hind_todelete = model.getIndividual(historyModelOntologyNameSpace + "#" + items.getGlobalId() + "-" + (seq-limit));
				for(OntoProperty p : c.getPropertiesList()){
					hind_todelete.removeAll(p.getHistoryOntProperty());
				}					
				hind_todelete.remove();
			}
			// ------------
				
			ContextItem ciOid = new ContextItemString("oid", oid);
			writeContextItem(c, ciOid, hind, true);
			// Hago una copia de la historia anterior:
			for(OntoProperty p : c.getPropertiesList()){
					
				if(!p.getName().equals("oid") && !p.getName().equals("seq") && !p.getName().equals("ts")){
					ContextItem ci = ContextItem.loadItems(ind, scheme.getProperty(p.getName()), false);
					// Properties left with no values after the removal are not copied into the
					// snapshot.
					if (ci !=null && ci.isDefined()){
						ContextItem hci = getHistoryContextItemRelation(ci);
						writeContextItem(c, hci, hind, true);
					}
				}
			}
		}				

		
		ciSeq = new ContextItemInt("seq", seq);
		writeContextItem(c, ciSeq, ind, false);
		if(writeHistory){
			writeContextItem(c, ciSeq, hind, true);
		}
				
		ContextItem ciTs = new ContextItemDatetime("ts", ts);
		writeContextItem(c, ciTs, ind, false);
		if(writeHistory){
			writeContextItem(c, ciTs, hind, true);
		}
		// --------------
	
	}

	
	
	/**
	 * Adds the given items without raising seq or changing ts. With history on, it writes them
	 * into the existing snapshot numbered seq, which it looks up and does not create. The return
	 * value is false on every path.
	 */
	public synchronized boolean writeContextEntityRelation(ContextEntityItems items, boolean writeHistory) {
		// NUEVA HISTORIA:
		Individual hind = null;
		if(this.historyWriteType ==  HISTORYWRITE_NONE){ writeHistory = false; }
		
		escritura++;
		if ((escritura & 0x1F) == 0x1F) {
			Log.ocpLog("DB FLUSH.");
			ontologyModel.flush();
		}
		// --------------
		
		// Guardamos en 'oid' el identificador global
		String oid = items.getGlobalId();
		
		Individual ind = model.getIndividual(modelOntologyNameSpace + "#" + items.getGlobalId());  // Lo encuentra?
		
		// - Que exsista la clase
		OntoClass c = scheme.getClass(items.getEntityClassName());
		if(c == null){ Log.ocpLog("Class [" + items.getEntityClassName() + "] not exits on domain ontology"); throw new RuntimeException("Class [" + items.getEntityClassName()+"] not exits on domain ontology");}
		
		// Leemos su secuencia
		ContextItem ciSeq = ContextItem.loadItems(ind, scheme.getProperty("seq"), false);
		if(ciSeq == null){ Log.ocpLog("Property seq not defined on Individual [" + items.getGlobalId() + "]"); throw new RuntimeException("Property seq not defined on Individual [" + items.getGlobalId() + "]");}
		int seq = ciSeq.getValueInt();
				
		if(writeHistory){
			// NUEVA HISTORIA
			hind = model.getIndividual(historyModelOntologyNameSpace + "#" + items.getGlobalId() + "-" + seq);
		}
			// Colocamos las propiedades que nos han pasado
		for(ContextItem ci : items.getItems()){
			writeContextItem(c, ci, ind, false);
			if(writeHistory){
				ContextItem hci = getHistoryContextItemRelation(ci);
				writeContextItem(c, hci, hind, true);
			}
		}

		return false;
	}
	
	
	
	private void printStatements(String uri) {
		printStatements( uri, model.getBaseModel() );
	}
	/**
	 * Debug dump to standard output. A null uri lists every statement. Statements whose subject
	 * has no local name are skipped.
	 */
	private void printStatements(String uri, Model model) {
        System.out.println( "printStatements(" + uri + ", model)"  );
	    Selector selector;
        if (uri == null)
         selector = new SimpleSelector((Resource)null, null, (RDFNode)null);
        else
         selector = new SimpleSelector(model.getResource(uri), (Property)null, (RDFNode)null);
        
        // allocate the iterator
        StmtIterator iter = model.listStatements(selector);
        while (iter.hasNext()) {
            Statement statement = iter.nextStatement();  // get next statement
            String subjectName = statement.getSubject().getLocalName(); // get the subject
            String objectValue = statement.getObject().toString();   // get the object
            String predicateName = statement.getPredicate().getLocalName();
	    
	    if (subjectName==null)
		continue;
	    
            System.out.println( subjectName + " * " + predicateName + " * " + objectValue );
        }
    } 
	
	/**
	 * Builds only a history snapshot and leaves the current individual and old snapshots as they
	 * are. A new entity gets snapshot 1, with the given items and a default item for each other
	 * property. An update gets snapshot seq+1, with the given items and the untouched properties
	 * copied from snapshot seq.
	 */
	private void writeContextHistory(boolean nuevo, Date ts, ContextEntityItems items){
		Individual hind = null;
		
		// Guardamos en 'oid' el identificador global
		String oid = items.getGlobalId();

		Individual ind = model.getIndividual(modelOntologyNameSpace + "#" + items.getGlobalId());  // Lo encuentra?
		
		// - Que exsista la clase
		OntoClass c = scheme.getClass(items.getEntityClassName());
		c.getOntClass();

		OntClass hjc = c.getHistoryOntClass();
		int seq;
		if(nuevo){
			hind = hjc.createIndividual(historyModelOntologyNameSpace + "#" + items.getGlobalId() + "-" + 1);
			HashMap<String, Boolean> hp = new HashMap<String, Boolean>();
			// Colocamos las propiedades que nos han pasado
			for(ContextItem ci : items.getItems()){
				hp.put(ci.getPropertyName(), true);
				ContextItem hci = getHistoryContextItemRelation(ci);
				writeContextItem(c, hci, hind, true);
			}

			// Rellenamos los valores por defecto de las propiedades que no nos hayan pasado
			for(OntoProperty p : c.getPropertiesList()){
				if(!hp.containsKey(p.getName()) && !p.getName().equals("oid") &&  !p.getName().equals("ts") && !p.getName().equals("seq")){
					// Properties not given, apart from oid, ts and seq, get the item returned by
					// ContextItem.createDefaultContextItemYANOSEUSA.
					ContextItem defaultCi = ContextItem.createDefaultContextItemYANOSEUSA(p);
					writeContextItem(c, defaultCi, hind, true);
				}
			}
			hp = null;
			seq = 1;
			ContextItem ciOid = new ContextItemString("oid", oid);
			writeContextItem(c, ciOid, hind, true);

			Log.logInfo("history NEW "  + oid);
		}else{
			// Incrementamos secuencia:
			// ------------------------
			ContextItem ciSeq = ContextItem.loadItems(ind, scheme.getProperty("seq"), false);
			// Reads seq from the current individual, which must carry one.
			seq = ciSeq.getValueInt();
			seq++;
			// ------------------------
			
			Log.logInfo("history UPDATE " + oid);
				hind = hjc.createIndividual(historyModelOntologyNameSpace + "#" + items.getGlobalId() + "-" + seq);
				// Guardo un hashmap con las propiedades que vamos escribiendo, para luego copiar
				// las historias anteriores que no cambian.
				HashMap<String, Boolean> hp = new HashMap<String, Boolean>();
				// Escribir propiedades de la historia:
				for(ContextItem ci : items.getItems()){
					hp.put(ci.getPropertyName(), true);
					ContextItem hci = getHistoryContextItemRelation(ci);
					writeContextItem(c, hci, hind, true);
				}
				// Hago una copia de la historia anterior:
				Individual hind_old = model.getIndividual(historyModelOntologyNameSpace + "#" + items.getGlobalId() + "-" + (seq-1));
				for(OntoProperty p : c.getPropertiesList()){
					if(!hp.containsKey(p.getName()) && !p.getName().equals("oid") && !p.getName().equals("seq") && !p.getName().equals("ts")){
						// Read with true, as readContext does for snapshots, so the history
						// property of the previous snapshot is loaded.
						ContextItem ci_old = ContextItem.loadItems(hind_old, scheme.getProperty(p.getName()), true);
						ContextItem hci = getHistoryContextItemRelation(ci_old);
						writeContextItem(c, hci, hind, true);
					}
				}
				hp = null;
		}

		ContextItem ciOid = new ContextItemString("oid", oid);
		writeContextItem(c, ciOid, hind, true);

		ContextItem ciSeq = new ContextItemInt("seq", seq);
		writeContextItem(c, ciSeq, hind, true);
		ContextItem ciTs = new ContextItemDatetime("ts", ts);
		writeContextItem(c, ciTs, hind, true);
		
	}
	// ----------------------------------------------------------------------------
	
	
	
	public synchronized ContextItem readContextItems(String entityClassName, String id, String propertyName) {
		return readContextItemAux(entityClassName, id, propertyName, true);
	}
	public synchronized ContextItem readContextItem(String entityClassName, String id, String propertyName) {
		return readContextItemAux(entityClassName, id, propertyName, false);
	}
	/**
	 * Checks in turn that the class, the individual Class-id in the model namespace and the
	 * property all exist, and throws on the first one missing. The property is not checked against
	 * the class.
	 */
	private synchronized ContextItem readContextItemAux(String entityClassName, String id, String propertyName, boolean asASet) {
		OntoClass c = scheme.getClass(entityClassName);
		if(c == null){ Log.ocpLog("Class [" + entityClassName + "] not exits on domain ontology"); throw new RuntimeException("Class [" + entityClassName+"] not exits on domain ontology");}
		Individual ind = model.getIndividual(modelOntologyNameSpace + "#" + entityClassName + "-" + id);
		if(ind == null){Log.ocpLog("Individual [" + id + "] of [" + entityClassName + "] not exits on domain ontology"); throw new RuntimeException("Individual [" + id + "] of [" + entityClassName+"] not exits on domain ontology");}
		OntoProperty p = scheme.getProperty(propertyName);
		if(p == null){Log.ocpLog("Property [" + propertyName + "] of [" + entityClassName + "] not exits on domain ontology"); throw new RuntimeException("Property [" + propertyName + "] of [" + entityClassName+"] not exits on domain ontology");}
		if(asASet){
			// NUEVA HISTORIA
			return ContextItem.loadItems(ind, p, false);
		}else{
			return ContextItem.loadItems(ind, p, false);
		}
	}
	
	// -----------------------------------------------------------------------------------
	public synchronized ContextEntityItems readContext(String entityClassName, String id, boolean fromHistory) {
			OntoClass c = scheme.getClass(entityClassName);
			if(c == null){Log.ocpLog("Class [" + entityClassName + "] not exits on domain ontology"); throw new RuntimeException("Class [" + entityClassName+"] not exits on domain ontology");}
			ContextEntityItems items = new ContextEntityItems(entityClassName, id);
			Individual ind;
			
			if(fromHistory){
				// NUEVA HISTORIA
					ind = model.getIndividual(historyModelOntologyNameSpace + "#" + items.getGlobalId());
			}else{ 
				ind = model.getIndividual(modelOntologyNameSpace + "#" + items.getGlobalId());
			}
			
			
			
			if(ind == null){ Log.ocpLog("Individual [" + id + "] of [" + entityClassName + "] not exits on domain ontology"); throw new RuntimeException("Individual [" + id + "] of [" + entityClassName+"] not exits on domain ontology");}
			for(OntoProperty p : c.getPropertiesList()){
				// fromHistory is passed on, so snapshots are read through their history
				// properties.
				ContextItem ci = ContextItem.loadItems(ind, p, fromHistory);
				if(ci != null){
					items.addContextItem(ci);
				}
			}
			return items;
	}
	
	public static String RDF_PROPERTY_TYPE = "http://www.w3.org/1999/02/22-rdf-syntax-ns#type";
	
	/**
	 * Snapshots are created from the history class, so they do not match this selector and only
	 * current entities are listed.
	 */
	public synchronized List<String> getContextEntityIds(String entityClassName) {
		List<String> ids = new ArrayList<String>();
		// Only asserted rdf:type triples in the base model are matched, so inferred memberships
		// are not listed. Each id is the part of the local name after its first dash.
		Property p = model.getBaseModel().getProperty(RDF_PROPERTY_TYPE);
		Selector selector = new SimpleSelector(null, p, scheme.getClass(entityClassName).getOntClass());
	    StmtIterator iter = model.getBaseModel().listStatements(selector);
	    while (iter.hasNext()) {
	        Statement statement = iter.nextStatement();  // get next statement
	        String jenaId = statement.getSubject().getLocalName();
	        // Example: "Room-7" gives "7". A local name with no dash gives the whole name, since
	        // indexOf returns -1.
	        ids.add(jenaId.substring(jenaId.indexOf('-') + 1 ));
	    }

	    return ids;
	    
	}
	
	/**
	 * Writes to the first name of the form filename-i.owl, counting from 1, that does not exist.
	 * If dump-1.owl and dump-2.owl exist, it writes dump-3.owl. An IOException is printed, not
	 * thrown.
	 */
	public synchronized void writeModel(String filename){
		FileOutputStream fos; 
		String fn = null; 
			
		try {
			int i = 0;
			File f ;            
			do
			{
				i ++;
				f = new File ( filename + "-" + i + ".owl" );
			} while ( f.exists() );

			fn = filename + "-" + i +  ".owl";
			fos = new FileOutputStream (fn);

			// These prefixes stay set on the shared model after the write.
			model.setNsPrefix("history", historyModelOntologyNameSpace + "#");
			model.setNsPrefix("", modelOntologyNameSpace + "#");
			model.getWriter().setProperty("xmlbase","yes");
			
			// Lists the types that the RDF/XML-ABBREV writer may write as typed elements rather
			// than as separate rdf:type statements.
			model.getWriter().setProperty("prettyTypes",new Resource[]{
			OWL. Ontology, OWL .   DatatypeProperty ,
			OWL. Class, 
			OWL. ObjectProperty ,	OWL .   DatatypeProperty ,	    OWL. TransitiveProperty,

			OWL. SymmetricProperty ,
			OWL. FunctionalProperty ,
			OWL. InverseFunctionalProperty ,
	
			DAML_OIL. Ontology ,
			DAML_OIL. Datatype ,

			 RDFS. Datatype ,
			DAML_OIL. Class ,

			 RDFS. Class ,	    DAML_OIL. Property ,
			 RDF .	     Property ,		    DAML_OIL. ObjectProperty ,
			DAML_OIL. DatatypeProperty ,
			DAML_OIL. TransitiveProperty ,
			DAML_OIL. UnambiguousProperty ,
			DAML_OIL. UniqueProperty ,
			});
			model.write( fos , "RDF/XML-ABBREV");
			fos.close();
		}
		catch (IOException ex)   {
			System.out.println ("No puedo abrir fichero " +  fn);
			System.out.println ( ex );
		}
	    
	}
	
	public void closeModel(){
	}
	
	// --------------------------------------------------------------------
	public Scheme getScheme(){
		return scheme;
	}
	// --------------------------------------------------------------------
	// Cosas relacionadas con reasoning:
	
	// Para manejar las excepciones del Reasoner.
	class OCPReasoningException extends RuntimeException{
		OCPReasoningException(String cause){
			super(cause);
		}
	}
	
	// Convierte una statement (subject, predicate, object) en un ContextEntityItems.
	// Devuelve null si el sujeto literal no contiene el id de la entidad.
	private ContextEntityItems statementToContextEntityItems(Statement st){
		Property prop = st.getPredicate();
		RDFNode obj = st.getObject();
		String propertyName = prop.getLocalName();
		if(propertyName.equals("type")){
			System.err.println("Inference Process Error when trying to analyze rule deduction. Propery 'type' is unsopported yet.\nStatement: " + st);
			throw new OCPReasoningException("Inference Process Error when trying to analyze rule deduction. Propery 'type' is unsopported yet.\nStatement: " + st);
		}
		if(prop.isLiteral()){
			System.err.println("Inference Process Error when trying to analyze rule deduction. Literal deduction is unsopported yet.\nStatement: " + st);
			throw new OCPReasoningException("Inference Process Error when trying to analyze rule deduction. Literal deduction is unsopported yet.\nStatement: " + st);
		}
		if(prop.isProperty()){
			// case WRITE PROPERTY
			if(obj.isLiteral()){
				if(debug)System.out.println("REASONING: We've reasoned a literal statement: " + st);
				Resource subject = st.getSubject();
				
				String subjectv = subject.getLocalName();

				// Cogemos id e id_entidad:
				String[] split = subjectv.split("-", 2);
			
				String entityName=null, id=null;
				// In the literal case, a subject with no dash is skipped by returning null, while
				// the relation case below throws.
				if(split.length==2){
					entityName = split[0];
					id = split[1];
				}else{
					return null;
				}
				ContextEntityItems contextItems = new ContextEntityItems(entityName, id);
				// The Java class of the literal value picks the item type. Values of other
				// classes, such as Long or Double, throw.
				Object value = st.getLiteral().getValue();
				if(value instanceof Date){
					Date val = (Date) value;
					contextItems.addContextItem(new ContextItemDatetime(propertyName, val));
				}else if(value instanceof Boolean){
					Boolean val = (Boolean) value;
					contextItems.addContextItem(new ContextItemBoolean(propertyName, val));
				}else if(value instanceof Float){
					Float val = (Float) value;
					contextItems.addContextItem(new ContextItemFloat(propertyName, val));
				}else if(value instanceof Integer){
					Integer val = (Integer) value;
					contextItems.addContextItem(new ContextItemInt(propertyName, val));
				}else if(value instanceof String){
					String val = (String) value;
					contextItems.addContextItem(new ContextItemString(propertyName, val));
				}else{
					System.err.println("Error. NOT EXPECTED TYPE.");
					throw new OCPReasoningException("NOT EXPECTED TYPE");
				}
				return contextItems;
			// case WRITE RELATION	
			}else if(obj.isResource()){
				if(debug)System.out.println("REASONING: We've reasoned a property statement: " + st);
				Resource subject = st.getSubject();
				Resource resource = st.getResource(); 
				String subjectv = subject.getLocalName();
				String resourcev = resource.getLocalName();
				
				// Cogemos id e id_entidad:
				String[] split = subjectv.split("-", 2);
				
				String entityName=null, entityId=null;
				String resourceName=null, resourceId=null;
				 
				if(split.length==2){
					entityName = split[0];
					entityId = split[1];
				}else{
					throw new OCPReasoningException("Inference Process Error when trying to analyze rule deduction. Subject entity is incorrect: " + subjectv);
				}
				
				// The object is split like the subject, so "Door-3" becomes a relation to class
				// "Door" with id "3".
				split = resourcev.split("-", 2);
				if(split.length==2){
					resourceName = split[0];
					resourceId = split[1];
				}else{
					throw new OCPReasoningException("Inference Process Error when trying to analyze rule deduction. Resource entity is incorrect: " + resourcev);
				}
				
				ContextEntityItems contextItems = new ContextEntityItems(entityName, entityId); 
				contextItems.addContextItem(new ContextItemRelation(propertyName, resourceName, resourceId));
				return contextItems;
			}
		}
		System.err.println("Inference Process Error when trying to analyze rule deduction. This type of propery is unsopported yet for this statement: " + st);
		throw new OCPReasoningException("Inference Process Error when trying to analyze rule deduction. This type of propery is unsopported yet for this statement: " + st);
	}
	
	static int totalE;
	
	// Devuelve las deducciones del razonador como una lista de ContextEntityItems
	public synchronized List<ContextEntityItems> doReasoning(){		
		if(reasoningEnabled==false) return null;
		InfModel modellocal = ModelFactory.createInfModel(grr, model);
			
		List<ContextEntityItems> cei = null;
		Model m = modellocal.getDeductionsModel();
		if(m != null){
			StringWriter sw = new StringWriter();

			try{
				// The deductions are serialized on every call, but the text is printed only in
				// debug mode, and a serialization failure is only printed.
				m.write(sw);
			}catch(Exception e){
				System.err.println("Exception in m.write(): " + e.getMessage());
			}
			StmtIterator it = m.listStatements();
			if(debug){
				if(m.size()>0){
					System.out.println("Inferred information (in RDF):\n" + sw.toString() + " - INFERRED INFORMATION END\n");
				}else{
					System.out.println("No inferred information.");
				}
			}

			// Convertimos cada deduccion en un ContextEntityItems
			while(it.hasNext()){
				// The list is created on the first statement, which is why an empty deductions
				// model yields null.
				if(cei == null){ cei = new LinkedList<ContextEntityItems>();}
				try{
					Statement st = it.nextStatement();
					ContextEntityItems c = statementToContextEntityItems(st);
					if(c != null) 
						cei.add(c);
				}catch(Exception e){
					System.err.print("Caught Exception:");
					e.printStackTrace();
				}
			}		

		}
		
		return cei;
	}
	
	/**
	 * Same effect as unload: the next getInstance runs the constructor again.
	 */
	public static void setInstanceToNull(){
		instance = null;
	}
	
	/**
	 * Prints every current entity of each Scheme class, read from the model namespace. Unless
	 * history writing is HISTORYWRITE_NONE, it then prints every kept snapshot of each entity,
	 * oldest first.
	 */
	public void printAll() {
		System.out.println("################### Entidades de la memoria de trabajo ###################");
		List<String> listClassNames = scheme.getClassesNames();
		for(String className:listClassNames){
			List<String> ids = getContextEntityIds(className);
			for(String id: ids){
				System.out.println(className + ", " + id + ":");
				ContextEntityItems cei = this.readContext(className, id, false);
				System.out.println(cei);
			}
			System.out.println("");
		}

		// The history is printed as the snapshots that the history limit keeps, up to lastSeq, for each entity.
		if(historyWriteType!=HISTORYWRITE_NONE){
			System.out.println("################### HISTORICO ###################");
			for(String className:listClassNames){
				List<String> ids = getContextEntityIds(className);
				for(String id: ids){
					String jenaId = className + "-" + id;
					
					OntoClass c = scheme.getClass(className);
				
					int lastSeq = getLastSeq(jenaId);
					// Uses the same range as historyGetContextEntityAll: with limit 3 and lastSeq
					// 5, snapshots 3 to 5.
					for (int i = firstKeptSeq(c, lastSeq); i<=lastSeq; i++) {
						ContextEntityItems cei = this.readContext(className, id + "-" + i, true);
						System.out.println(cei);
					}
				}
				System.out.println("");
			}
		}
	}
}
