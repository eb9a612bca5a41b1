/*
 * Serves remote calls on the shared context service. The parameters arrive as a Vector whose first
 * element is an Integer method id, and a switch on that id picks the service method and reads its
 * arguments from fixed positions. The call's result, or any RuntimeException raised while casting
 * or calling, is wrapped in a response tagged with the request id. Later cases reuse locals
 * declared in earlier ones, since all cases share one switch block scope.
 */
package ocp.ocpServer.manage;

import java.util.Date;
import java.util.List;
import java.util.Vector;

import ocp.service.ContextEntityItems;
import ocp.service.ContextItem;
import ocp.service.ContextService;
import ocp.service.advanced.InferredContextEntityItem;

import um.comm.MessageEvent;

public class RemoteProcedureCallListenerManager extends ListenerManager{

	public RemoteProcedureCallListenerManager(ContextService cs) {
		super(cs);
	}

	@Override
	public OCPResponseMessage process(MessageEvent event) {
		OCPRequestMessage req = (OCPRequestMessage) event.getMessage().getContent();
		Object o = req.getParams();
		Boolean responseBoolean = false;
		Integer responseInteger = 0;
		OCPResponseMessage message = null;
		if (o instanceof Vector<?>){
			try {
				@SuppressWarnings("unchecked")
				Vector<Object> params = (Vector<Object>)o;
				// Unboxing throws NullPointerException if position 0 is null and
				// ClassCastException if it holds another type. Both are RuntimeExceptions caught
				// below.
				int methodId = (Integer) params.get(0);
				// A method id matching no case leaves message null, and that null is returned.
				switch(methodId){
				case ContextManageCom.METHOD_WRITE_MODEL:
					String path = (String)params.get(1);
					// The reply is fixed to true before the call, so a true reply means only that
					// writeModel did not throw.
					responseBoolean = true;
					contextService.writeModel(path);
					// writeModel
					System.out.println("writeModel() = "+responseBoolean);
					message = new OCPResponseMessage(req.getId(),responseBoolean);
					break;
				case ContextManageCom.METHOD_HISTORY_GET_CONTEXT_ENTITY_LENGHT:
					String entity = (String)params.get(1);
					String entityId = (String)params.get(2);
					// historyGetContextEntityLenght
					responseInteger = contextService.historyGetContextEntityLenght(entity, entityId);
					System.out.println("historyGetContextEntityLenght() = "+responseInteger);
					message = new OCPResponseMessage(req.getId(),responseInteger);
					break;
				case ContextManageCom.METHOD_GET_VALUE_CONTEXT_ITEM:
					String entityName = (String)params.get(1);
					String id = (String)params.get(2);
					String propertyName = (String) params.get(3);
					// Position 4 serves as a type marker rather than data: its runtime class picks
					// the typed getter. For example, sending an Integer such as 0 selects
					// getValueContextItemInt. A marker of any other class, or null, leaves
					// response null, and the reply carries null.
					Object type = params.get(4);
					Object response = null;
					// getValueContextItem
					if (type instanceof Integer)
						response = contextService.getValueContextItemInt(entityName, id, propertyName);
					else
						if (type instanceof Boolean)
							response = contextService.getValueContextItemBoolean(entityName, id, propertyName);
						else
							if (type instanceof Float)
								response = contextService.getValueContextItemFloat(entityName, id, propertyName);
							else
								if (type instanceof String)
									response = contextService.getValueContextItemString(entityName, id, propertyName);
								else
									if (type instanceof Date)
										response = contextService.getValueContextItemDate(entityName, id, propertyName);
					message = new OCPResponseMessage(req.getId(),response);
					break;
				case ContextManageCom.METHOD_GET_CONTEXT_ITEM_OBJECT:
					entityName = (String)params.get(1);
					id = (String)params.get(2);
					propertyName = (String) params.get(3);
					Boolean allItems = (Boolean) params.get(4);
					// The marker sits at position 5 here because position 4 holds the allItems
					// flag. Its class chooses the getter as in the previous case, and an unmatched
					// class replies with null.
					type = params.get(5);
					ContextItem response2 = null;
					// getContextItem
					if (type instanceof Integer)
						response2 = contextService.getContextItemInt(entityName, id, propertyName,allItems);
					else
						if (type instanceof Boolean)
							response2 = contextService.getContextItemBoolean(entityName, id, propertyName,allItems);
						else
							if (type instanceof Float)
								response2 = contextService.getContextItemFloat(entityName, id, propertyName,allItems);
							else
								if (type instanceof String)
									response2 = contextService.getContextItemString(entityName, id, propertyName,allItems);
								else
									if (type instanceof Date)
										response2 = contextService.getContextItemDate(entityName, id, propertyName,allItems);
					message = new OCPResponseMessage(req.getId(),response2);
					break;
				case ContextManageCom.METHOD_GET_CONTEXT_ITEM_RELATION_OBJECT:
					entityName = (String)params.get(1);
					id = (String)params.get(2);
					propertyName = (String) params.get(3);
					// Relations take no type marker, so unlike the item lookup this case reads
					// only the flag from position 4.
					Boolean allRelations = (Boolean) params.get(4);
					// getContextItemRelation
					response2 = contextService.getContextItemRelation(entityName, id, propertyName,allRelations);
					message = new OCPResponseMessage(req.getId(),response2);
					break;
				case ContextManageCom.METHOD_REMOVE_CONTEXT_ITEM:
					entityName = (String)params.get(1);
					id = (String)params.get(2);
					propertyName = (String) params.get(3);
					// Here position 4 is the actual value to remove, and its class selects the
					// removeContextItem overload. The Integer, Boolean and Float branches unbox to
					// primitives. A value of another class leaves response3 null, which is sent as
					// the reply.
					Object value = params.get(4);
					Boolean response3 = null;
					// removeContextItem
					if (value instanceof Integer)
						response3 = contextService.removeContextItem(entityName, id, propertyName, (int)value);
					else
						if (value instanceof Boolean)
							response3 = contextService.removeContextItem(entityName, id, propertyName, (boolean)value);
						else
							if (value instanceof Float)
								response3 = contextService.removeContextItem(entityName, id, propertyName, (float)value);
							else
								if (value instanceof String)
									response3 = contextService.removeContextItem(entityName, id, propertyName, (String)value);
								else
									if (value instanceof Date)
										response3 = contextService.removeContextItem(entityName, id, propertyName, (Date)value);
					message = new OCPResponseMessage(req.getId(),response3);
					break;
				case ContextManageCom.METHOD_REMOVE_CONTEXT_ITEM_RELATION:
					entityName = (String)params.get(1);
					id = (String)params.get(2);
					// The relation name at position 3 lies between the source entity (positions 1
					// and 2) and the target entity (positions 4 and 5).
					String entityRelation = (String)params.get(3); 
					String entityName2 = (String)params.get(4);
					String id2 = (String)params.get(5);
					// removeContextItemRelation 
					Boolean response4 = contextService.removeContextItemRelation(entityName, id, entityRelation, entityName2, id2);
					message = new OCPResponseMessage(req.getId(),response4);
					break;
				case ContextManageCom.METHOD_REMOVE_CONTEXT_ITEMS:
					// The items are passed as one ContextEntityItems object at position 1.
					ContextEntityItems cei = (ContextEntityItems)params.get(1);
					// removeContextItems
					Boolean response5 = contextService.removeContextItems(cei);
					message = new OCPResponseMessage(req.getId(),response5);
					break;
				case ContextManageCom.METHOD_REMOVE_ALL_CONTEXT_ITEMS:
					entityName = (String)params.get(1);
					id = (String)params.get(2);
					// entityRelation is reassigned from position 3, reusing the local declared in
					// the relation-removal case.
					entityRelation = (String)params.get(3);
					// removeAllContextItems
					Boolean response6 = contextService.removeAllContextItems(entityName,id,entityRelation);
					message = new OCPResponseMessage(req.getId(),response6);
					break;
				case ContextManageCom.METHOD_SET_INFERRED_CONTEXT_ITEMS:
					InferredContextEntityItem icei = (InferredContextEntityItem)params.get(1);
					// setInferredContextItems
					Boolean response7 = contextService.setInferredContextItems(icei);
					message = new OCPResponseMessage(req.getId(),response7);
					break;
				case ContextManageCom.METHOD_HISTORY_GET_CONTEXT_ENTITY_BY_DATE:
					entityName = (String)params.get(1);
					id = (String)params.get(2);
					// begin at position 3 and end at position 4 go to the service unchecked. A
					// non-Date at either position throws ClassCastException, which is caught
					// below.
					Date begin = (Date)params.get(3);
					Date end = (Date)params.get(4);
					// historyGetContextEntity
					List<ContextEntityItems> response8 = contextService.historyGetContextEntity(entityName, id, begin, end);
					message = new OCPResponseMessage(req.getId(),response8);
					break;
				case ContextManageCom.METHOD_HISTORY_GET_CONTEXT_ENTITY_ALL:
					entityName = (String)params.get(1);
					id = (String)params.get(2);
					// historyGetContextEntityAll
					List<ContextEntityItems> response9 = contextService.historyGetContextEntityAll(entityName,id);
					message = new OCPResponseMessage(req.getId(),response9);
					break;
				}
			} catch (RuntimeException re) {
				// The exception object itself becomes the response payload, so the caller receives
				// the failure rather than a result.
				message = new OCPResponseMessage(req.getId(),re);
			}
		} else {
			// On this path message stays null, and null is returned.
			System.err.println("SERVER ERROR (RemoteProcedureCallListenerManager): Vector was expected. Received " + o.getClass());
		}
		return message;
	}

}
