/*
 * Registers context producers and consumers, stores context through an OntologyManagement
 * instance, and tells consumers about each write. Typed set and remove helpers wrap one value in a
 * ContextEntityItems batch and pass it to setContextItems or removeContextItems. Those methods
 * write or remove through om, notify consumers, and then run reasoning. The typed getters check
 * the property's ontology type before casting what om reads back. A consumer must be added with
 * consumerAdd before its register calls take effect, and consumerDel drops its subscriptions
 * before removing it.
 */
package ocp.service.impl;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import ocp.management.OntologyManagement;
import ocp.scheme.OntoClass;
import ocp.scheme.OntoProperty;
import ocp.service.ContextConsumer;
import ocp.service.ContextEntityItems;
import ocp.service.ContextItemBoolean;
import ocp.service.ContextItemDatetime;
import ocp.service.ContextItemFloat;
import ocp.service.ContextItemInt;
import ocp.service.ContextItemRelation;
import ocp.service.ContextItemString;
import ocp.service.ContextProducer;
import ocp.service.ContextService;
import ocp.service.NotifyEvent;
import ocp.service.OcpClientListener;
import ocp.service.advanced.InferredContextEntityItem;
import ocp.util.Log;
import ocp.util.Tiempos;

/**
 * Servicio de Contexto. Registra productores y consumidores de información
 * de contexto y notifica a los consumidores los cambios.
 *
 */
public class ContextServiceImpl implements ContextService, OcpClientListener
{
	/**
	 * Management del servicio
	 */
	private OntologyManagement om;	

	/**
	 * Registros de consumidores a entidades individuales.
	 * "class-identity" -> Vector<ContextConsumer>
	 */
	private HashMap<String,Vector<ContextConsumer>> entityConsumers;
	/**
	 * Registros de consumidores a clases de entidades.
	 * "class" -> Vector<ContextConsumer>
	 */
	private HashMap<String,Vector<ContextConsumer>> entityClassConsumers;
	/**
	 * Productores de información de contexto conocidos.
	 */
	private Vector<ContextProducer> producers;

	/**
	 * Consumidores de información de contexto conocidos.
	 */
	private Vector<ContextConsumer> consumers;

	/**
	 *
	 * @param om Management del Servicio
	 */
	public ContextServiceImpl(OntologyManagement om)
	{
		// Every collection starts empty, and om handles all storage, schema lookups, history and
		// reasoning for this service.
		this.om = om;
		entityConsumers = new HashMap<String,Vector<ContextConsumer>>();
		entityClassConsumers = new HashMap<String,Vector<ContextConsumer>>();
		producers = new Vector<ContextProducer>();
		consumers = new Vector<ContextConsumer>();
	}

	/* (non-Javadoc)
	 * @see ocp.service.ContextService#register(java.lang.String, ocp.service.ContextConsumer)
	 */
	public boolean register(String entityClassName, ContextConsumer cl)
	{
		// Subscribes a consumer to every entity of one class; notifyConsumers also reaches these
		// lists through the classes below this one in the schema.
		Log.debugPrintln(" REGISTRO a clase ["+entityClassName+"] de "+cl.getId());
		synchronized(consumers)
		{
			// Only consumers already added with consumerAdd can subscribe; anyone else gets false
			// and nothing is stored.
			if (!consumers.contains(cl))
				return false;
		}
		synchronized(entityClassConsumers)
		{
			// The list for a class is created on first use, and a consumer already in it is not
			// added again, though the call still returns true.
			Vector<ContextConsumer> listenersId = entityClassConsumers.get(entityClassName);
			if (listenersId == null)
			{
				listenersId = new Vector<ContextConsumer>();
				entityClassConsumers.put(entityClassName,listenersId);
			}
			if (!listenersId.contains(cl))
				listenersId.add(cl);
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see ocp.service.ContextService#register(java.lang.String, java.lang.String, ocp.service.ContextConsumer)
	 */
	public boolean register(String entityClassName, String id, ContextConsumer cl)
	{
		Log.debugPrintln(" REGISTRO a individuo ["+entityClassName+"-"+id+"] de "+cl.getId());
		synchronized(consumers)
		{
			if (!consumers.contains(cl))
				return false;
		}
		synchronized(entityConsumers)
		{
			// The key joins class and id with a dash, so register("Room","r1",c) stores c under
			// "Room-r1", and notifyConsumers finds it only when a context's global id equals that
			// string.
			Vector<ContextConsumer> listenersId = entityConsumers.get(entityClassName+"-"+id);
			if (listenersId == null)
			{
				listenersId = new Vector<ContextConsumer>();
				entityConsumers.put(entityClassName+"-"+id,listenersId);
			}
			if (!listenersId.contains(cl))
				listenersId.add(cl);
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see ocp.service.ContextService#unregister(java.lang.String, ocp.service.ContextConsumer)
	 */
	public boolean unregister(String id, ContextConsumer cl)
	{
		synchronized(consumers)
		{
			if (!consumers.contains(cl))
				return false;
		}
		synchronized(entityConsumers)
		{
			// The id is used as the key exactly as given, so removing a registration made by the
			// three-argument register needs the joined "class-id" string; a key with no list
			// returns false.
			Vector<ContextConsumer> listenersId = entityConsumers.get(id);
			if (listenersId == null)
			{
				listenersId = new Vector<ContextConsumer>();
				entityConsumers.put(id,listenersId);
				return false;
			}
			return listenersId.remove(cl);
		}
	}


	/**
	 * Avisa de un nuevo contexto, real o inferido.
	 * @param context El item de contexto que se notifica
	 * @param nuevo Si es una informacion para ser notificada a todos los consumers (por ej.nueva)
	 */
	public void notifyConsumers(ContextEntityItems context, boolean nuevo)
	{
		// The global id selects the per-entity list; the entity class name selects the class and
		// superclass lists below.
		String globalId = context.getGlobalId();

		// When nuevo is true, every added consumer gets notifyNewContext, whatever it subscribed
		// to; otherwise only subscribers get notifyContextChange.
		if (nuevo)
		{
			synchronized(consumers)
			{	
					
				// The consumers lock stays held during the callbacks, so a callback on this thread
				// can call consumerAdd, but another thread doing so waits until the loop ends.
				for (ContextConsumer consumer:new Vector<ContextConsumer>(consumers))
				{
					
					Log.ocpLog("NOTIFYNEW contextid "+globalId+" consumer ["+consumer.getId()+"]");
					consumer.notifyNewContext(context);
				}
			}
		}
		else
		{
			synchronized(entityConsumers)
			{		
				Vector<ContextConsumer> idConsumers = entityConsumers.get(globalId);
				if (idConsumers!=null)
					for (ContextConsumer consumer:new Vector<ContextConsumer>(idConsumers))
					{
						Log.ocpLog("NOTIFYCHANGE contextid "+globalId+" consumer ["+consumer.getId()+"]");
						// Callbacks run while the registration map is locked, over a copy of the
						// Vector, so a callback may register, unregister or remove a consumer on
						// this thread.
						consumer.notifyContextChange(context);
					}
			}
			// Change notices go to three groups in turn: the exact entity's subscribers, then the
			// entity's own class, then each superclass.
			String contextType2 = context.getEntityClassName();
			synchronized(entityClassConsumers)
			{
				Vector<ContextConsumer> l = entityClassConsumers.get(contextType2);
				if (l!=null)
					for (ContextConsumer listener :new Vector<ContextConsumer>(l))
					{
						Log.ocpLog("NOTIFYCHANGE2 contextid ["+globalId+"] consumer ["+listener.getId()+"]");
						listener.notifyContextChange(context);
					}
			}		
			// Each superclass takes the class-map lock on its own, and nothing removes duplicates
			// across groups. A consumer subscribed both to "Room" and to one of its superclasses
			// therefore receives two notifyContextChange calls for one change.
			for (OntoClass oc :om.getScheme().getClass(contextType2).getSuperClassesAll())
			{
				String contextType = oc.getName();		
				synchronized(entityClassConsumers)
				{
					Vector<ContextConsumer> l = entityClassConsumers.get(contextType);
					if (l!=null)
						for (ContextConsumer listener: new Vector<ContextConsumer>(l))
						{
							Log.ocpLog("NOTIFYCHANGE2 contextid ["+globalId+"] consumer ["+listener.getId()+"]");
							listener.notifyContextChange(context);
						}
				}
			}
		}
	}
	
	
	
	/**
	 * Each typed setter builds a one-item batch for the entity and hands it to setContextItems, so
	 * it returns true whatever the write result.
	 */
	public boolean setContextItem(String entityClassName,String id, String propertyName, int valor)
	{
		ContextEntityItems contextItems = new ContextEntityItems(entityClassName, id);
		contextItems.addContextItem(new ContextItemInt(propertyName,valor));
		return setContextItems(contextItems);
	}

	
	/**
	 * The remove variants carry the value as well as the property, so removeContext gets the
	 * specific value to remove rather than the whole property.
	 */
	public boolean removeContextItem(String entityClassName,String id, String propertyName, int valor)
	{
		ContextEntityItems contextItems = new ContextEntityItems(entityClassName, id);
		contextItems.addContextItem(new ContextItemInt(propertyName,valor));
		return removeContextItems(contextItems);
	}


	public boolean setContextItem(String entityClassName,String id, String propertyName, boolean valor)
	{
		ContextEntityItems contextItems = new ContextEntityItems(entityClassName, id);
		contextItems.addContextItem(new ContextItemBoolean(propertyName,valor));
		return setContextItems(contextItems);
	}

	public boolean removeContextItem(String entityClassName,String id, String propertyName, boolean valor)
	{
		ContextEntityItems contextItems = new ContextEntityItems(entityClassName, id);
		contextItems.addContextItem(new ContextItemBoolean(propertyName,valor));
		return removeContextItems(contextItems);
	}
	
	
	
	


	public boolean setContextItem(String entityClassName,String id, String propertyName, float valor)
	{
		ContextEntityItems contextItems = new ContextEntityItems(entityClassName, id);
		contextItems.addContextItem(new ContextItemFloat(propertyName,valor));
		return setContextItems(contextItems);
	}
	
	public boolean removeContextItem(String entityClassName,String id, String propertyName, float valor)
	{
		ContextEntityItems contextItems = new ContextEntityItems(entityClassName, id);
		contextItems.addContextItem(new ContextItemFloat(propertyName,valor));
		return removeContextItems(contextItems);
	}
	


	public boolean setContextItem(String entityClassName,String id, String propertyName, String valor)
	{
		ContextEntityItems contextItems = new ContextEntityItems(entityClassName, id);
		contextItems.addContextItem(new ContextItemString(propertyName,valor));
		return setContextItems(contextItems);	
	}
	
	public boolean removeContextItem(String entityClassName,String id, String propertyName, String valor)
	{
		ContextEntityItems contextItems = new ContextEntityItems(entityClassName, id);
		contextItems.addContextItem(new ContextItemString(propertyName,valor));
		return removeContextItems(contextItems);	
	}
	

	public boolean setContextItem(String entityClassName,String id, String propertyName, Date valor)
	{
		ContextEntityItems contextItems = new ContextEntityItems(entityClassName, id);
		contextItems.addContextItem(new ContextItemDatetime(propertyName,valor));
		return setContextItems(contextItems);	
	}
	
	public boolean removeContextItem(String entityClassName,String id, String propertyName, Date valor)
	{
		ContextEntityItems contextItems = new ContextEntityItems(entityClassName, id);
		contextItems.addContextItem(new ContextItemDatetime(propertyName,valor));
		return removeContextItems(contextItems);	
	}



	

	/**
	 * A relation item links this entity to the entity entity2ClassName/entity2Id through
	 * relationName; it is stored and notified like any other item.
	 */
	public boolean setContextItemRelation(String entityClassName,String id, String relationName, String entity2ClassName, String entity2Id)
	{
		Log.debugPrintln("Una context item relation de "+entityClassName+" - "+id+" -- "+relationName+" - "+entity2ClassName+" - "+entity2Id);
		ContextEntityItems contextItems = new ContextEntityItems(entityClassName, id);
		contextItems.addContextItem(new ContextItemRelation(relationName, entity2ClassName, entity2Id));
		return setContextItems(contextItems);
	}
	
	
	/** Borrar Todas las relaciones de una propiedad dada.
	 *
	 * @param entityClassName clase de la entidad
	 * @param id identificador de la entidad
	 * @param relationName nombre de la propiedad
	 * @return false si la propiedad no esta definida
	 */
	public boolean removeAllContextItems(String entityClassName, String id, String relationName)
	{
		// Reads the entity's current items for the property from om, so every stored relation
		// value goes into one removal batch.
		ContextEntityItems metaContext = om.getContextItems(entityClassName, id, relationName);
		// Only a defined property leads to a removal; in that case the result is
		// removeContextItems' result, which is always true.
		if(metaContext.getContextItem(relationName).isDefined())
		{
			Log.debugPrintln("Borra todas las relaciones de la propiedad \""+relationName+"\" de la entidad \""+entityClassName+" - "+id+"\"");
			Log.debugPrintln(metaContext.toString());
			return removeContextItems(metaContext);	
		}
		else
		{
			Log.debugPrintln("Propiedad "+relationName+" no definida!!");
			return  false;
		}
	}

	
	
	
	
	
	public boolean removeContextItemRelation(String entityClassName,String id, String relationName, String entity2ClassName, String entity2Id)
	{
		Log.debugPrintln("Una context item relation de "+entityClassName+" - "+id+" -- "+relationName+" - "+entity2ClassName+" - "+entity2Id);
		ContextEntityItems contextItems = new ContextEntityItems(entityClassName, id);
		contextItems.addContextItem(new ContextItemRelation(relationName, entity2ClassName, entity2Id));
		return removeContextItems(contextItems);
	}

	/**
	 * The instance monitor puts set, inferred-set and remove calls in a single order, so one
	 * call's notifications and reasoning finish before the next write starts, and all consumer
	 * callbacks run on the caller's thread.
	 */
	@Override
	public synchronized boolean setContextItems(ContextEntityItems items)
	{		
		Log.debugPrintln(items.toString());
		// The notify type marks items set by a producer, inferred items or removals.
		items.setNotifyType(NotifyEvent.SET);
		Tiempos.tiempo().escribirTiempoEntradaOCP();
		// The boolean returned by writeContext becomes the nuevo flag, so the write result decides
		// whether all consumers or only subscribers hear about it.
		boolean state = om.writeContext(items,true,false);
		
		
		notifyAndReasoning(items,state);
		// Returns true even when writeContext returned false; the write result only affects how
		// consumers are notified.
		return true;
	}
	
	public synchronized boolean setInferredContextItems(InferredContextEntityItem icei)
	{
		ContextEntityItems cei = icei.getContextEntityItem();
		// The inferred type is set again after the write, so the notification always carries
		// REASONED.
		cei.setNotifyType(NotifyEvent.REASONED);
		boolean state = om.writeContext(cei,true,false);
		cei.setNotifyType(NotifyEvent.REASONED);
		notifyAndReasoning(cei,state);
		
			
		return true;
	}
	
	/**
	 * Static, so one lock is shared by every ContextServiceImpl in the JVM, not one per service.
	 */
	private static final Object lock = new Object();
	
	/**
	 * Thread that calls notifyConsumers under the shared static lock, so notifications made
	 * through it never run at the same time as each other.
	 */
	private class Processing extends Thread
	{
		private ContextEntityItems items;
		private boolean state;
		public Processing(ContextEntityItems items,boolean state)
		{
			this.items=items;
			this.state=state;
		}
		public void run()
		{
	


			// NOTA: solo una notificacion de contexto se hace por vez
			synchronized(ContextServiceImpl.lock)
			{
				notifyConsumers(items, state);
			}

		}
	}
	
	/**
	 * Consumers hear the original items before reasoning runs. Reasoning runs once per call. Each
	 * inferred batch is marked as REASONED, written, and notified according to its own write result,
	 * and is not fed back into another reasoning round.
	 */
	public void notifyAndReasoning(ContextEntityItems items,boolean state)
	{
		
		notifyConsumers(items, state);
		List<ContextEntityItems> reasoned = om.doReasoning();
		// A null or empty reasoning result leaves consumers with only the notification of the
		// original items.
		if ((reasoned!=null)&&(reasoned.size()>0))
		{
			for (ContextEntityItems i : reasoned)
			{
				Log.debugPrintln(i.toString());
				i.setNotifyType(NotifyEvent.REASONED);
				notifyConsumers(i, om.writeContext(i,true,false));
						
			}
		}
	}



	/* (non-Javadoc)
	 * @see ocp.service.ContextService#removeContextItems(ocp.service.ContextEntityItems)
	 */
	public synchronized boolean removeContextItems(ContextEntityItems items)
	{
		Tiempos.tiempo().escribirTiempoEntradaOCP();
		items.setNotifyType(NotifyEvent.REMOVE);
		// The REMOVE type is set before the removal, so consumers can tell a removal from a set
		// when it is notified.
		om.removeContext(items,true);	
		// False is passed as nuevo, so a removal always goes to subscribers only and never to
		// every consumer.
		notifyAndReasoning(items,false);
		return true;
	}





	/* (non-Javadoc)
	 * @see ocp.service.ContextService#getContextItemInt(java.lang.String, java.lang.String, java.lang.String)
	 */
	public  int getContextItemInt(String entityClassName,String id, String propertyName)
	{
		// Reads a single item, not the whole set, and returns its value as a primitive int.
		return getContextItemInt(entityClassName, id, propertyName, false).getValueInt();
	}
	
	/** Si no esta definido ocurre error...
	 */
	public  Integer getValueContextItemInt(String entityClassName,String id, String propertyName)
	{
		return getContextItemInt(entityClassName, id, propertyName, false).getValueAsInteger();
	}
	
	
	public Set<Integer> getValuesContextItemInt(String entityClassName,String id, String propertyName)
	{
		// Passing true makes the helper use readContextItems, so the returned set holds all stored
		// values of the property.
		return getContextItemInt(entityClassName, id, propertyName, true).getValuesInt();
	}

	
	
	public ContextItemInt getContextItemInt(String entityClassName, String id, String propertyName,boolean allItems)
	{
		OntoProperty p = om.getProperty(propertyName);
		// Each getter checks the property's type before reading, so the cast below matches the
		// property's declared type. A mismatch is logged and thrown as RuntimeException.
		if (p.getType() != OntoProperty.PROPERTY_TYPE_INT)
		{
			Log.ocpLog("Incorrect type. Property ["+propertyName+"] is not a Integer. INFO: "+p);
			throw new RuntimeException("Incorrect type. Property ["+propertyName+"] is not a Integer. INFO: "+p);
		}
		// The flag chooses between om.readContextItems, used by the getValues methods, and
		// om.readContextItem, used by the single-value getters.
		if (allItems)
			return (ContextItemInt) om.readContextItems(entityClassName, id, propertyName);
		else
			return (ContextItemInt) om.readContextItem(entityClassName, id, propertyName);

	}


	public  float getContextItemFloat(String entityClassName,String id, String propertyName)
	{
		return getContextItemFloat(entityClassName, id, propertyName, false).getValueFloat();
	}
	
	/** Si no esta definido ocurre error...
	 */
	public  Float getValueContextItemFloat(String entityClassName,String id, String propertyName)
	{
		return getContextItemFloat(entityClassName, id, propertyName, false).getValueAsFloat();
	}
	
	
	public Set<Float> getValuesContextItemFloat(String entityClassName,String id, String propertyName)
	{
		return getContextItemFloat(entityClassName, id, propertyName, true).getValuesFloat();
	}

	
	
	public ContextItemFloat getContextItemFloat(String entityClassName, String id, String propertyName,boolean allItems)
	{
		// Same type check as the int version; a property of another type throws before any read,
		// so the cast below matches the property's declared type.
		OntoProperty p = om.getProperty(propertyName);
		if (p.getType() != OntoProperty.PROPERTY_TYPE_FLOAT)
		{
			Log.ocpLog("Incorrect type. Property ["+propertyName+"] is not a Float. INFO: "+p);
			throw new RuntimeException("Incorrect type. Property ["+propertyName+"] is not a Float. INFO: "+p);
		}
		if (allItems)
			return((ContextItemFloat) om.readContextItems(entityClassName, id, propertyName));
		else
			return((ContextItemFloat) om.readContextItem(entityClassName, id, propertyName));

	}
	

	public  boolean getContextItemBoolean(String entityClassName,String id, String propertyName)
	{
		return getContextItemBoolean(entityClassName, id, propertyName, false).getValueBoolean();
	}
	
	/** Si no esta definido ocurre error...
	 */
	public  Boolean getValueContextItemBoolean(String entityClassName,String id, String propertyName)
	{
		return getContextItemBoolean(entityClassName, id, propertyName, false).getValueAsBoolean();
	}
	
	
	public Set<Boolean> getValuesContextItemBoolean(String entityClassName,String id, String propertyName)
	{
		return getContextItemBoolean(entityClassName, id, propertyName, true).getValuesBoolean();
	}

	
	public ContextItemBoolean getContextItemBoolean(String entityClassName, String id, String propertyName,boolean allItems)
	{
		OntoProperty p = om.getProperty(propertyName);
		if (p.getType() != OntoProperty.PROPERTY_TYPE_BOOLEAN)
		{
			Log.ocpLog("Incorrect type. Property ["+propertyName+"] is not a Boolean. INFO: "+p);
			throw new RuntimeException("Incorrect type. Property ["+propertyName+"] is not a Boolean. INFO: "+p);
		}
		if (allItems)
			return((ContextItemBoolean) om.readContextItems(entityClassName, id, propertyName));
		else
			return((ContextItemBoolean) om.readContextItem(entityClassName, id, propertyName));

	}
	
	public  String getContextItemString(String entityClassName,String id, String propertyName)
	{
		// Both string getters read a single item and return getValueAsString, so they give the
		// same result.
		return getContextItemString(entityClassName, id, propertyName, false).getValueAsString();
	}
	
	/** Si no esta definido ocurre error...
	 */
	public  String getValueContextItemString(String entityClassName,String id, String propertyName)
	{
		return getContextItemString(entityClassName, id, propertyName, false).getValueAsString();
	}
	
	
	public Set<String> getValuesContextItemString(String entityClassName,String id, String propertyName)
	{
		return getContextItemString(entityClassName, id, propertyName, true).getValuesString();
	}

	
	public ContextItemString getContextItemString(String entityClassName, String id, String propertyName,boolean allItems)
	{
		OntoProperty p = om.getProperty(propertyName);
		if (p.getType() != OntoProperty.PROPERTY_TYPE_STRING)
		{
			Log.ocpLog("Incorrect type. Property ["+propertyName+"] is not a String. INFO: "+p);
			throw new RuntimeException("Incorrect type. Property ["+propertyName+"] is not a String. INFO: "+p);
		}
		if (allItems)
			return((ContextItemString) om.readContextItems(entityClassName, id, propertyName));
		else
			return((ContextItemString) om.readContextItem(entityClassName, id, propertyName));

	}
	
	
	
	public  Date getContextItemDate(String entityClassName,String id, String propertyName)
	{
		// Both date getters read a single item through getValueAsDate, so they give the same
		// result.
		return getContextItemDate(entityClassName, id, propertyName, false).getValueAsDate();
	}
	
	/** Si no esta definido ocurre error...
	 */
	public  Date getValueContextItemDate(String entityClassName,String id, String propertyName)
	{
		return getContextItemDate(entityClassName, id, propertyName, false).getValueAsDate();
	}
	
	
	public Set<Date> getValuesContextItemDate(String entityClassName,String id, String propertyName)
	{
		return getContextItemDate(entityClassName, id, propertyName, true).getValuesDate();
	}

	
	public ContextItemDatetime getContextItemDate(String entityClassName, String id, String propertyName,boolean allItems)
	{
		OntoProperty p = om.getProperty(propertyName);
		if (p.getType() != OntoProperty.PROPERTY_TYPE_DATETIME)
		{
			Log.ocpLog("Incorrect type. Property ["+propertyName+"] is not a Date. INFO: "+p);
			throw new RuntimeException("Incorrect type. Property ["+propertyName+"] is not a Date. INFO: "+p);
		}
		if (allItems)
			return((ContextItemDatetime) om.readContextItems(entityClassName, id, propertyName));
		else
			return((ContextItemDatetime) om.readContextItem(entityClassName, id, propertyName));
	}

	
	public ContextItemRelation getContextItemRelation(String entityClassName,String id, String propertyName,boolean allRelations)
	{
		// Relations need an entity-typed property; other types are logged and thrown as
		// RuntimeException, as with the value getters.
		OntoProperty p = om.getProperty(propertyName);
		if (p.getType() != OntoProperty.PROPERTY_TYPE_ENTITY)
		{
			Log.ocpLog("Incorrect type. Property ["+propertyName+"] is not a ObjectProperty(ContextItemRelation). INFO: "+p);
			throw new RuntimeException("Incorrect type. Property ["+propertyName+"] is not a ObjectProperty(ContextItemRelation). INFO: "+p);
		}
		if (allRelations)
			return((ContextItemRelation) om.readContextItems(entityClassName, id, propertyName));
		else
			return((ContextItemRelation) om.readContextItem(entityClassName, id, propertyName));
	}
	
	//devuelve solo un valor de la relación
	public ContextItemRelation getContextItemRelation(String entityClassName,String id, String propertyName)
	{
		// Passes false, so only the single item read by om.readContextItem is returned.
		return getContextItemRelation(entityClassName,id,propertyName, false);
	}
	
	
	//devuelve todos los valores de la relaciones
	public ContextItemRelation getContextItemsRelation(String entityClassName,String id, String propertyName)
	{
		return getContextItemRelation(entityClassName,id,propertyName, true);
	}


	public ContextEntityItems getAllContextItems(String entityClassName,String id)
	{
		// Returns everything om holds for the entity as one batch.
		return om.readContext(entityClassName,id,false);
	}



	//historia
	
	
	public int historyGetContextEntityLenght(String entityClassName, String id)
	{
		Log.ocpLog("HLENGHT contextid "+entityClassName+"-"+id);
		// Logs the lookup, then passes it to om's history.
		return om.historyGetContextEntityLenght(entityClassName,id);
	}



	//consumers
	/* (non-Javadoc)
	 * @see ocp.service.ContextService#consumerAdd(ocp.service.ContextConsumer)
	 */
	public boolean consumerAdd(ContextConsumer cs)
	{
		Log.logInfo("OCP: Add ContextConsumer id: "+cs.getId());
		synchronized(consumers)
		{
			// Vector.add always returns true and does not check for duplicates, so adding a
			// consumer twice stores it twice, and the nuevo branch of notifyConsumers then calls
			// it twice.
			return consumers.add(cs);
		}
	}

	/* (non-Javadoc)
	 * @see ocp.service.ContextService#consumerDel(ocp.service.ContextConsumer)
	 */
	public boolean consumerDel(ContextConsumer cs)
	{
		// Subscriptions are removed before the consumer itself. register adds a consumer to a list
		// at most once, so removing one copy from each list clears them all.
		synchronized(entityConsumers)
		{			
			for (Vector<ContextConsumer> listenersId :entityConsumers.values())
			{
				if (listenersId==null)
					continue;
				listenersId.remove(cs);
			}
		}
		synchronized(entityClassConsumers)
		{			
			for (Vector<ContextConsumer> l :entityClassConsumers.values())
			{
				if (l==null)
					continue;
				l.remove(cs);
			}
		}
		Log.logInfo("OCP: Remove ContextConsumer id: "+cs.getId());
		synchronized(consumers)
		{
			// Vector.remove drops only the first copy, so a consumer added twice stays in the list
			// and keeps receiving new-context notices.
			return consumers.remove(cs);
		}
	}

	public boolean producerAdd(ContextProducer cp)
	{
		// Producers are only stored; nothing in this class calls them until terminate.
		Log.logInfo("OCP: Add ContextProducer id: "+cp.getId());
		synchronized(producers)
		{
			return producers.add(cp);
		}
	}

	/* (non-Javadoc)
	 * @see ocp.service.ContextService#producerDel(ocp.service.ContextProducer)
	 */
	public boolean producerDel(ContextProducer cp)
	{
		Log.logInfo("OCP: Remove ContextProducer id: "+cp.getId());
		synchronized(producers)
		{
			return producers.remove(cp);
		}
	}


	public void terminate()
	{
		// Deactivates every producer and then every consumer, but leaves them in their lists and
		// their subscriptions in place.
		synchronized(producers)
		{
			for (ContextProducer producer : producers)
			{
				producer.deactivate();
			}
		}
		synchronized(consumers)
		{
			for (ContextConsumer consumer : consumers)
			{
				consumer.deactivate();
			}
		}
	}

	@Override
	public List<String> getContextEntityIds(String entityClassName)
	{
		// Lists the ids of the entities of the class stored by om.
		return om.getContextEntityIds(entityClassName);
	}

	@Override
	public List<ContextEntityItems> historyGetContextEntityAll(
			String entityClassName, String entityId)
	{
		// The history methods all pass straight to om; this one returns all stored versions of the
		// entity.
		return om.historyGetContextEntityAll(entityClassName, entityId);
	}

	@Override
	public Vector<ContextEntityItems> historyGetContextEntityLastN(
			String entityClassName, String entityId, int lastN)
	{
		// Returns the entity's last lastN versions as om's history reports them.
		return om.historyGetContextEntityLastN(entityClassName, entityId, lastN);
	}

	@Override
	public List<ContextEntityItems> historyGetContextEntity(
			String entityClassName, String entityId, Date begin, Date end)
	{
		// Returns the versions om's history holds between begin and end.
		return om.historyGetContextEntity(entityClassName, entityId,begin,end);
	}


	public void writeModel(String filename)
	{
		// Passes filename to om, which writes out the model it manages.
		om.writeModel(filename);
	}

}
