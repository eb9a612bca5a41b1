/*
 * Serves history queries for the last N entries of an entity instance. The vector holds entity
 * name, id and an Integer count, and the Vector of ContextEntityItems returned by
 * historyGetContextEntityLastN is sent back under the request id.
 */
package ocp.ocpServer.manage;

import java.util.Vector;

import ocp.service.ContextEntityItems;
import ocp.service.ContextService;

import um.comm.MessageEvent;

public class HistoryGetContextEntityLastNListenerManager extends
		ListenerManager {

	public HistoryGetContextEntityLastNListenerManager(ContextService cs) {
		super(cs);
	}

	@Override
	public OCPResponseMessage process(MessageEvent event) {
		OCPRequestMessage req = (OCPRequestMessage) event.getMessage()
				.getContent();
		Object o = req.getParams();
		Vector<ContextEntityItems> response = null;

		OCPResponseMessage message = null;

		if (o instanceof Vector<?>) {

			try {
				// Request
				@SuppressWarnings("unchecked")
				Vector<Object> params = (Vector<Object>) o;
				String entityName = (String)params.get(0);
				String id = (String)params.get(1);
				// The count must arrive boxed as an Integer. A Long or String throws
				// ClassCastException and a null throws NullPointerException on intValue; both are
				// returned as exception responses. Zero or negative counts are passed to the
				// service unchecked.
				int lastN = ((Integer)params.get(2)).intValue();

				// Process
				response = contextService.historyGetContextEntityLastN(entityName, id, lastN);

				// Response
				message = new OCPResponseMessage(req.getId(), response);
			}
			catch (RuntimeException re) {
				message = new OCPResponseMessage(req.getId(), re);
			}

		} else {
			System.err.println("SERVER ERROR (GetAllContextItemsListenerManager): Vector was expected. Received "
					+ o.getClass());
		}

		return message;
	}


}
