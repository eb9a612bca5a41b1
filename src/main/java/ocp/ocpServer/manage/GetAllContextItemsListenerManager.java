/*
 * Answers the get-all-context-items request. It reads an entity name and id from a two-string
 * vector, asks the context service for every item of that entity, and wraps the result, or any
 * runtime exception, in a response carrying the request id.
 */
package ocp.ocpServer.manage;

import java.util.Vector;

import ocp.service.ContextEntityItems;
import ocp.service.ContextService;

import um.comm.MessageEvent;

public class GetAllContextItemsListenerManager extends ListenerManager {

	public GetAllContextItemsListenerManager(ContextService cs) {
		super(cs);
	}

	@Override
	public OCPResponseMessage process(MessageEvent event) {
		OCPRequestMessage req = (OCPRequestMessage) event.getMessage()
				.getContent();
		Object o = req.getParams();
		ContextEntityItems response = null;

		OCPResponseMessage message = null;

		if (o instanceof Vector<?>) {

			try {
				// Request
				@SuppressWarnings("unchecked")
				Vector<String> params = (Vector<String>) o;
				// A vector shorter than two, or one holding non-strings, throws at get or at the
				// cast; the catch below turns that into an exception response.
				String entityName = (String)params.get(0);
				String id = (String)params.get(1);

				// Process
				response = contextService.getAllContextItems(entityName, id);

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
