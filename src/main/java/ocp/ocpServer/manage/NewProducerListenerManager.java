/*
 * Handles producer sign-up in the same way as the consumer handler. The String param is the
 * producer's remote id and the sender name is the unique key. The proxy from
 * ContextProducerCollection is passed to producerAdd, and its Boolean result is returned; runtime
 * exceptions come back as an exception response.
 */
package ocp.ocpServer.manage;

import ocp.ocpServer.util.ContextProducerCollection;
import ocp.service.ContextProducer;
import ocp.service.OcpClientListener;

import um.comm.MessageEvent;

public class NewProducerListenerManager extends ListenerManager {

	/**
	 * Package-private and set once in the constructor; contextService stays null in this handler.
	 */
	OcpClientListener ocpClientListener;

	public NewProducerListenerManager(OcpClientListener ocl) {
		this.ocpClientListener = ocl;
	}

	@Override
	public OCPResponseMessage process(MessageEvent event) {

		// Request
		OCPRequestMessage req = (OCPRequestMessage) event.getMessage().getContent();
		Object o = req.getParams();

		// Response
		Boolean response = false;
		OCPResponseMessage message = null;

		if (o instanceof String) {

			try {
				// request
				String idRemote = (String) o;
				String idUnico = event.getMessage().getSenderName();

				// Processed
				System.out.println("New Producer: " + idRemote + " (" + idUnico + ")");

				// Add a new producer
				ContextProducer cp = ContextProducerCollection.getcontextProducerCollection().add(idUnico, idRemote, event.getSource());
				response = ocpClientListener.producerAdd(cp);

				// Respone
				message = new OCPResponseMessage(req.getId(), response);
			}
			catch (RuntimeException re) {
				message = new OCPResponseMessage(req.getId(), re);
			}

		} else {
			System.err.println("SERVER ERROR (NewProducerListenerManager): String was expected. Received "
					+ o.getClass());
		}

		return message;
	}

}
