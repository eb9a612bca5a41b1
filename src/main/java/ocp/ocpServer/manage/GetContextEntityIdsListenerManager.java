/*
 * Returns the ids stored for one entity. The request params must be the entity name itself as a
 * plain String; it goes to the context service, and the resulting list, or a caught runtime
 * exception, is sent back under the request id.
 */
package ocp.ocpServer.manage;

import java.util.List;

import ocp.service.ContextService;

import um.comm.MessageEvent;

public class GetContextEntityIdsListenerManager extends ListenerManager {

	public GetContextEntityIdsListenerManager(ContextService cs) {
		super(cs);
	}

	@Override
	public OCPResponseMessage process(MessageEvent event) {
		OCPRequestMessage req = (OCPRequestMessage) event.getMessage()
				.getContent();
		Object o = req.getParams();
		List<String> response = null;

		OCPResponseMessage message = null;

		// Unlike the vector-based handlers, a bare String is expected here; any other type leaves
		// message null.
		if (o instanceof String) {

			try {
				// Request
				String entityName = (String)o;

				// Process
				response = contextService.getContextEntityIds(entityName);

				// Response
				message = new OCPResponseMessage(req.getId(), response);
			}
			catch (RuntimeException re) {
				message = new OCPResponseMessage(req.getId(), re);
			}

		} else {
			System.err.println("SERVER ERROR (getContextEntityIds): String was expected. Received "
					+ o.getClass());
		}

		return message;
	}


}
