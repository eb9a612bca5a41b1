package ocp.service;

import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import ocp.service.advanced.InferredContextEntityItem;

/**
 * Entities are addressed by class name and id. A property can hold several values at once, and
 * each set or remove call affects one value.
 */
public interface ContextService {
	
	/** Instructs the ContextService to update a context item.
	 * The update causes notifications to all the registered interested consumers
	 * 
	 * @param entityClass name of the entity
	 * @param entityId entity id
	 * @param propertyName property name
	 * @param value property value
	 * @return true if operation succeeded
	 */
	boolean setContextItem (String entityClass,	String entityId, String propertyName, int value);
	/** Instructs the ContextService to remove a context item.
	 * The remove operation causes notifications to all the registered interested consumers
	 * 
	 * @param entityClass name of the entity
	 * @param entityId entity id
	 * @param propertyName property name
	 * @param value property value to be removed
	 * @return true if operation succeeded
	 */
	boolean removeContextItem (String entityClass, String entityId,	String propertyName, int value);
	/**
	 * The boolean, float, String and Date overloads follow the same set and remove contract as the
	 * int overloads above.
	 */
	boolean setContextItem (String entityClass,	String entityId, String propertyName, boolean value);
	boolean removeContextItem (String entityClass, String entityId,	String propertyName, boolean value);
	boolean setContextItem (String entityClass,	String entityId, String propertyName, float value);
	boolean removeContextItem (String entityClass, String entityId,	String propertyName, float value);
	boolean setContextItem (String entityClass,	String entityId, String propertyName, String value);
	boolean removeContextItem (String entityClass, String entityId,	String propertyName, String value);
	boolean setContextItem (String entityClass,	String entityId, String propertyName, Date value);
	boolean removeContextItem (String entityClass, String entityId,	String propertyName, Date value);
	/**
	 * Links the source entity's property to a destination entity. The result is read back as a
	 * ContextItemRelation.
	 */
	boolean setContextItemRelation (String entityClassSource, String entityIdSource,
			String propertyName, String entityClassDestination, String entityIdDestination);
	boolean removeContextItemRelation (String entityClassSource, String entityIdSource,
			String propertyName, String entityClassDestination, String entityIdDestination);
	/**
	 * Removes every value of the property at once, rather than a single value.
	 */
	boolean removeAllContextItems (String entityClass, String entityId, String propertyName);
	
	/** Instructs the ContextService to update all of the context items in param items.
	 * The update causes notifications to all the registered interested consumers.
	 * 
	 * @param items entity and its property
	 * @return true if operation succeeded
	 */
	boolean setContextItems (ContextEntityItems items);
	
	/**
	 * Takes items produced by inference instead of items set directly by a producer.
	 */
	boolean setInferredContextItems (InferredContextEntityItem items);
	
	/** Instructs the ContextService to remove all of the context items in param items.
	 * The remove operation causes notifications to all the registered interested consumers.
	 * 
	 * @param items entity and its property to be removed.
	 * @return true if operation succeeded
	 */
	boolean removeContextItems (ContextEntityItems items);
	
	
	/** Asks the ContextService for the value of the context item with entityClass, entityID and property propertyName.
	 * The asking agent does not register to be notified of future updates of the context item.
	 * 
	 * @param entityClass name of the entity
	 * @param entityId entity id
	 * @param propertyName property name
	 * @return int value of the context item
	 */
	int getContextItemInt (String entityClass, String entityId, String propertyName);
	/** Asks the ContextService for the value of the context item with entityClass, entityId and property propertyName.
	 * The asking agent does not register to be notified of future updates of the context item.
	 * 
	 * @param entityClass name of the entity
	 * @param entityId entity id
	 * @param propertyName property name
	 * @return Integer value of the context item
	 */
	Integer getValueContextItemInt(String entityClass, String entityId, String propertyName);
	/** Asks the ContextService for the values of the context item with entityClass, entityId and property propertyName.
	 * The asking agent does not register to be notified of future updates of the context item.
	 * 
	 * @param entityClass name of the entity
	 * @param entityId entity id
	 * @param propertyName property name
	 * @return Integer values of the context item
	 */
	Set<Integer> getValuesContextItemInt(String entityClass, String entityId, String propertyName);
	/** Asks the ContextService for the value of the context item with entityClass, entityId and property propertyName.
	 * The asking agent does not register to be notified of future updates of the context item.
	 * 
	 * @param entityClass name of the entity
	 * @param entityId entity id
	 * @param propertyName property name
	 * @param allItems if true every value of the property is read, otherwise a single one.
	 * @return integer context item
	 */
	ContextItemInt getContextItemInt (String entityClass, String entityId, String propertyName, boolean allItems);
	
	/**
	 * Each value type offers the same four reads as int: a primitive, a boxed value, all values as
	 * a set, and a typed item holding one value or, with allItems, all of them.
	 */
	float getContextItemFloat (String entityClass, String entityId,	String propertyName);
	Float getValueContextItemFloat(String entityClass, String entityId,	String propertyName);
	Set<Float> getValuesContextItemFloat(String entityClass, String entityId, String propertyName);
	ContextItemFloat getContextItemFloat (String entityClass, String entityId, String propertyName, boolean allItems);
	boolean getContextItemBoolean (String entityClass, String entityId,	String propertyName);
	Boolean getValueContextItemBoolean(String entityClass, String entityId, String propertyName);
	Set<Boolean> getValuesContextItemBoolean(String entityClass, String entityId, String propertyName);
	ContextItemBoolean getContextItemBoolean (String entityClass, String entityId, String propertyName, boolean allItems);
	String getContextItemString (String entityClass, String entityId, String propertyName);
	String getValueContextItemString(String entityClass, String entityId, String propertyName);
	Set<String> getValuesContextItemString(String entityClass, String entityId, String propertyName);
	ContextItemString getContextItemString (String entityClass, String entityId, String propertyName, boolean allItems);
	Date getContextItemDate (String entityClass, String entityId, String propertyName);
	Date getValueContextItemDate(String entityClass, String entityId, String propertyName);
	Set<Date> getValuesContextItemDate(String entityClass, String entityId, String propertyName);
	ContextItemDatetime getContextItemDate (String entityClass, String entityId, String propertyName, boolean allItems);
	
	/**
	 * The overload with the allRelations flag reads one target or, like getContextItemsRelation,
	 * all of them.
	 */
	ContextItemRelation getContextItemRelation (String entityClass, String entityId, String propertyName);
    ContextItemRelation getContextItemsRelation (String entityClass, String entityId, String propertyName);
	ContextItemRelation getContextItemRelation (String entityClass, String entityId, String propertyName, boolean allRelations);
	
	
	/** Asks the ContextService for the all stored context items related to entity entityId, without any particular order.
	 * 
	 * @param entityClass name of the entity
	 * @param entityId entity id
	 * @return the entity with all related context items
	 */
	ContextEntityItems getAllContextItems (String entityClass, String entityId);
	
	/** Asks the ContextService for all of the ids of entities with first part of the name equal entityClass.
	 * 
	 * @param entityClass first part of the name of entities
	 * @return list of ids of all the entities with first part of the name equal entityClass
	 */
	List<String> getContextEntityIds (String entityClass);
	
	/**
	 * Consumers can register for a single entity or for a whole entity class.
	 */
	boolean register (String entityClass, String entityId, ContextConsumer consumer);
	boolean register (String entityClass, ContextConsumer consumer);

	/**
	 * Unregistering takes the entity's global id ("Room-12") and drops only a registration for that
	 * entity.
	 */
	boolean unregister (String entityGlobalId, ContextConsumer consumer);
	
	/** Asks the historical context log about the amount of current log (history) for the context entity with the given entityClass and entityId 
	 * 
	 * @param entityClass name of the entity
	 * @param entityId entity id
	 * @return length  
	 */
	int historyGetContextEntityLenght (String entityClass, String entityId);
	/**
	 * Returns the whole stored history for the entity.
	 */
	List<ContextEntityItems> historyGetContextEntityAll (String entityClass, String entityId);
	/**
	 * Returns at most count entries from the end of the history.
	 */
	Vector<ContextEntityItems> historyGetContextEntityLastN (String entityClass, String entityId, int count);
	/**
	 * Returns the history entries between from and to.
	 */
	List<ContextEntityItems> historyGetContextEntity (String entityClass, String entityId, Date from, Date to);
	
	/**
	 * Write the model to an output file.
	 * 
	 * @param filename output file name
	 */
	void writeModel (String filename);
}
