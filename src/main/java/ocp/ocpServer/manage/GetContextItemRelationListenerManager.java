/*
 * Fetches the relation stored under one property of an entity instance. The request vector
 * supplies entity name, id and property name in that order, and the service's ContextItemRelation
 * answer, or a caught runtime exception, is returned under the request id.
 */
package ocp.ocpServer.manage;

import java.util.Vector;

import ocp.service.ContextItemRelation;
import ocp.service.ContextService;

import um.comm.MessageEvent;

public class GetContextItemRelationListenerManager extends ListenerManager {

	public GetContextItemRelationListenerManager(ContextService cs) {
		super(cs);
	}

	@Override
	public OCPResponseMessage process(MessageEvent event) {
		OCPRequestMessage req = (OCPRequestMessage) event.getMessage()
				.getContent();
		Object o = req.getParams();
		ContextItemRelation response = null;

		OCPResponseMessage message = null;

		if (o instanceof Vector<?>) {

			try {
				// Request
				@SuppressWarnings("unchecked")
				Vector<Object> params = (Vector<Object>) o;
				String entityName = (String)params.get(0);
				String id = (String)params.get(1);
				// Elements past index 2 are ignored. Fewer than three elements throw, and the
				// failure comes back as an exception response.
				String propertyName = (String)params.get(2);

				// Process
				response = contextService.getContextItemRelation(entityName, id, propertyName);

				// Response
				message = new OCPResponseMessage(req.getId(), response);
			}
			catch (RuntimeException re) {
				message = new OCPResponseMessage(req.getId(), re);
			}

		} else {
			System.err.println("SERVER ERROR (GetContextItemRelationListenerManager): Vector was expected. Received "
					+ o.getClass());
		}

		return message;
	}

}
