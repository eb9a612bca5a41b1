/*
 * Starts an embedded Felix framework for each test and checks that a ContextServiceOsgiImpl opened
 * on its bundle context hands the ContextConsumer and ContextProducer services it finds to a
 * ContextServiceImpl. Services registered both before and after open are expected to be activated
 * with that same ContextServiceImpl. Unregistering one is expected to deactivate and remove only
 * that one. The anonymous ContextServiceImpl subclass logs each producerAdd and producerDel call,
 * so the producer test can check their number and order.
 */
package ocp.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import ocp.TestSupport.RecordingConsumer;
import ocp.service.ContextConsumer;
import ocp.service.ContextProducer;
import ocp.service.ContextService;
import ocp.util.Log;

import org.apache.felix.framework.FrameworkFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceRegistration;
import org.osgi.framework.launch.Framework;

/**
 * ContextServiceOsgiImpl tracks the consumer and producer services of an embedded Felix framework.
 */
public class ContextServiceOsgiImplTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Framework felix;
	private BundleContext bc;
	/**
	 * Holds one line per producerAdd or producerDel call, in call order, written by the overrides
	 * below.
	 */
	private final List<String> calls = new CopyOnWriteArrayList<String>();
	// no store is opened: adding and removing agents does not reach OntologyManagement
	private final ContextServiceImpl csi = new ContextServiceImpl(null) {
		public boolean producerAdd(ContextProducer cp) {
			calls.add("producerAdd " + cp.getId());
			return super.producerAdd(cp);
		}

		public boolean producerDel(ContextProducer cp) {
			calls.add("producerDel " + cp.getId());
			return super.producerDel(cp);
		}
	};

	@Before
	public void startFelix() throws Exception {
		Log.init();
		Map<String, String> config = new HashMap<String, String>();
		// Clean-on-first-init empties the temporary cache when the framework first initializes, so
		// no bundles or state carry over into the test.
		config.put(Constants.FRAMEWORK_STORAGE, tmp.getRoot().getPath());
		config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		felix = new FrameworkFactory().newFramework(config);
		felix.start();
		bc = felix.getBundleContext();
	}

	@After
	public void stopFelix() throws Exception {
		felix.stop();
		// Waits at most 10000 ms for the framework to stop, before the TemporaryFolder rule
		// deletes its cache.
		felix.waitForStop(10000);
	}

	/**
	 * Records the service passed to activate and whether deactivate ran; every instance reports
	 * the id "producer", so two instances log identical lines.
	 */
	static class Producer implements ContextProducer {
		ContextService activatedWith;
		boolean deactivated;

		public String getId() {
			return "producer";
		}

		public void activate(ContextService contextService) {
			activatedWith = contextService;
		}

		public void deactivate() {
			deactivated = true;
		}
	}

	@Test
	public void consumersRegisteredBeforeAndAfterOpenAreAddedActivatedAndRemoved() {
		RecordingConsumer before = new RecordingConsumer("before");
		RecordingConsumer after = new RecordingConsumer("after");
		bc.registerService(ContextConsumer.class.getName(), before, null);
		// Opening after the first registration checks that services already present are picked up;
		// the next registration checks that later ones are picked up too.
		new ContextServiceOsgiImpl(csi, bc).open();
		ServiceRegistration afterRegistration = bc.registerService(ContextConsumer.class.getName(), after, null);

		for (RecordingConsumer c : new RecordingConsumer[] { before, after }) {
			assertSame(csi, c.activatedWith);
			assertTrue("consumerAdd let it register", csi.register("Room", c));
		}
		afterRegistration.unregister();
		assertTrue(after.deactivated);
		assertFalse("consumerDel took it out", csi.register("Room", after));
		// Unregistering one consumer must leave the other one active.
		assertFalse(before.deactivated);
	}

	@Test
	public void producersAreAddedActivatedAndRemovedLikewise() {
		Producer before = new Producer();
		Producer after = new Producer();
		ServiceRegistration beforeRegistration = bc.registerService(ContextProducer.class.getName(), before, null);
		new ContextServiceOsgiImpl(csi, bc).open();
		bc.registerService(ContextProducer.class.getName(), after, null);

		assertSame(csi, before.activatedWith);
		assertSame(csi, after.activatedWith);
		beforeRegistration.unregister();
		assertTrue(before.deactivated);
		assertFalse(after.deactivated);
		// The two adds look alike because both producers share an id; the single del comes from
		// unregistering before only.
		assertEquals("[producerAdd producer, producerAdd producer, producerDel producer]", calls.toString());
	}
}
