package ocp.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.hp.hpl.jena.ontology.OntModelSpec;

import ocp.TestSupport;
import ocp.service.impl.ContextServiceImpl;
import ocp.util.Configuration;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.mindswap.pellet.jena.PelletReasonerFactory;

/**
 * The store: built fresh from the ontologies, then reopened with dbClean=false.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StoreTest {

	@Test
	public void a_individualsOfTheDomainOntologyAreLoadedAndAReopenedStoreKeepsItsEntities() throws Exception {
		ContextServiceImpl cs = TestSupport.startService();
		// Floor-0 and Hospital-0 stand in ontology/domain.owl
		assertEquals("central", cs.getContextItemString("Hospital", "0", "name"));
		assertFalse(cs.getContextItemBoolean("Floor", "0", "fire_presence"));
		assertEquals("Hospital-0", cs.getContextItemRelation("Floor", "0", "locatedInHospital").getValueGlobalId());
		assertEquals(1, cs.historyGetContextEntityLenght("Floor", "0"));
		cs.setContextItem("Corridor", "s1", "locationName", "hall");

		TestSupport.set("dbClean", "false");
		OntologyManagement.unload();
		cs = new ContextServiceImpl(OntologyManagement.getInstance());
		assertEquals("hall", cs.getContextItemString("Corridor", "s1", "locationName"));
		assertEquals("central", cs.getContextItemString("Hospital", "0", "name"));
	}

	@Test
	public void b_theModelLoadsWithPelletAndWithJenaAtFullReasoning() throws Exception {
		for (String reasoner : new String[] { "pellet", "jena" }) {
			OntologyManagement.unload();
			ContextServiceImpl cs = TestSupport.startService("dbClean", "false", "reasoning", "full", "areasoner", reasoner);
			assertSame(reasoner.equals("pellet") ? PelletReasonerFactory.THE_SPEC : OntModelSpec.OWL_MEM_RULE_INF,
					ReasoningSpec.getOntModelSpec());
			cs.setContextItem("Corridor", reasoner, "locationName", "exit");
			assertEquals("exit", cs.getContextItemString("Corridor", reasoner, "locationName"));
			assertEquals("hall", cs.getContextItemString("Corridor", "s1", "locationName"));
		}
	}

	@Test
	public void c_rulesWithJenaGiveTheMicroRuleSpec() throws Exception {
		Configuration.init();
		TestSupport.set("reasoning", "rules", "areasoner", "jena");
		assertSame(OntModelSpec.OWL_MEM_MICRO_RULE_INF, ReasoningSpec.getOntModelSpec());
	}
}
