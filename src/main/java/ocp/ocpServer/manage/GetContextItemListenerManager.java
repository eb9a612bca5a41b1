/*
 * Reads a single typed value of one context item. The request vector is [entityName, id,
 * propertyName, sample], and the fourth element is used only for its runtime type, which chooses
 * among the Int, Boolean, Float, String and Date getters of the context service.
 */
package ocp.ocpServer.manage;

import java.util.Date;
import java.util.Vector;

import ocp.service.ContextService;

import um.comm.MessageEvent;

public class GetContextItemListenerManager extends ListenerManager {

	public GetContextItemListenerManager(ContextService cs) {
		super(cs);
	}

	@Override
	public OCPResponseMessage process(MessageEvent event) {
		OCPRequestMessage req = (OCPRequestMessage) event.getMessage()
				.getContent();
		Object o = req.getParams();
		Object response = null;

		OCPResponseMessage message = null;

		if (o instanceof Vector<?>) {

			try {
				// Request
				@SuppressWarnings("unchecked")
				Vector<Object> params = (Vector<Object>) o;
				// Non-String elements throw ClassCastException and short vectors throw
				// ArrayIndexOutOfBoundsException; both are RuntimeExceptions and come back as an
				// exception response.
				String entityName = (String)params.get(0);
				String id = (String)params.get(1);
				String propertyName = (String)params.get(2);
				// Only the class of this value matters. For example, ["Room", "r1", "temp", 0]
				// selects getContextItemInt because 0 arrives boxed as an Integer.
				Object type = params.get(3);

				// Process
				if (type instanceof Integer) {
					response = contextService.getContextItemInt(entityName, id, propertyName);
				}
				else if (type instanceof Boolean) {
					response = contextService.getContextItemBoolean(entityName, id, propertyName);
				}
				else if (type instanceof Float) {
					response = contextService.getContextItemFloat(entityName, id, propertyName);
				}
				else if (type instanceof String) {
					response = contextService.getContextItemString(entityName, id, propertyName);
				}
				else if (type instanceof Date) {
					// Date is the last case. A type outside these five, such as a Double, matches
					// no branch, so response stays null and a normal response with a null payload
					// is returned.
					response = contextService.getContextItemDate(entityName, id, propertyName);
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
