/*
 * Registers a context consumer for a context type on the shared context service, and answers with
 * the boolean result under the request's id.
 */
package ocp.ocpServer.manage;

import java.util.Vector;

import ocp.service.ContextConsumer;
import ocp.service.ContextService;

import um.comm.MessageEvent;

public class RegisterToContextTypeListenerManager extends ListenerManager{

	public RegisterToContextTypeListenerManager(ContextService cs) {
		super(cs);
	}

	@Override
	public OCPResponseMessage process(MessageEvent event) {
		OCPRequestMessage req = (OCPRequestMessage) event.getMessage().getContent();
		Object o = req.getParams();
		Boolean response = false;
		OCPResponseMessage message = null;
		if (o instanceof Vector<?>){
			try {
				@SuppressWarnings("unchecked")
				Vector<Object> params = (Vector<Object>)o;
				// Position 0 must hold the context type and position 1 the consumer. A wrong type
				// or a short Vector throws a RuntimeException, which the catch turns into an error
				// response.
				String contextType = (String) params.get(0);
				ContextConsumer cc = (ContextConsumer) params.get(1);
				response = contextService.register(contextType,cc);
				message = new OCPResponseMessage(req.getId(),response);
			} catch (RuntimeException re) {
				message = new OCPResponseMessage(req.getId(),re);
			}
		} else {
			System.err.println("SERVER ERROR (RegisterToContextTypeListenerManager): Vector was expected. Received " + o.getClass());
		}
		return message;
	}

}
