/*
 * Drives the ContextManageCom socket protocol end to end. Each Client opens a Stream to localhost
 * on PORT, sends an OCPRequestMessage on a named channel and waits for the OCPResponseMessage that
 * comes back on that channel, while notifications for consumers arrive on channels of their own.
 * The server is started once, over a ContextServiceImpl subclass that logs every consumer and
 * producer removal in removed, so tests can see the effect of terminate and of a closed
 * connection. Tests use cs directly to set up data or to check what a client did.
 */
package ocp.ocpServer.manage;

import static ocp.ocpServer.manage.ContextManageCom.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.Serializable;
import java.net.Socket;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import ocp.TestSupport;
import ocp.management.OntologyManagement;
import ocp.service.ContextConsumer;
import ocp.service.ContextEntityItems;
import ocp.service.ContextItem;
import ocp.service.ContextItemRelation;
import ocp.service.ContextItemString;
import ocp.service.ContextProducer;
import ocp.service.advanced.InferredContextEntityItem;
import ocp.service.impl.ContextServiceImpl;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import um.comm.CloseEvent;
import um.comm.Listener;
import um.comm.MessageEvent;
import um.comm.Sender;
import um.comm.Stream;

/**
 * Clients on localhost talk to the real ContextManageCom over a ContextServiceImpl.
 */
public class ContextManageComTest {

	/**
	 * Shared by all tests and handed to ContextManageCom, so writes made here through
	 * setContextItem reach the registered clients.
	 */
	private static ContextServiceImpl cs;
	/**
	 * Entries read "consumer id" or "producer id"; removal after a closed connection comes in on
	 * another thread, which is why the closing test polls this list.
	 */
	private static final List<String> removed = new CopyOnWriteArrayList<String>();

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void startServer() throws Exception {
		// Called for its side effects: logging, configuration and the store are set up. The
		// service it returns is dropped and replaced by the subclass below on the same
		// OntologyManagement instance.
		TestSupport.startService();
		cs = new ContextServiceImpl(OntologyManagement.getInstance()) {
			public boolean consumerDel(ContextConsumer c) {
				removed.add("consumer " + c.getId());
				return super.consumerDel(c);
			}

			public boolean producerDel(ContextProducer p) {
				removed.add("producer " + p.getId());
				return super.producerDel(p);
			}
		};
		// cs fills both argument places, so every request on the sockets reaches the subclass and
		// its removal log.
		ContextManageCom.getInstance(cs, cs);
	}

	/** A client connection: answers and notifications are queued by channel. */
	static class Client implements Listener {
		/**
		 * Random, so each client sends its requests under a distinct name.
		 */
		final String uniqueName = UUID.randomUUID().toString();
		final Stream stream;
		final Sender sender;
		/**
		 * One queue per channel; content is wrapped in Optional because LinkedBlockingQueue
		 * refuses null, so a message without content still wakes a waiting poll.
		 */
		final Map<String, BlockingQueue<Optional<Object>>> received = new ConcurrentHashMap<String, BlockingQueue<Optional<Object>>>();

		Client() throws Exception {
			stream = new Stream(new Socket("localhost", PORT));
			// Listens on every channel the tests use, for replies as well as notifications.
			for (String channel : Arrays.asList(CH_NEW_PRODUCER, CH_NEW_CONSUMER, CH_TERMINATE, CH_NOTIFY_CONTEXT_CHANGED,
					CH_NOTIFY_NEW_CONTEXT, CH_REGISTER, CH_UNREGISTER, CH_SET_CONTEXT_ITEM, CH_SET_CONTEXT_ITEM_RELATION,
					CH_SET_CONTEXT_ITEMS, CH_GET_CONTEXT_ITEM, CH_GET_CONTEXT_ITEMS, CH_GET_CONTEXT_ITEM_RELATION,
					CH_GET_CONTEXT_ITEMS_RELATION, CH_GET_ALL_CONTEXT_ITEMS, CH_GET_CONTEXT_ENTITY_IDS,
					CH_HISTORY_GET_CONTEXT_ENTITY_LAST, CH_REMOTE_PROCEDURE_CALL))
				stream.addListener(channel, this);
			// The stream runs on its own thread and hands each message to onReceive, which fills
			// the queues.
			new Thread(stream).start();
			sender = new Sender(stream);
		}

		BlockingQueue<Optional<Object>> queue(String channel) {
			// computeIfAbsent creates the queue for whichever side comes first, the test polling
			// or onReceive adding, so a message that arrives before anyone waits is kept.
			return received.computeIfAbsent(channel, c -> new LinkedBlockingQueue<Optional<Object>>());
		}

		public void onReceive(MessageEvent event) {
			queue(event.getMessage().getChannel()).add(Optional.ofNullable(event.getMessage().getContent()));
		}

		public void onClose(CloseEvent event) {
		}

		OCPResponseMessage request(String channel, Serializable params) throws Exception {
			OCPRequestMessage req = new OCPRequestMessage(params);
			sender.send(uniqueName, "", channel, req);
			// Takes the next message on the request's channel as its reply, waiting up to 30
			// seconds; a message with no content becomes a null response.
			OCPResponseMessage resp = (OCPResponseMessage) queue(channel).poll(30, TimeUnit.SECONDS).orElse(null);
			if (resp != null)
				assertEquals(req.getId(), resp.getId());
			return resp;
		}

		Object call(String channel, Serializable params) throws Exception {
			OCPResponseMessage resp = request(channel, params);
			// An exception carried in the reply is rethrown in the test thread, so a failure on
			// the server fails the test with its own message.
			if (resp.isException())
				throw resp.getException();
			return resp.getResponse();
		}

		ContextEntityItems notification(String channel, long seconds) throws Exception {
			// poll gives null once the time is up, so a notification that never comes returns
			// null, which tests use to assert that none came.
			Optional<Object> o = queue(channel).poll(seconds, TimeUnit.SECONDS);
			return o == null ? null : (ContextEntityItems) o.get();
		}
	}

	/**
	 * A Vector is Serializable, so the argument list can be sent as the request params.
	 */
	private static Vector<Object> params(Object... values) {
		return new Vector<Object>(Arrays.asList(values));
	}

	/**
	 * Each consumer gets its own connection; the server answers true once it has added the
	 * consumer under id.
	 */
	private static Client consumer(String id) throws Exception {
		Client c = new Client();
		assertEquals(true, c.call(CH_NEW_CONSUMER, id));
		return c;
	}

	@Test
	public void aRegisteredConsumerIsToldOfNewAndChangedContext() throws Exception {
		Client c = consumer("roomWatcher");
		// Registering with only a class and the consumer id covers every Room entity.
		assertEquals(true, c.call(CH_REGISTER, params("Room", "roomWatcher")));

		cs.setContextItem("Room", "n1", "temperature", 21f);
		// The first write on Room n1 creates it and is announced on the new-context channel; the
		// second write on it counts as a change.
		assertEquals("Room-n1", c.notification(CH_NOTIFY_NEW_CONTEXT, 30).getGlobalId());
		cs.setContextItem("Room", "n1", "temperature", 22f);
		ContextEntityItems change = c.notification(CH_NOTIFY_CONTEXT_CHANGED, 30);
		assertEquals(22f, change.getContextItemValue("temperature"));
	}

	@Test
	public void setsAnItemARelationAndABatch() throws Exception {
		Client c = new Client();
		Date born = new Date(946684800000L);
		assertEquals(true, c.call(CH_SET_CONTEXT_ITEM, params("Paciente", "s1", "nombre", "Eva")));
		assertEquals(true, c.call(CH_SET_CONTEXT_ITEM, params("Paciente", "s1", "fechaNacimiento", born)));
		assertEquals(true, c.call(CH_SET_CONTEXT_ITEM, params("Localizacion", "s1", "nombre", "sala")));
		assertEquals(true, c.call(CH_SET_CONTEXT_ITEM_RELATION, params("Paciente", "s1", "localizadoEn", "Localizacion", "s1")));
		// A batch is one ContextEntityItems holding several items for the same entity, sent as the
		// whole params object.
		ContextEntityItems items = new ContextEntityItems("Paciente", "s1");
		items.addContextItem(ContextItem.getContextItem("temperatura", 37f));
		items.addContextItem(new ContextItemString("estado", "grave"));
		assertEquals(true, c.call(CH_SET_CONTEXT_ITEMS, items));

		assertEquals("Eva", cs.getContextItemString("Paciente", "s1", "nombre"));
		assertEquals(born, cs.getContextItemDate("Paciente", "s1", "fechaNacimiento"));
		assertEquals("Localizacion-s1", cs.getContextItemRelation("Paciente", "s1", "localizadoEn").getValueGlobalId());
		assertEquals(37f, cs.getContextItemFloat("Paciente", "s1", "temperatura"), 0f);
		assertEquals("grave", cs.getContextItemString("Paciente", "s1", "estado"));
	}

	@Test
	public void readsItemsRelationsEntitiesAndTheLastSnapshots() throws Exception {
		Date born = new Date(946684800000L);
		cs.setContextItem("Localizacion", "g1", "nombre", "sala");
		cs.setContextItem("Paciente", "g1", "nombre", "Luis");
		cs.setContextItem("Paciente", "g1", "temperatura", 36f);
		cs.setContextItem("Paciente", "g1", "fechaNacimiento", born);
		cs.setContextItemRelation("Paciente", "g1", "localizadoEn", "Localizacion", "g1");
		cs.setContextItem("ActivitySensor", "g1", "lastSensorLecture", true);
		Client c = new Client();

		// Each read passes a last param of the property's value type: int for seq, then float,
		// String, boolean and Date. seq is 4 because Paciente g1 had four writes, the relation
		// included.
		assertEquals(4, c.call(CH_GET_CONTEXT_ITEM, params("Paciente", "g1", "seq", 0)));
		assertEquals(36f, c.call(CH_GET_CONTEXT_ITEM, params("Paciente", "g1", "temperatura", 0f)));
		assertEquals("Luis", c.call(CH_GET_CONTEXT_ITEM, params("Paciente", "g1", "nombre", "")));
		assertEquals(true, c.call(CH_GET_CONTEXT_ITEM, params("ActivitySensor", "g1", "lastSensorLecture", false)));
		assertEquals(born, c.call(CH_GET_CONTEXT_ITEM, params("Paciente", "g1", "fechaNacimiento", new Date())));
		// The plural channels return the set of all values, here a single one each.
		assertEquals(Collections.singleton(born), c.call(CH_GET_CONTEXT_ITEMS, params("Paciente", "g1", "fechaNacimiento", new Date())));
		assertEquals(Collections.singleton("Luis"), c.call(CH_GET_CONTEXT_ITEMS, params("Paciente", "g1", "nombre", "")));
		assertEquals("Localizacion-g1", ((ContextItemRelation) c.call(CH_GET_CONTEXT_ITEM_RELATION, params("Paciente", "g1", "localizadoEn"))).getValueGlobalId());
		assertEquals(Collections.singleton("Localizacion-g1"), ((ContextItemRelation) c.call(CH_GET_CONTEXT_ITEMS_RELATION, params("Paciente", "g1", "localizadoEn"))).getValues());
		assertEquals("Luis", ((ContextEntityItems) c.call(CH_GET_ALL_CONTEXT_ITEMS, params("Paciente", "g1"))).getContextItemValue("nombre"));
		assertTrue(((List<?>) c.call(CH_GET_CONTEXT_ENTITY_IDS, "Paciente")).contains("g1"));

		// The last two snapshots come oldest first, so index 1 is the newest, made by the relation
		// write, when temperatura was already 36.
		List<?> last = (List<?>) c.call(CH_HISTORY_GET_CONTEXT_ENTITY_LAST, params("Paciente", "g1", 2));
		assertEquals(2, last.size());
		assertEquals(36f, ((ContextEntityItems) last.get(1)).getContextItemValue("temperatura"));
	}

	@Test
	public void answersTheRemoteProcedureCalls() throws Exception {
		// Two seconds back, so the date range below begins before this test's first write even
		// with time stamps kept to the second.
		Date before = new Date(System.currentTimeMillis() - 2000);
		cs.setContextItem("Person", "p1", "pulse", 60f);
		cs.setContextItem("Person", "p1", "role", "patient");
		cs.setContextItem("Person", "p1", "role", "donor");
		cs.setContextItem("Person", "p1", "name", "Ann");
		cs.setContextItem("Room", "p1", "temperature", 20f);
		cs.setContextItemRelation("Bed", "p1", "locatedInRoom", "Room", "p1");
		Client c = new Client();

		String model = new File(tmp.getRoot(), "rpc").getPath();
		// The model is written under the given name with -1.owl added, as the first file for that
		// name.
		assertEquals(true, c.call(CH_REMOTE_PROCEDURE_CALL, params(METHOD_WRITE_MODEL, model)));
		assertTrue(new File(model + "-1.owl").exists());
		// pulse, the two role values and name make four writes, hence four snapshots for Person
		// p1.
		assertEquals(4, c.call(CH_REMOTE_PROCEDURE_CALL, params(METHOD_HISTORY_GET_CONTEXT_ENTITY_LENGHT, "Person", "p1")));
		assertEquals(60f, c.call(CH_REMOTE_PROCEDURE_CALL, params(METHOD_GET_VALUE_CONTEXT_ITEM, "Person", "p1", "pulse", 0f)));
		assertNotNull(c.call(CH_REMOTE_PROCEDURE_CALL, params(METHOD_GET_VALUE_CONTEXT_ITEM, "Person", "p1", "ts", new Date())));
		// role accumulates values, so with the flag true the item holds both patient and donor.
		assertEquals(2, ((ContextItem) c.call(CH_REMOTE_PROCEDURE_CALL, params(METHOD_GET_CONTEXT_ITEM_OBJECT, "Person", "p1", "role", true, ""))).getSize());
		assertEquals("Room-p1", ((ContextItemRelation) c.call(CH_REMOTE_PROCEDURE_CALL, params(METHOD_GET_CONTEXT_ITEM_RELATION_OBJECT, "Bed", "p1", "locatedInRoom", false))).getValueGlobalId());

		assertEquals(true, c.call(CH_REMOTE_PROCEDURE_CALL, params(METHOD_REMOVE_CONTEXT_ITEM, "Person", "p1", "role", "patient")));
		assertEquals(Collections.singleton("donor"), cs.getValuesContextItemString("Person", "p1", "role"));
		assertEquals(true, c.call(CH_REMOTE_PROCEDURE_CALL, params(METHOD_REMOVE_CONTEXT_ITEM_RELATION, "Bed", "p1", "locatedInRoom", "Room", "p1")));
		assertFalse(cs.getContextItemRelation("Bed", "p1", "locatedInRoom").isDefined());
		ContextEntityItems pulse = new ContextEntityItems("Person", "p1");
		pulse.addContextItem(ContextItem.getContextItem("pulse", 60f));
		// A batch removal takes a ContextEntityItems listing the exact values to remove.
		assertEquals(true, c.call(CH_REMOTE_PROCEDURE_CALL, params(METHOD_REMOVE_CONTEXT_ITEMS, pulse)));
		assertFalse(cs.getContextItemFloat("Person", "p1", "pulse", false).isDefined());
		assertEquals(true, c.call(CH_REMOTE_PROCEDURE_CALL, params(METHOD_REMOVE_ALL_CONTEXT_ITEMS, "Person", "p1", "role")));
		assertFalse(cs.getContextItemString("Person", "p1", "role", true).isDefined());

		ContextEntityItems fire = new ContextEntityItems("Floor", "p1");
		fire.addContextItem(ContextItem.getContextItem("fire_presence", true));
		// An inferred item with no dependencies added is still written, setting fire_presence on
		// Floor p1.
		assertEquals(true, c.call(CH_REMOTE_PROCEDURE_CALL, params(METHOD_SET_INFERRED_CONTEXT_ITEMS, new InferredContextEntityItem(fire))));
		assertTrue(cs.getContextItemBoolean("Floor", "p1", "fire_presence"));

		List<?> byDate = (List<?>) c.call(CH_REMOTE_PROCEDURE_CALL, params(METHOD_HISTORY_GET_CONTEXT_ENTITY_BY_DATE, "Person", "p1", before, new Date(System.currentTimeMillis() + 60000)));
		assertFalse(byDate.isEmpty());
		// Seven snapshots: the four first writes plus the three removals on Person p1, so each
		// removal also adds a snapshot; the relation removal is on Bed and does not count here.
		assertEquals(7, ((List<?>) c.call(CH_REMOTE_PROCEDURE_CALL, params(METHOD_HISTORY_GET_CONTEXT_ENTITY_ALL, "Person", "p1"))).size());
	}

	@Test
	public void aRequestOnAnUnknownIndividualIsAnsweredWithTheException() throws Exception {
		// request rather than call, so the reply can be inspected instead of its exception being
		// thrown.
		OCPResponseMessage resp = new Client().request(CH_GET_ALL_CONTEXT_ITEMS, params("Room", "nowhere"));
		assertTrue(resp.isException());
		// The exception message names the individual that was not found.
		assertTrue(resp.getException().getMessage().contains("nowhere"));
	}

	@Test
	public void afterUnregisteringFromAnEntityNoChangesComeAndItCanRegisterAgain() throws Exception {
		cs.setContextItem("Television", "u1", "status", "off");
		Client c = consumer("tvWatcher");
		// Registering with class, id and consumer covers one entity, which is later unregistered
		// by its global id.
		assertEquals(true, c.call(CH_REGISTER, params("Television", "u1", "tvWatcher")));
		cs.setContextItem("Television", "u1", "status", "on");
		assertEquals("on", c.notification(CH_NOTIFY_CONTEXT_CHANGED, 30).getContextItemValue("status"));

		assertEquals(true, c.call(CH_UNREGISTER, "Television-u1"));
		cs.setContextItem("Television", "u1", "status", "off");
		// Only two seconds, since no notification is expected here.
		assertNull(c.notification(CH_NOTIFY_CONTEXT_CHANGED, 2));

		assertEquals(true, c.call(CH_REGISTER, params("Television", "u1", "tvWatcher")));
		cs.setContextItem("Television", "u1", "status", "on");
		assertNotNull(c.notification(CH_NOTIFY_CONTEXT_CHANGED, 30));
	}

	@Test
	public void terminateAndAClosedConnectionRemoveTheConsumer() throws Exception {
		Client leaving = consumer("leaving");
		// A consumer ends itself by sending its own id on the terminate channel; the removal is
		// already logged by the time the reply arrives.
		assertEquals(true, leaving.call(CH_TERMINATE, "leaving"));
		assertTrue(removed.contains("consumer leaving"));
		cs.setContextItem("Corridor", "t1", "locationName", "hall");
		assertNull(leaving.notification(CH_NOTIFY_NEW_CONTEXT, 2));

		Client closing = consumer("closing");
		// Closes the socket without terminate; the server removes the consumer on its own, so the
		// test checks every 100 ms, up to 100 times.
		closing.stream.close();
		for (int i = 0; i < 100 && !removed.contains("consumer closing"); i++)
			Thread.sleep(100);
		assertTrue(removed.contains("consumer closing"));
	}

	@Test
	public void aNewProducerIsAddedAndRemovedOnTerminate() throws Exception {
		Client p = new Client();
		// The same connection announces itself as producer sensor, writes an item, then terminates
		// with that id, which removes it as a producer.
		assertEquals(true, p.call(CH_NEW_PRODUCER, "sensor"));
		assertEquals(true, p.call(CH_SET_CONTEXT_ITEM, params("ActivitySensor", "q1", "nameSensor", "door")));
		assertEquals(true, p.call(CH_TERMINATE, "sensor"));
		assertTrue(removed.contains("producer sensor"));
	}
}
