/*
 * Writes one attribute value of a context entity through the shared context service. It chooses
 * the typed setContextItem overload from the runtime class of the value, and replies with the
 * boolean result under the request id.
 */
package ocp.ocpServer.manage;

import java.util.Date;
import java.util.Vector;

import ocp.service.ContextService;

import um.comm.MessageEvent;

public class SetContextItemListenerManager extends ListenerManager {

	public SetContextItemListenerManager(ContextService cs) {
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
				String entityName = (String) params.get(0);
				String id = (String) params.get(1);
				String atributeName = (String) params.get(2);
				// valor at position 3 may be an Integer, Boolean, Float, String or Date; the first
				// three are unboxed to primitives before the call. A value of any other class, or
				// null, calls nothing, and the reply carries the initial false.
				Object valor = params.get(3);
				if (valor instanceof Integer)
					response = contextService.setContextItem(entityName, id, atributeName, ((Integer)valor).intValue());
				else
					if (valor instanceof Boolean)
						response = contextService.setContextItem(entityName, id, atributeName, ((Boolean)valor).booleanValue());
					else
						if (valor instanceof Float)
							response = contextService.setContextItem(entityName, id, atributeName, ((Float)valor).floatValue());
						else
							if (valor instanceof String)
								response = contextService.setContextItem(entityName, id, atributeName, (String)valor);
							else
								if (valor instanceof Date)
									response = contextService.setContextItem(entityName, id, atributeName, (Date)valor);
				message = new OCPResponseMessage(req.getId(),response);
			} catch (RuntimeException re) {
				// Casting errors and failures inside the service come back as the response
				// payload.
				message = new OCPResponseMessage(req.getId(),re);
			}
		} else {
			System.err.println("SERVER ERROR (SetContextItemListenerManager): Vector was expected. Received " + o.getClass());
		}
		return message;
	}

}
