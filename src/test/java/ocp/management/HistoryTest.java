/*
 * Tests the snapshot history kept by the context service: reading the newest N snapshots, reading
 * by a time range, and the per-class write limit set by historyWriteLimit_Television. One service,
 * opened in start(), is shared by every test, so each test writes to its own entity ids to keep
 * their histories apart.
 */
package ocp.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import ocp.TestSupport;
import ocp.service.ContextEntityItems;
import ocp.service.impl.ContextServiceImpl;

import org.junit.BeforeClass;
import org.junit.Test;

public class HistoryTest {

	private static ContextServiceImpl cs;

	@BeforeClass
	public static void start() throws Exception {
		// Caps Television history at two snapshots; the Person checks in
		// aHistoryWriteLimitDropsTheOldestSnapshot expect no cap for a class without the setting.
		cs = TestSupport.startService("historyWriteLimit_Television", "2");
	}

	/**
	 * Maps each snapshot to its seq value, which counts writes to the entity, so the order of
	 * snapshots can be compared as a list such as [2, 3].
	 */
	private static List<Object> seqs(List<ContextEntityItems> snapshots) {
		List<Object> seqs = new ArrayList<Object>();
		for (ContextEntityItems cei : snapshots)
			seqs.add(cei.getContextItemValue("seq"));
		return seqs;
	}

	@Test
	public void lastNGivesTheNewestSnapshots() {
		for (float pulse : new float[] { 70f, 71f, 72f })
			cs.setContextItem("Person", "n1", "pulse", pulse);

		// Three writes give seq 1, 2 and 3; the last two come oldest first, as 2 then 3.
		assertEquals(Arrays.asList(2, 3), seqs(cs.historyGetContextEntityLastN("Person", "n1", 2)));
		assertEquals(72f, cs.historyGetContextEntityLastN("Person", "n1", 2).get(1).getContextItemValue("pulse"));
		assertEquals(Arrays.asList(1, 2, 3), seqs(cs.historyGetContextEntityLastN("Person", "n1", 3)));
		// Asking for more snapshots than exist gives an empty list, not the three that are there.
		assertTrue("fewer snapshots than asked", cs.historyGetContextEntityLastN("Person", "n1", 4).isEmpty());
	}

	@Test
	public void aDateRangeGivesTheSnapshotsWrittenInIt() throws Exception {
		for (float pulse : new float[] { 70f, 71f, 72f }) {
			cs.setContextItem("Person", "d1", "pulse", pulse);
			Thread.sleep(1100); // time stamps are kept to the second
		}
		List<ContextEntityItems> all = cs.historyGetContextEntityAll("Person", "d1");
		Date first = (Date) all.get(0).getContextItemValue("ts");
		Date last = (Date) all.get(2).getContextItemValue("ts");

		// the range starts after the first snapshot and ends on the newest
		assertEquals(Arrays.asList(2, 3), seqs(cs.historyGetContextEntity("Person", "d1", first, last)));
		// Ending one millisecond before the newest stamp drops seq 3, so the end bound counts as
		// inside the range.
		assertEquals(Arrays.asList(2), seqs(cs.historyGetContextEntity("Person", "d1", first, new Date(last.getTime() - 1))));
	}

	@Test
	public void aHistoryWriteLimitDropsTheOldestSnapshot() {
		for (String status : new String[] { "off", "on", "off" })
			cs.setContextItem("Television", "w1", "status", status);

		// The length still counts all three writes, while the readers below return only the two
		// kept snapshots.
		assertEquals(3, cs.historyGetContextEntityLenght("Television", "w1"));
		assertEquals(Arrays.asList(2, 3), seqs(cs.historyGetContextEntity("Television", "w1", new Date(0), new Date(Long.MAX_VALUE))));
		assertEquals(Arrays.asList(2, 3), seqs(cs.historyGetContextEntityAll("Television", "w1")));
		assertTrue("fewer snapshots kept than asked", cs.historyGetContextEntityLastN("Television", "w1", 3).isEmpty());
		for (float pulse : new float[] { 70f, 71f, 72f })
			cs.setContextItem("Person", "w1", "pulse", pulse);
		assertEquals("no limit for Person", 3, cs.historyGetContextEntityAll("Person", "w1").size());
	}

	@Test
	public void removesADateValue() {
		Date born = new Date(946684800000L);
		cs.setContextItem("Paciente", "r1", "fechaNacimiento", born);
		assertEquals(born, cs.getContextItemDate("Paciente", "r1", "fechaNacimiento"));

		cs.removeContextItem("Paciente", "r1", "fechaNacimiento", born);
		assertFalse(cs.getContextItemDate("Paciente", "r1", "fechaNacimiento", false).isDefined());
	}
}
