/*
 * Removes a client's consumer or producer proxy when the client ends, either by an explicit
 * terminate request or by its stream closing. Both paths search the shared consumer collection
 * first and the producer collection second, delete the match there, and notify the client listener
 * given at construction.
 */
package ocp.ocpServer.manage;

import ocp.ocpServer.util.ContextConsumerCollection;
import ocp.ocpServer.util.ContextProducerCollection;
import ocp.service.ContextConsumer;
import ocp.service.ContextProducer;
import ocp.service.OcpClientListener;

import um.comm.CloseEvent;
import um.comm.MessageEvent;

public class TerminateListenerManager extends ListenerManager {

	private OcpClientListener ocpClientListener;
	
	public TerminateListenerManager(OcpClientListener ocl) {
		ocpClientListener = ocl;
	}

	@Override
	public void onClose(CloseEvent arg0) {
		// The proxy is found by the stream that closed, so this path works even when no terminate
		// message was sent.
		ContextConsumer cc = ContextConsumerCollection.getcontextConsumerCollection().getByStream(arg0.getSource());
		boolean r; 
		if (cc != null) {
			ContextConsumerCollection.getcontextConsumerCollection().delete(cc.getId());
			r = ocpClientListener.consumerDel(cc);
			System.out.println("close stream(consumer): " + cc.getId() + " " + r);
		} else {
			ContextProducer cp = ContextProducerCollection.getcontextProducerCollection().getByStream(arg0.getSource());
			if (cp != null) {
				ContextProducerCollection.getcontextProducerCollection().delete(cp.getId());
				r = ocpClientListener.producerDel(cp);					
				System.out.println("close stream(producer): " + cp.getId() + " " +r);
			} 
		}	
		// The stream is closed whether or not a proxy matched it.
		arg0.getSource().close();
	}
	
	@Override
	public OCPResponseMessage process(MessageEvent event) {
		OCPRequestMessage req = (OCPRequestMessage) event.getMessage().getContent();
		Object o = req.getParams();
		Boolean response = false;
		OCPResponseMessage message = null;
		if (o instanceof String){
			try {
				String idRemoto = (String)o;
				// The lookup key is the sender name of the message, not the id in the parameters;
				// idRemoto is only printed.
				String idUnico = event.getMessage().getSenderName();
				// A sender found in neither collection gets no response, so null is returned.
				if (ContextConsumerCollection.getcontextConsumerCollection().get(idUnico) != null){
					System.out.println("Terminate Consumer: " + idRemoto + " (" + idUnico + ")");
					ContextConsumer ccProxy = ContextConsumerCollection.getcontextConsumerCollection().get(idUnico);
					ContextConsumerCollection.getcontextConsumerCollection().delete(idUnico);
					response = ocpClientListener.consumerDel(ccProxy);
					message = new OCPResponseMessage(req.getId(),response);
				}else if (ContextProducerCollection.getcontextProducerCollection().get(idUnico) != null){
					System.out.println("Terminate Producer: " + idRemoto + " (" + idUnico + ")");
					ContextProducer cpProxy = ContextProducerCollection.getcontextProducerCollection().get(idUnico);
					ContextProducerCollection.getcontextProducerCollection().delete(idUnico);
					response = ocpClientListener.producerDel(cpProxy);
					message = new OCPResponseMessage(req.getId(),response);
				}
			} catch (RuntimeException re) {
				message = new OCPResponseMessage(req.getId(),re);
			}
		} else {
			System.err.println("SERVER ERROR (TerminateListenerManager): String was expected. Received " + o.getClass());
		}
		return message;
	}

}
