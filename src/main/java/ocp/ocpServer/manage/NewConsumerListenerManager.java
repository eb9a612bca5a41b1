/*
 * Records a new context consumer connection. The request params carry the client's own id as a
 * String, and the message's sender name serves as the unique key. Both values and the event source
 * go into the global consumer collection, and the proxy it returns is offered to the client
 * listener, whose Boolean answer is the reply.
 */
package ocp.ocpServer.manage;

import ocp.ocpServer.util.ContextConsumerCollection;
import ocp.service.ContextConsumer;
import ocp.service.OcpClientListener;

import um.comm.MessageEvent;

public class NewConsumerListenerManager extends ListenerManager {

	private OcpClientListener ocpClientListener;

	// constructor
	public NewConsumerListenerManager(OcpClientListener ocl) {
		// No context service is given here; this handler talks only to the client listener.
		this.ocpClientListener = ocl;
	}

	@Override
	public OCPResponseMessage process(MessageEvent event) {

		// DEBUG
		System.out.println("SERV: Llega mensaje a " + idServer + " - de " +  event.getSource().toString() + " de " + event.getMessage().getReceiverName());

		//Request
		OCPRequestMessage req = (OCPRequestMessage) event.getMessage().getContent();
		Object o = req.getParams();

		// Response
		Boolean response = false;
		OCPResponseMessage message = null;

		if (o instanceof String) {

			try {
				// Request
				String idRemoto = (String) o;
				// RegisterListenerManager looks up proxies by this same sender name. A
				// registration therefore finds a proxy only after this handler has added one for
				// that sender.
				String idUnico = event.getMessage().getSenderName();

				// Procesado
				System.out.println("New Consumer: " + idRemoto + " (" + idUnico + ")");

				// ContextConsumer
				ContextConsumer ccProxy = ContextConsumerCollection.getcontextConsumerCollection().add(idUnico, idRemoto, event.getSource());
				response = this.ocpClientListener.consumerAdd(ccProxy);

				// Respuesta
				message = new OCPResponseMessage(req.getId(), response);
			}
			catch (RuntimeException re) {
				message = new OCPResponseMessage(req.getId(), response);
			}

		} else {
			System.err.println("SERVER ERROR (NewConsumerListenerManager): String was expected. Received "
					+ o.getClass());
		}

		return message;
	}

}
