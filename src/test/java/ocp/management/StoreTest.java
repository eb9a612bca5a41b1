/*
 * Tests how the ontology store is built and reopened: a fresh store loads the individuals of
 * ontology/domain.owl, a store reopened with dbClean set to false keeps the entities written
 * before, and the reasoning and areasoner settings pick the Jena OntModelSpec. The methods run in
 * name order because b reads the Corridor s1 written by a. Several tests call
 * OntologyManagement.unload() before getInstance(), so the next service is built on the changed
 * settings.
 */
package ocp.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import com.hp.hpl.jena.ontology.OntModelSpec;

import ocp.TestSupport;
import ocp.service.impl.ContextServiceImpl;
import ocp.util.Configuration;

import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;
import org.mindswap.pellet.jena.PelletReasonerFactory;

/**
 * The store: built fresh from the ontologies, then reopened with dbClean=false.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StoreTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void a_individualsOfTheDomainOntologyAreLoadedAndAReopenedStoreKeepsItsEntities() throws Exception {
		ContextServiceImpl cs = TestSupport.startService();
		// Floor-0 and Hospital-0 stand in ontology/domain.owl
		assertEquals("central", cs.getContextItemString("Hospital", "0", "name"));
		assertFalse(cs.getContextItemBoolean("Floor", "0", "fire_presence"));
		assertEquals("Hospital-0", cs.getContextItemRelation("Floor", "0", "locatedInHospital").getValueGlobalId());
		// A loaded individual already has one snapshot in its history.
		assertEquals(1, cs.historyGetContextEntityLenght("Floor", "0"));
		cs.setContextItem("Corridor", "s1", "locationName", "hall");

		// The override only matters for the store built after unload, which must then still hold
		// s1.
		TestSupport.set("dbClean", "false");
		OntologyManagement.unload();
		cs = new ContextServiceImpl(OntologyManagement.getInstance());
		assertEquals("hall", cs.getContextItemString("Corridor", "s1", "locationName"));
		assertEquals("central", cs.getContextItemString("Hospital", "0", "name"));
	}

	@Test
	public void b_theModelLoadsWithPelletAndWithJenaAtFullReasoning() throws Exception {
		// Each pass writes a Corridor whose id is the reasoner's name and still finds s1 from test
		// a, so the data outlives the switch of reasoner.
		for (String reasoner : new String[] { "pellet", "jena" }) {
			OntologyManagement.unload();
			ContextServiceImpl cs = TestSupport.startService("dbClean", "false", "reasoning", "full", "areasoner", reasoner);
			// With full reasoning, pellet must give Pellet's spec and jena the Jena OWL rule spec.
			assertSame(reasoner.equals("pellet") ? PelletReasonerFactory.THE_SPEC : OntModelSpec.OWL_MEM_RULE_INF,
					ReasoningSpec.getOntModelSpec());
			cs.setContextItem("Corridor", reasoner, "locationName", "exit");
			assertEquals("exit", cs.getContextItemString("Corridor", reasoner, "locationName"));
			assertEquals("hall", cs.getContextItemString("Corridor", "s1", "locationName"));
		}
	}

	@Test
	public void c_rulesWithJenaGiveTheMicroRuleSpec() throws Exception {
		// getOntModelSpec reads the current settings directly, so no service is started for this
		// check.
		Configuration.init();
		assertTrue(Configuration.containsProperty("reasoning"));
		TestSupport.set("reasoning", "rules", "areasoner", "jena");
		assertSame(OntModelSpec.OWL_MEM_MICRO_RULE_INF, ReasoningSpec.getOntModelSpec());
	}

	@Test
	public void d_individualIdsWithADashAndARangeOutsideTheSchemeLoad() throws Exception {
		// Inserts into a copy of domain.owl, before its Individuals marker, a property nextTo
		// whose range is an anonymous intersection of Room and Floor, and two Corridor individuals
		// whose ids hold dashes.
		String owl = new String(Files.readAllBytes(Paths.get("ontology", "domain.owl")), "UTF-8").replace("  <!-- Individuals",
				"  <owl:ObjectProperty rdf:about=\"#nextTo\"><rdfs:domain rdf:resource=\"#Corridor\"/><rdfs:range><owl:Class>"
				+ "<owl:intersectionOf rdf:parseType=\"Collection\"><owl:Class rdf:about=\"#Room\"/><owl:Class rdf:about=\"#Floor\"/>"
				+ "</owl:intersectionOf></owl:Class></rdfs:range></owl:ObjectProperty>\n"
				+ "  <Corridor rdf:about=\"#Corridor-a-1\"><locationName>east</locationName></Corridor>\n"
				+ "  <Corridor rdf:about=\"#Corridor-a-2\"><locationName>west</locationName></Corridor>\n  <!-- Individuals");
		File domain = tmp.newFile("domain.owl");
		Files.write(domain.toPath(), owl.getBytes("UTF-8"));
		OntologyManagement.unload();
		// debug prints the scheme, the range of nextTo with it
		ContextServiceImpl cs = TestSupport.startService("modelOntologyURL", domain.toURI().toString(), "debug", "true");

		// A global id is the class name, a dash and the id, so Corridor-a-1 is read back as id a-1
		// even though that id holds a dash of its own.
		assertEquals("east", cs.getContextItemString("Corridor", "a-1", "locationName"));
		assertEquals("west", cs.getContextItemString("Corridor", "a-2", "locationName"));
		assertEquals(1, cs.historyGetContextEntityLenght("Corridor", "a-1"));
		assertEquals(1, cs.historyGetContextEntityLenght("Corridor", "a-2"));
		// Both dashed ids must be listed among the Corridor ids, not only be readable one by one.
		assertTrue(cs.getContextEntityIds("Corridor").containsAll(Arrays.asList("a-1", "a-2")));
	}
}
