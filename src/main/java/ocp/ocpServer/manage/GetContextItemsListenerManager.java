/*
 * Asks the context service for all values of a property rather than a single one. The vector is
 * [entityName, id, propertyName, sample], and the sample's runtime type selects one of the
 * getValuesContextItem methods for Integer, Boolean, Float, String or Date; the result goes back
 * under the request id.
 */
package ocp.ocpServer.manage;

import java.util.Date;
import java.util.Vector;

import ocp.service.ContextService;

import um.comm.MessageEvent;

public class GetContextItemsListenerManager extends ListenerManager {

	public GetContextItemsListenerManager(ContextService cs) {
		super(cs);
	}

	@Override
	public OCPResponseMessage process(MessageEvent event) {
		OCPRequestMessage req = (OCPRequestMessage) event.getMessage()
				.getContent();
		Object o = req.getParams();
		// Kept as Object so the result of any of the five getters can be stored and sent.
		Object response = null;

		OCPResponseMessage message = null;

		if (o instanceof Vector<?>) {

			try {
				// Request
				@SuppressWarnings("unchecked")
				Vector<Object> params = (Vector<Object>) o;
				String entityName = (String)params.get(0);
				String id = (String)params.get(1);
				String propertyName = (String)params.get(2);
				// For example, a sample of true routes to getValuesContextItemBoolean. A Long or a
				// null sample matches no branch and yields a null response with no exception.
				Object type = params.get(3);

				// Process
				if (type instanceof Integer) {
					response = contextService.getValuesContextItemInt(entityName, id, propertyName);
				}
				else if (type instanceof Boolean) {
					response = contextService.getValuesContextItemBoolean(entityName, id, propertyName);
				}
				else if (type instanceof Float) {
					response = contextService.getValuesContextItemFloat(entityName, id, propertyName);
				}
				else if (type instanceof String) {
					response = contextService.getValuesContextItemString(entityName, id, propertyName);
				}
				else if (type instanceof Date) {
					response = contextService.getValuesContextItemDate(entityName, id, propertyName);
				}

				// Response
				message = new OCPResponseMessage(req.getId(), response);
			}
			catch (RuntimeException re) {
				message = new OCPResponseMessage(req.getId(), re);
			}

		} else {
			System.err.println("SERVER ERROR (GetContextItemListenerManager): Vector was expected. Received "
					+ o.getClass());
		}

		return message;
	}

}
