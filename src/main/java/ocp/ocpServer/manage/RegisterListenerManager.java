/*
 * Subscribes an already known consumer to an entity through the context service. The consumer
 * proxy is looked up by the message's sender name, and the request must name the same consumer id
 * in its last element. Two strings [entityName, idCC] register for the whole entity, and three
 * strings [entityName, idContext, idCC] register for one instance. The service's Boolean answer is
 * returned under the request id.
 */
package ocp.ocpServer.manage;

import java.util.Vector;

import ocp.ocpServer.util.ContextConsumerCollection;
import ocp.service.ContextConsumer;
import ocp.service.ContextService;

import um.comm.MessageEvent;

public class RegisterListenerManager extends ListenerManager {

	public RegisterListenerManager(ContextService contextService) {
		super(contextService);
	}


	@Override
	public OCPResponseMessage process(MessageEvent event) {
		//Request
		OCPRequestMessage req = (OCPRequestMessage) event.getMessage().getContent();
		Object o = req.getParams();

		// Response
		Boolean response = false;
		OCPResponseMessage message = null;

		// The consumer is identified by the sender name
		String id = event.getMessage().getSenderName();

		if (o instanceof Vector<?>) {
			try {

				// Request
				@SuppressWarnings("unchecked")
				Vector<String> params = (Vector<String>) o;

				// Procesamos el contextConsumer
				ContextConsumer ccProxy = ContextConsumerCollection.getcontextConsumerCollection().get(id);
				// If no proxy exists for this sender, nothing is processed and message stays null.
				if (ccProxy != null) {

					// Any vector size other than 2 or 3 also leaves message null.
					if (params.size() == 2) {

						// Request
						String entityName = params.get(0);
						String idCC = params.get(1);

						// The id in the request must equal the proxy's own id. For example, if the
						// sender's proxy has id cc1 and the params are ["Room", "cc2"], nothing is
						// registered and the handler returns null.
						if (idCC.equals(ccProxy.getId())) {
							// Process
							response = contextService.register(entityName, ccProxy);

							// Response
							message = new OCPResponseMessage(req.getId(), response);
						}

					} else if (params.size() == 3) {

						// Request
						String entityName = params.get(0);
						String idContext = params.get(1);
						String idCC = params.get(2);

						if (idCC.equals(ccProxy.getId())) {
							// Process
							response = contextService.register(entityName, idContext, ccProxy);

							// Response
							message = new OCPResponseMessage(req.getId(), response);
						}

					}
				}
			}
			catch (RuntimeException re) {
				// Non-String elements cause a ClassCastException at the assignments above and are
				// answered with this exception response.
				message = new OCPResponseMessage(req.getId(), re);
			}
		} else {
			System.err.println("SERVER ERROR (RegisterListenerManager): Vector was expected. Received "
					+ o.getClass());
		}

		return message;
	}

}
