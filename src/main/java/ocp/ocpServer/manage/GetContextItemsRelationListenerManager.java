/*
 * Returns the relation data for a property through the service's getContextItemsRelation. It
 * expects the [entityName, id, propertyName] vector and returns a ContextItemRelation. Failures
 * inside the service come back as an exception response under the request id.
 */
package ocp.ocpServer.manage;

import java.util.Vector;

import ocp.service.ContextItemRelation;
import ocp.service.ContextService;

import um.comm.MessageEvent;

public class GetContextItemsRelationListenerManager extends ListenerManager {

	public GetContextItemsRelationListenerManager(ContextService cs) {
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
				// Missing or non-String elements throw here and are reported through the catch
				// without reaching the service.
				String propertyName = (String)params.get(2);

				// Process
				response = contextService.getContextItemsRelation(entityName, id, propertyName);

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
