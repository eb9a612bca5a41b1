/*
 * Drives ContextServiceImpl directly, without sockets: typed writes and reads, listing, removal,
 * history, writing the model to a file, the shipped rule that infers fire on a floor, consumer
 * notifications and the rejection of bad input. One service, opened in start(), is shared, so the
 * tests mostly write to entity ids of their own. RecordingConsumer keeps each notification in a
 * list for the assertions.
 */
package ocp.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;

import ocp.TestSupport;
import ocp.TestSupport.RecordingConsumer;
import ocp.service.ContextEntityItems;
import ocp.service.ContextItem;
import ocp.service.ContextItemBoolean;
import ocp.service.ContextItemRelation;
import ocp.service.ContextItemString;
import ocp.service.NotifyEvent;
import ocp.service.advanced.InferredContextEntityItem;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ContextServiceImplTest {

	private static ContextServiceImpl cs;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		cs = TestSupport.startService();
	}

	@Test
	public void setsAndReadsBackEachValueTypeAndARelation() {
		Date born = new Date(1000000000000L);
		cs.setContextItem("Localizacion", "v1", "nombre", "sala");
		cs.setContextItem("Paciente", "v1", "nombre", "Ana");
		cs.setContextItem("Paciente", "v1", "temperatura", 36.5f);
		// A second write to temperatura replaces the first, so the readers below see only 37.5.
		cs.setContextItem("Paciente", "v1", "temperatura", 37.5f);
		cs.setContextItem("Paciente", "v1", "fechaNacimiento", born);
		cs.setContextItemRelation("Paciente", "v1", "localizadoEn", "Localizacion", "v1");
		cs.setContextItem("ActivitySensor", "v1", "lastSensorLecture", true);

		assertEquals("Ana", cs.getContextItemString("Paciente", "v1", "nombre"));
		assertEquals(37.5f, cs.getContextItemFloat("Paciente", "v1", "temperatura"), 0f);
		// getValue readers return boxed values, getValues readers a set of all values, and the
		// four-argument form an item object.
		assertEquals(Float.valueOf(37.5f), cs.getValueContextItemFloat("Paciente", "v1", "temperatura"));
		assertEquals(Collections.singleton(37.5f), cs.getValuesContextItemFloat("Paciente", "v1", "temperatura"));
		assertEquals(37.5f, cs.getContextItemFloat("Paciente", "v1", "temperatura", false).getValueFloat(), 0f);
		assertEquals(born, cs.getContextItemDate("Paciente", "v1", "fechaNacimiento"));
		assertEquals(born, cs.getValueContextItemDate("Paciente", "v1", "fechaNacimiento"));
		assertTrue(cs.getContextItemBoolean("ActivitySensor", "v1", "lastSensorLecture"));
		assertEquals(Boolean.TRUE, cs.getValueContextItemBoolean("ActivitySensor", "v1", "lastSensorLecture"));
		// seq, the base ontology's int property, counts the writes
		assertEquals(5, cs.getContextItemInt("Paciente", "v1", "seq"));
		// The five writes counted are nombre, the two temperatura values, fechaNacimiento and
		// localizadoEn.
		assertEquals(Integer.valueOf(5), cs.getValueContextItemInt("Paciente", "v1", "seq"));
		ContextItemRelation where = cs.getContextItemRelation("Paciente", "v1", "localizadoEn");
		assertEquals("Localizacion-v1", where.getValueGlobalId());
		assertEquals(Collections.singleton("Localizacion-v1"), cs.getContextItemsRelation("Paciente", "v1", "localizadoEn").getValues());
		where.addContextRelation("Localizacion", "v2");
		// clone carries the target added above too, giving size 2.
		assertEquals(2, where.clone().getSize());

		// role is not functional: its values accumulate
		cs.setContextItem("Person", "v1", "role", "patient");
		cs.setContextItem("Person", "v1", "role", "donor");
		assertEquals(new HashSet<String>(Arrays.asList("patient", "donor")), cs.getValuesContextItemString("Person", "v1", "role"));
		assertEquals(2, cs.getContextItemString("Person", "v1", "role", true).getSize());
	}

	@Test
	public void listsAllItemsOfAnEntityAndTheIdsOfAClass() {
		ContextEntityItems items = new ContextEntityItems("Person", "l1");
		items.addContextItem(new ContextItemString("name", "John"));
		items.addContextItem(ContextItem.getContextItem("pulse", 80f));
		// setContextItems writes both items of the batch to Person l1.
		cs.setContextItems(items);
		cs.setContextItem("Person", "l2", "name", "Mary");

		ContextEntityItems all = cs.getAllContextItems("Person", "l1");
		assertEquals("John", all.getContextItemValue("name"));
		assertEquals(80f, all.getContextItemValue("pulse"));
		// getAllContextItems also returns oid, the global id, beside the items written.
		assertEquals("Person-l1", all.getContextItemValue("oid"));
		assertTrue(cs.getContextEntityIds("Person").containsAll(Arrays.asList("l1", "l2")));
		// Ids are listed per class, so Person's l1 is not among the Hospital ids.
		assertFalse(cs.getContextEntityIds("Hospital").contains("l1"));
	}

	@Test
	public void removesAValueARelationABatchAndEveryValueOfAProperty() {
		cs.setContextItem("Room", "r1", "temperature", 20f);
		cs.setContextItemRelation("Bed", "r1", "locatedInRoom", "Room", "r1");
		cs.setContextItem("Person", "r1", "role", "patient");
		cs.setContextItem("Person", "r1", "role", "donor");
		cs.setContextItem("Person", "r1", "role", "nurse");
		cs.setContextItem("Person", "r1", "surname", "Smith");
		cs.setContextItem("Person", "r1", "pulse", 70f);

		// Removes only the given value and returns true, leaving the other two role values.
		assertTrue(cs.removeContextItem("Person", "r1", "role", "patient"));
		assertEquals(new HashSet<String>(Arrays.asList("donor", "nurse")), cs.getValuesContextItemString("Person", "r1", "role"));

		cs.removeContextItemRelation("Bed", "r1", "locatedInRoom", "Room", "r1");
		assertFalse(cs.getContextItemRelation("Bed", "r1", "locatedInRoom").isDefined());

		ContextEntityItems batch = new ContextEntityItems("Person", "r1");
		batch.addContextItem(new ContextItemString("surname", "Smith"));
		batch.addContextItem(ContextItem.getContextItem("pulse", 70f));
		// Each item of the batch names a property and the value to remove from Person r1.
		cs.removeContextItems(batch);
		assertFalse(cs.getContextItemString("Person", "r1", "surname", false).isDefined());
		assertFalse(cs.getContextItemFloat("Person", "r1", "pulse", false).isDefined());

		assertTrue(cs.removeAllContextItems("Person", "r1", "role"));
		assertFalse(cs.getContextItemString("Person", "r1", "role", true).isDefined());
		// nothing left to remove
		assertFalse(cs.removeAllContextItems("Person", "r1", "role"));
	}

	@Test
	public void keepsASnapshotPerWrite() {
		cs.setContextItem("Person", "h1", "pulse", 80f);
		cs.setContextItem("Person", "h1", "pulse", 81f);
		cs.setContextItem("Person", "h1", "name", "Ann");

		assertEquals(3, cs.historyGetContextEntityLenght("Person", "h1"));
		List<ContextEntityItems> all = cs.historyGetContextEntityAll("Person", "h1");
		assertEquals(3, all.size());
		// Each snapshot is the whole entity after one write: the first has only pulse 80, the
		// third has pulse 81 and name Ann.
		assertEquals(80f, all.get(0).getContextItemValue("pulse"));
		assertNull(all.get(0).getContextItemValue("name"));
		assertEquals(81f, all.get(2).getContextItemValue("pulse"));
		assertEquals("Ann", all.get(2).getContextItemValue("name"));
		assertEquals(3, all.get(2).getContextItemValue("seq"));
	}

	@Test
	public void writesTheModelToAnOwlFile() throws Exception {
		cs.setContextItem("Corridor", "w1", "locationName", "hall");
		String name = new File(tmp.getRoot(), "model").getPath();
		// Each call writes a new numbered file, -1.owl and then -2.owl, instead of overwriting the
		// first.
		cs.writeModel(name);
		cs.writeModel(name);

		File second = new File(name + "-2.owl");
		assertTrue(new File(name + "-1.owl").exists() && second.exists());
		Model read = ModelFactory.createDefaultModel().read(second.toURI().toString());
		// The individual written above appears in the domain namespace under class name, dash and
		// id.
		assertTrue(read.containsResource(read.createResource("http://ocp/ontologies/domain.owl#Corridor-w1")));
	}

	@Test
	public void theShippedRuleFiresOnAWriteAndItsInferenceIsWrittenAndNotified() {
		RecordingConsumer floors = new RecordingConsumer("floors");
		cs.consumerAdd(floors);
		// Registering the class sends this consumer changes to Floor entities, including the ones
		// made by inference.
		cs.register("Floor", floors);
		cs.setContextItem("Floor", "f1", "fire_presence", false);
		cs.setContextItemRelation("Room", "f1", "locatedInFloor", "Floor", "f1");
		assertFalse(cs.getContextItemBoolean("Floor", "f1", "fire_presence"));

		// This write on a room located in Floor f1 makes the shipped rule fire, and fire_presence
		// is set before the call returns.
		cs.setContextItem("Room", "f1", "temperature", 70f);

		assertTrue(cs.getContextItemBoolean("Floor", "f1", "fire_presence"));
		ContextEntityItems inferred = RecordingConsumer.find(floors.changes, "Floor-f1");
		assertNotNull(inferred);
		// A change made by inference is notified with the REASONED type.
		assertEquals(NotifyEvent.REASONED, inferred.getNotifyType());
		assertEquals(true, inferred.getContextItemValue("fire_presence"));
		// Removed so that later writes to the shared service no longer reach it.
		cs.consumerDel(floors);

		ContextEntityItems items = new ContextEntityItems("Floor", "f2");
		items.addContextItem(new ContextItemBoolean("fire_presence", true));
		InferredContextEntityItem fire = new InferredContextEntityItem(items);
		// isInferred turns true only once a dependency is added with addDid.
		assertFalse("without dependencies", fire.isInferred());
		fire.addDid(new InferredContextEntityItem(new ContextEntityItems("Room", "f2")));
		assertTrue(fire.isInferred());
		assertTrue(cs.setInferredContextItems(fire));
		assertTrue(cs.getContextItemBoolean("Floor", "f2", "fire_presence"));
	}

	@Test
	public void notifiesNewContextToAllAndChangesToTheRegisteredClassOrSuperclass() {
		RecordingConsumer byClass = new RecordingConsumer("byClass");
		RecordingConsumer bySuperclass = new RecordingConsumer("bySuperclass");
		RecordingConsumer byEntity = new RecordingConsumer("byEntity");
		RecordingConsumer unregistered = new RecordingConsumer("unregistered");
		// register fails for a consumer not yet added with consumerAdd.
		assertFalse("only added consumers may register", cs.register("Hospital", byClass));
		for (RecordingConsumer c : Arrays.asList(byClass, bySuperclass, byEntity, unregistered))
			cs.consumerAdd(c);
		assertTrue(cs.register("Hospital", byClass));
		assertTrue(cs.register("ContextEntity", bySuperclass));
		assertTrue(cs.register("Hospital", "n1", byEntity));

		// The first write creates Hospital n1: every added consumer, registered or not, is told of
		// new context, and none of a change.
		cs.setContextItem("Hospital", "n1", "name", "general");
		for (RecordingConsumer c : Arrays.asList(byClass, bySuperclass, byEntity, unregistered)) {
			assertNotNull(c.getId(), RecordingConsumer.find(c.news, "Hospital-n1"));
			assertTrue(c.getId(), c.changes.isEmpty());
		}

		// The second write is a change and reaches the consumers registered on the class, on the
		// superclass ContextEntity and on the entity itself.
		cs.setContextItem("Hospital", "n1", "name", "central");
		for (RecordingConsumer c : Arrays.asList(byClass, bySuperclass, byEntity))
			assertEquals(c.getId(), "central", RecordingConsumer.find(c.changes, "Hospital-n1").getContextItemValue("name"));
		assertTrue(unregistered.changes.isEmpty());

		assertTrue(cs.unregister("Hospital-n1", byEntity));
		cs.consumerDel(byClass);
		cs.setContextItem("Hospital", "n1", "name", "north");
		// After unregister and consumerDel, only bySuperclass gets the third write and ends with
		// two changes; the other two keep one.
		assertEquals(1, byEntity.changes.size());
		assertEquals(1, byClass.changes.size());
		assertEquals(2, bySuperclass.changes.size());
	}

	@Test
	public void rejectsAnUnknownClassAnUnknownPropertyAndAValueOfTheWrongType() {
		// An unknown class, an unknown property, a value of the wrong type, reading a string as an
		// int, reading a missing individual and a relation to a target of the wrong class must
		// each throw.
		assertThrows(RuntimeException.class, () -> cs.setContextItem("Spaceship", "e1", "name", "x"));
		assertThrows(RuntimeException.class, () -> cs.setContextItem("Hospital", "e1", "colour", "x"));
		assertThrows(RuntimeException.class, () -> cs.setContextItem("Hospital", "e2", "name", 5));
		assertThrows(RuntimeException.class, () -> cs.getContextItemInt("Hospital", "n1", "name"));
		assertThrows(RuntimeException.class, () -> cs.getContextItemString("Hospital", "nobody", "name"));
		assertThrows(RuntimeException.class, () -> cs.setContextItemRelation("Bed", "e1", "locatedInRoom", "Person", "l1"));
	}
}
