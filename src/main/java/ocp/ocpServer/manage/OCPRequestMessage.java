/*
 * Request envelope whose params the server handlers read. The handlers copy its id into each
 * OCPResponseMessage, so replies can be matched to requests.
 */
package ocp.ocpServer.manage;

import java.io.Serializable;

public class OCPRequestMessage implements Serializable {
	/**
	 * Static and not serialized, so the sequence runs separately in each JVM that creates
	 * requests.
	 */
	private static int idCont = 0;

	private Serializable params;

	private int id;

	public OCPRequestMessage(Serializable params) {
		this.params = params;
		// The id is taken before masking. After id 2147483647 is assigned, the counter overflows
		// to Integer.MIN_VALUE, and the mask turns it into 0.
		id = idCont++;
		// field position always positive:
		idCont = idCont & 0x7FFFFFFF; // wraps around after 2^31-1
	}

	public int getId() {
		return id;
	}

	public Object getParams() {
		return params;
	}

}
