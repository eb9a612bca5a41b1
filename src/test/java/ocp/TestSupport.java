package ocp;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import ocp.management.OntologyManagement;
import ocp.service.ContextConsumer;
import ocp.service.ContextEntityItems;
import ocp.service.ContextService;
import ocp.service.impl.ContextServiceImpl;
import ocp.util.Configuration;
import ocp.util.Log;

/**
 * Starts the service as TestLocalOCP joins it, and records what a consumer is told.
 */
public class TestSupport {

	/**
	 * Opens the store on the settings of config.props, overridden by settings (key, value, ...);
	 * each test class runs in a JVM of its own.
	 */
	public static ContextServiceImpl startService(String... settings) throws Exception {
		Log.init();
		Configuration.init();
		set(settings);
		return new ContextServiceImpl(OntologyManagement.getInstance());
	}

	/** Overrides settings read from config.props (key, value, ...); the file stays as it is. */
	public static void set(String... settings) throws Exception {
		Field f = Configuration.class.getDeclaredField("properties");
		f.setAccessible(true);
		Properties properties = (Properties) f.get(null);
		for (int i = 0; i < settings.length; i += 2)
			properties.setProperty(settings[i], settings[i + 1]);
	}

	/**
	 * Runs a main class in a child JVM on the test class path, in dir, which gets copies of
	 * config.props and the ontologies; its output goes to dir/out.txt.
	 */
	public static Process runMain(File dir, Class<?> main) throws Exception {
		Path ontology = Files.createDirectories(dir.toPath().resolve("ontology"));
		Files.copy(Paths.get("config.props"), dir.toPath().resolve("config.props"));
		for (String owl : new String[] { "base.owl", "domain.owl" })
			Files.copy(Paths.get("ontology", owl), ontology.resolve(owl));
		return new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), main.getName())
				.directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, "out.txt")).start();
	}

	public static class RecordingConsumer implements ContextConsumer {
		public final List<ContextEntityItems> news = new CopyOnWriteArrayList<ContextEntityItems>();
		public final List<ContextEntityItems> changes = new CopyOnWriteArrayList<ContextEntityItems>();
		public ContextService activatedWith;
		public boolean deactivated;
		private final String id;

		public RecordingConsumer(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}

		public void activate(ContextService contextService) {
			activatedWith = contextService;
		}

		public void deactivate() {
			deactivated = true;
		}

		public void notifyContextChange(ContextEntityItems entityItems) {
			changes.add(entityItems);
		}

		public void notifyNewContext(ContextEntityItems entityItems) {
			news.add(entityItems);
		}

		public static ContextEntityItems find(List<ContextEntityItems> list, String globalId) {
			for (ContextEntityItems cei : list)
				if (cei.getGlobalId().equals(globalId))
					return cei;
			return null;
		}
	}
}
