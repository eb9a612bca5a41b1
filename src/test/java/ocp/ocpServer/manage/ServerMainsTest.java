/*
 * Starts TestOCPServer and then Activator each in a separate JVM in a fresh folder and checks that
 * each accepts a consumer over the socket. Connecting is retried every 200 ms, up to 600 times,
 * while the child JVM starts. The finally block destroys each child and waits for it to end, so
 * the next server can take the port.
 */
package ocp.ocpServer.manage;

import static org.junit.Assert.assertEquals;

import java.net.ConnectException;

import ocp.TestSupport;
import ocp.ocpServer.util.TestOCPServer;
import ocp.service.impl.Activator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The standalone servers, started as their users start them, answer on port 5000.
 */
public class ServerMainsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void testOcpServerAndActivatorMainsServeClients() throws Exception {
		for (Class<?> main : new Class<?>[] { TestOCPServer.class, Activator.class }) {
			Process server = TestSupport.runMain(tmp.newFolder(), main);
			try {
				ContextManageComTest.Client client = null;
				for (int i = 0; client == null && i < 600; i++) {
					try {
						client = new ContextManageComTest.Client();
					} catch (ConnectException notYet) {
						Thread.sleep(200);
					}
				}
				assertEquals(main.getName(), true, client.call(ContextManageCom.CH_NEW_CONSUMER, "watcher"));
				client.stream.close();
			} finally {
				server.destroy();
				server.waitFor();
			}
		}
	}
}
