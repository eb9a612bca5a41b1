/*
 * Starts the server. Logging and configuration are initialized first, then the ontology store is
 * opened; on failure the error is logged and main returns. Otherwise a ContextServiceImpl is built
 * and passed to ContextManageCom for both parameters.
 */
package ocp.ocpServer.util;

import ocp.management.OntologyManagement;
import ocp.ocpServer.manage.ContextManageCom;
import ocp.service.impl.ContextServiceImpl;
import ocp.util.Configuration;
import ocp.util.Log;

public class TestOCPServer {
	
	private static ContextServiceImpl cs;
	private static OntologyManagement om;
	private static ContextManageCom cmc;
	
	public static void main(String[] params) {
		
		Log.init();
		Configuration.init();
		
		Log.ocpLog("START");

		try {
			om = OntologyManagement.getInstance();
		} catch (Exception e) {
			om = null;
			Log.ocpLog("OCP: No se pudo conectar con la base de datos");
			e.printStackTrace();
			return;
		}

		cs = new ContextServiceImpl(om);
		cmc = ContextManageCom.getInstance(cs,cs);
	}
}
