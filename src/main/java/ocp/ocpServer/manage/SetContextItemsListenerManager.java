/*
 * Stores a batch of context items through the shared context service. Unlike the Vector-based
 * handlers, the parameters must be a single ContextEntityItems object; the boolean result is
 * returned under the request id.
 */
package ocp.ocpServer.manage;

import ocp.service.ContextEntityItems;
import ocp.service.ContextService;

import um.comm.MessageEvent;

public class SetContextItemsListenerManager extends ListenerManager{

	public SetContextItemsListenerManager(ContextService cs) {
		super(cs);
	}

	@Override
	public OCPResponseMessage process(MessageEvent event) {
		OCPRequestMessage req = (OCPRequestMessage) event.getMessage().getContent();
		Object o = req.getParams();
		Boolean response = false;
		OCPResponseMessage message = null;
		if (o instanceof ContextEntityItems){
			try {
				ContextEntityItems items = (ContextEntityItems)o;
				response = contextService.setContextItems(items);
				message = new OCPResponseMessage(req.getId(),response);
			} catch (RuntimeException re) {
				message = new OCPResponseMessage(req.getId(),re);
			}
		} else {
			// No response is built for a wrong parameter type, so null is returned.
			System.err.println("SERVER ERROR (SetContextItemsListenerManager): ContextEntityItems was expected. Received " + o.getClass());
		}
		return message;
	}

}
