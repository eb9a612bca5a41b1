/*
 * Runs the hospital and patient scenarios against a started ContextServiceImpl and checks the
 * context they leave and the notifications a consumer receives. It also launches TestLocalOCP in a
 * process of its own, checking the log it writes and that it still exits normally when that log
 * cannot be opened.
 */
package ocp.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import ocp.TestSupport;
import ocp.service.ContextEntityItems;
import ocp.service.impl.ContextServiceImpl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ScenariosTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void hospitalAndPatientScenariosRunWithTheScenarioConsumer() throws Exception {
		ContextServiceImpl cs = TestSupport.startService();
		final List<String> told = new CopyOnWriteArrayList<String>();
		// Records each notification as "new" or "change" plus the entity's global id, then passes
		// it on so the scenario consumer still reacts.
		Consumer consumer = new Consumer("scenario", cs, cs) {
			public void notifyNewContext(ContextEntityItems context) {
				told.add("new " + context.getGlobalId());
				super.notifyNewContext(context);
			}

			public void notifyContextChange(ContextEntityItems context) {
				told.add("change " + context.getGlobalId());
				super.notifyContextChange(context);
			}
		};
		// The consumer starts before the scenarios run, so it can see entities being created as
		// well as changed.
		consumer.start();
		new TestHospital1(cs);
		new TestPacientes1().run(cs);
		consumer.stop();

		assertEquals(84f, cs.getContextItemFloat("Person", "001", "pulse"), 0f);
		// Person 001 is expected to hold five history entries once both scenarios have run.
		assertEquals(5, cs.historyGetContextEntityAll("Person", "001").size());
		assertEquals("Room-101", cs.getContextItemRelation("Television", "101", "locatedInRoom").getValueGlobalId());
		assertEquals("Paco", cs.getContextItemString("Paciente", "1", "nombre"));
		assertEquals(38f, cs.getContextItemFloat("Paciente", "1", "temperatura"), 0f);
		assertEquals("Localizacion-1", cs.getContextItemRelation("Paciente", "4", "localizadoEn").getValueGlobalId());
		assertTrue(cs.getContextEntityIds("Paciente").containsAll(Arrays.asList("1", "2", "3", "4")));
		assertTrue(told.containsAll(Arrays.asList("new Hospital-1", "new Person-001", "change Person-001", "change Paciente-1")));
		assertFalse("not registered for Room", told.contains("change Room-101"));
	}

	@Test
	public void testLocalOcpMainWritesItsEntitiesAndExits() throws Exception {
		File dir = tmp.newFolder();
		Process p = TestSupport.runMain(dir, TestLocalOCP.class);
		// waitFor returns false if the process has not ended within 120 seconds, failing the test
		// instead of hanging it.
		assertTrue(p.waitFor(120, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());

		String log = new String(Files.readAllBytes(dir.toPath().resolve("ocpservice.log")), "UTF-8");
		for (String line : new String[] { "write: NEW Corridor-100", "write: NEW ActivitySensor-102", "write: NEW ActivitySensor-500" })
			assertTrue(line, log.contains(line));
		// Counts occurrences: n matches split the log into n + 1 pieces, and limit -1 keeps
		// trailing empty pieces so a match at the very end still counts; "aUbU" split on U gives
		// three pieces, two matches.
		assertEquals(2, log.split("UPDATE ActivitySensor-102", -1).length - 1);
	}

	@Test
	public void testLocalOcpMainRunsWhenItsLogFileCannotBeOpened() throws Exception {
		File dir = tmp.newFolder();
		// A directory with the log file's name makes opening the log for writing fail, yet the run
		// must still exit 0 and write its output to out.txt.
		new File(dir, "ocpservice.log").mkdir();
		Process p = TestSupport.runMain(dir, TestLocalOCP.class);
		assertTrue(p.waitFor(120, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());
		assertTrue(new String(Files.readAllBytes(dir.toPath().resolve("out.txt")), "UTF-8").contains("Hospital-0"));
	}
}
