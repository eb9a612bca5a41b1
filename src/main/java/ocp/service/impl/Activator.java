package ocp.service.impl;

import java.util.Hashtable;

import ocp.management.OntologyManagement;
import ocp.ocpServer.manage.ContextManageCom;
import ocp.service.ContextService;
import ocp.util.Configuration;
import ocp.util.Log;
import ocp.util.LogData;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {
	/**
	 * Static and package-visible so other classes here can reach the bundle context; start sets it
	 * and stop clears it.
	 */
	static BundleContext bc = null;
	
	private ContextServiceOsgiImpl csoi;
	private ContextServiceImpl cs;
	private OntologyManagement om;
	
	private static ContextManageCom cmc;
	
	/**
	 * Simple launcher without OCP infrastructure
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		System.out.println("OCP2 Iniciado");
		new Activator().start();
	}
	
	/**
	 * Simple launcher without OCP infrastructure
	 */
	public void start() {
		Log.init();
		LogData.init();
		Log.ocpLog("START");
		// Log and LogData are initialised first so the steps below can already write to them.
		Configuration.init();
		try {
			om = OntologyManagement.getInstance();
			Log.ocpLog("OntologyManagement iniciado: " + om);
		} catch (Exception e) {
			om = null;
			Log.ocpLog("OCP: No se pudo crear OntologyManagement");
			e.printStackTrace();
			// If the ontology cannot be loaded, startup ends here and no context service is
			// created.
			return ;
		}
		
		cs = new ContextServiceImpl(om);
		cmc = ContextManageCom.getInstance(cs, cs);
	}
	
	/**
	 * Main launcher of the OCP Infrastructure
	 * @param bc
	 */
	public void start(BundleContext bc) throws Exception {
		System.out.println("OCP2: " + bc.getBundle().getHeaders().get("Bundle-Name") + " Iniciado. Consulta log para detalles.");
		this.bc = bc;
		// initialize log
		Log.init();
		LogData.init();
		Log.ocpLog("START");
		Configuration.init(bc);		
		try {
			this.om = OntologyManagement.getInstance();
			Log.ocpLog("OntologyManagement iniciado: " + om);
		} catch (Exception e) {
			this.om = null;
			Log.ocpLog("OCP: No se pudo crear OntologyManagement");
			e.printStackTrace();
			return ;
		}
				
		this.cs = new ContextServiceImpl(om);
		this.csoi = new ContextServiceOsgiImpl(this.cs, bc);
		// Registered with empty properties, so consumers find it by the interface name alone.
		this.bc.registerService(ContextService.class.getName(), this.cs, new Hashtable());
		csoi.open();
		Log.ocpLog("ContextService iniciado " + System.currentTimeMillis()/1000);
		cmc = ContextManageCom.getInstance(cs, cs);
	}

	public void stop(BundleContext bc) throws Exception {
		System.out.println("OCP2: " + bc.getBundle().getHeaders().get("Bundle-Name") + "Deteniendose...");
		// The service is terminated before Log.end, so the log is still open while it shuts down.
		// There is none when start could not load the ontology.
		if (cs != null)
			cs.terminate();
		Log.ocpLog("ContextService terminado");
		Log.end();
		OntologyManagement.unload();
		this.bc = null;
	}

}
