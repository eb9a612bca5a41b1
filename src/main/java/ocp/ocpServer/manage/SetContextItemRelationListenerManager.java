/*
 * Links two context entities through a named relation on the shared context service, and replies
 * with the boolean result under the request id.
 */
package ocp.ocpServer.manage;

import java.util.Vector;

import ocp.service.ContextService;

import um.comm.MessageEvent;

public class SetContextItemRelationListenerManager extends ListenerManager {

	public SetContextItemRelationListenerManager(ContextService cs) {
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
				// The expected layout is entity name and id at positions 0 and 1, relation name at
				// 2, and target entity name and id at 3 and 4. A short Vector or a non-String
				// element throws, and the catch returns the exception.
				String entityName = (String) params.get(0);
				String id = (String) params.get(1);
				String relationName = (String) params.get(2);
				String entity2Name = (String) params.get(3);
				String idEntity = (String) params.get(4);
				response = contextService.setContextItemRelation(entityName,id,relationName,entity2Name,idEntity);
				message = new OCPResponseMessage(req.getId(),response);
			} catch (RuntimeException re) {
				message = new OCPResponseMessage(req.getId(),re);
			}
		} else {
			System.err.println("SERVER ERROR (SetContextItemRelationListenerManager): Vector was expected. Received " + o.getClass());
		}
		return message;
	}

}
