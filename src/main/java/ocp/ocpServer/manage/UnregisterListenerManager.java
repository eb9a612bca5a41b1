/*
 * Cancels a consumer's registration for a given entity id on the shared context service. The
 * consumer is identified by the message's sender name, and the reply carries the boolean result
 * under the request id.
 */
package ocp.ocpServer.manage;

import ocp.ocpServer.util.ContextConsumerCollection;
import ocp.service.ContextConsumer;
import ocp.service.ContextService;

import um.comm.MessageEvent;

public class UnregisterListenerManager extends ListenerManager {

	public UnregisterListenerManager(ContextService contextService) {
		super(contextService);
	}

	@Override
	public OCPResponseMessage process(MessageEvent event) {
		OCPRequestMessage req = (OCPRequestMessage) event.getMessage().getContent();
		Object o = req.getParams();
		Boolean response = false;
		OCPResponseMessage message = null;
		String id = event.getMessage().getSenderName();
		if (o instanceof String){
			try {
				String entityId = (String)o;
				// A sender with no consumer proxy in the collection gets no unregister call and no
				// response, so null is returned.
				ContextConsumer cc = ContextConsumerCollection.getcontextConsumerCollection().get(id);
				if (cc!=null){
					response = contextService.unregister(entityId, cc);
					message = new OCPResponseMessage(req.getId(),response);
				}
			} catch (RuntimeException re) {
				message = new OCPResponseMessage(req.getId(),re);
			}
		} else {
			System.err.println("SERVER ERROR (UnregisterListenerManager): String was expected. Received " + o.getClass());
		}
		return message;
	}

}
