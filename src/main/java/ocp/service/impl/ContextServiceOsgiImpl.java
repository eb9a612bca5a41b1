/*
 * Wraps a ContextServiceImpl so it can run inside an OSGi framework. Every ContextService call is
 * forwarded unchanged to csi. open() ties the lifecycle of ContextProducer and ContextConsumer
 * services in the OSGi registry to csi. It installs a ServiceListener filtered to those two object
 * classes, then handles the matching services already registered, so producers and consumers that
 * appear before or after open() are added to csi and activated with csi itself, not with this
 * wrapper. Unregistering services are removed from csi and deactivated.
 */
package ocp.service.impl;

import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.Vector;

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
import ocp.service.advanced.InferredContextEntityItem;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceReference;

/**
 * Holds no state beyond its two references; entities, registrations and history all live in csi,
 * and callers get csi's results unchanged.
 */
public class ContextServiceOsgiImpl implements ContextService {

    /**
     * Receives every delegated call and collects the producers and consumers that open()
     * discovers.
     */
    private ContextServiceImpl csi;
    /**
     * Used to look up services, add the listener and fetch service objects; it must stay valid for
     * as long as the listener is installed.
     */
    private BundleContext bc;

    public ContextServiceOsgiImpl(ContextServiceImpl csi,BundleContext bc) {
        this.csi=csi;
        this.bc=bc;
    }

    /**
     * Package-private, so only code in ocp.service.impl can start tracking. Each call creates and
     * adds another listener and repeats the initial scan, so call it once after construction.
     */
    void open() {
        //Escuchar cuales son los consumidores y productores y registrarlos en ContextServiceImpl
        ServiceListener sl = new ServiceListener() {

            // Picks a branch by the service object's type, then by event type. MODIFIED and any
            // other event type fall through both switches with no effect. Producer is tested
            // first, so an object implementing both interfaces is handled only as a producer.
            public void serviceChanged(ServiceEvent ev) {
                ServiceReference sr = ev.getServiceReference();
                // For UNREGISTERING the service is still registered while listeners run, so it can
                // still be fetched, cast and deactivated here.
                Object servicio = bc.getService(sr);
                if (servicio instanceof ContextProducer){
                    ContextProducer cp= (ContextProducer)servicio;
                    switch (ev.getType()) {
                        case ServiceEvent.REGISTERED:
                            // Any exception from add or activate is printed and the event is
                            // otherwise dropped, so one failing producer does not stop the
                            // listener from handling later events.
                            try{
                        		csi.producerAdd(cp);
                        		cp.activate(csi);
                            }catch(Exception e){
                            	e.printStackTrace();
                            }
                          break;
                        case ServiceEvent.UNREGISTERING:
                            try{                        	
                            	// csi drops the producer before deactivate is called; if
                            	// producerDel throws, deactivate is skipped.
                            	csi.producerDel(cp);
                                cp.deactivate();
                            }catch(Exception e){
                            	e.printStackTrace();
                            }
                           break;
                    }
                } else if (servicio instanceof ContextConsumer){
                    ContextConsumer cs=(ContextConsumer)servicio;
                    switch (ev.getType()) {
                        case ServiceEvent.REGISTERED:
                            try{
                            	// Same order as for producers: csi learns of the consumer before
                            	// activate hands it csi.
                            	csi.consumerAdd(cs);
                            	cs.activate(csi);
                            }catch(Exception e){
                            	e.printStackTrace();
                            }
                            break;
                        case ServiceEvent.UNREGISTERING:
                            try{
                            	// If consumerDel throws, deactivate is skipped and the exception
                            	// is only printed.
                            	csi.consumerDel(cs);
                                cs.deactivate();
                            }catch(Exception e){
                            	e.printStackTrace();
                            }
                            break;
                    }
                }
            }
        };
        //Comprobar que los servicios registrados y los instalados en un futuro se ajustan modelo operacional del OCP
       String filter = "(|" +
		    		"(objectclass=" + ContextProducer.class.getName() + ")" +
		    		"(objectclass=" + ContextConsumer.class.getName() + ")" +
		    		")";

        // The filter matches services registered under either class name, e.g.
        // (|(objectclass=ocp.service.ContextProducer)(objectclass=ocp.service.ContextConsumer)).
        // The listener is added before existing references are read, which leaves no gap in which
        // a new registration could be missed.
        try {
            bc.addServiceListener(sl, filter);
            // A null class name lets the filter alone select services. getServiceReferences
            // returns null, not an empty array, when nothing matches, and the loop condition
            // covers that.
            ServiceReference[] srl = bc.getServiceReferences(null, filter);
            for (int i = 0; srl != null && i < srl.length; i++) {
                // Registramos servicios actualmente disponibles
                Object servicio = bc.getService(srl[i]);
                // Same type dispatch as the listener. Here, exceptions from add or activate are
                // not caught, so they leave open() and skip the remaining references.
                if (servicio instanceof ContextProducer){
                	csi.producerAdd((ContextProducer)servicio);
                	((ContextProducer)servicio).activate(csi);
                }else if (servicio instanceof ContextConsumer){
                	csi.consumerAdd((ContextConsumer)servicio);
                	((ContextConsumer)servicio).activate(csi);
                }
                // Nulling the slot, and the whole array after the loop, only drops local
                // references and does not touch csi or the services.
                srl[i]=null;
            }
            srl=null;
        } catch (InvalidSyntaxException ex) {
            // Both calls use the same filter, so a syntax error makes addServiceListener throw
            // first; then no listener is added and nothing is tracked.
            ex.printStackTrace();
        }
    }

    /**
     * Los consumidores deben registrarse para recibir notificaciones de cambios
     * de contexto.
     *
     * @param entityClassName
     * @param cl
     * @return
     */
    public boolean register(String entityClassName, ContextConsumer cl) {
        // Returns csi's answer as is; the wrapper adds no checks of its own.
        return csi.register(entityClassName,cl);
    }

    /**
     * Los consumidores deben registrarse para recibir notificaciones de cambios
     * de contexto.
     *
     * @param entityClassName
     * @param id
     * @param cl
     * @return
     */
     public boolean register(String entityClassName,String id, ContextConsumer cl) {
         // Narrows the registration to one entity id within the class, instead of the whole class.
         return csi.register(entityClassName,id, cl);
    }

    /**
     * Eliminar el consumidor.
     *
     * @param id
     * @param cl
     * @return
     */
    public boolean unregister(String id, ContextConsumer cl) {
        return csi.unregister(id, cl);
    }

        /**
     * Añadir información de contexto, por ejemplo, el sensor de temperatura
     * llama a este método para añadir un valor de temperatura a la entidad
     * Room:1
     *
     * @param entityClassName,
     * @param id,
     * @param propertyName,
     * @param valor
     * @return
     */
     @Override
    public boolean setContextItem(String entityClassName, String id, String propertyName, int valor) {
        // Each setContextItem overload forwards to the csi overload with the same value type, so
        // Java picks the version from the caller's literal: 25f reaches the float version and "25"
        // the String version.
        return csi.setContextItem(entityClassName,id, propertyName,valor);
    }

     @Override
    public boolean setContextItem(String entityClassName, String id, String propertyName, boolean valor) {
        return csi.setContextItem(entityClassName, id, propertyName,valor);
    }

     @Override
    public boolean setContextItem(String entityClassName, String id, String propertyName, float valor) {
        return csi.setContextItem(entityClassName, id, propertyName, valor);
    }

     @Override
    public boolean setContextItem(String entityClassName, String id, String propertyName, String valor) {
        return csi.setContextItem(entityClassName, id, propertyName, valor);
    }

     @Override
    public boolean setContextItem(String entityClassName, String id, String propertyName, Date valor) {
        return csi.setContextItem(entityClassName, id, propertyName, valor);
    }

    /**
     * Añadir la relacion entre entidades (aunque deberían estar ya todas
     * creadas con sus identificadores conocidos)
     *
     * @param entityClassName: entidad origen
     * @param id: identificador
     * @param relationName: nombre de la relacion
     * @param entity2ClassName: clase entidad destino
     * @param entity2Id: id destino
     * @return
     */
     @Override
    public boolean setContextItemRelation(String entityClassName, String id, String relationName, String entity2ClassName, String entity2Id) {
        // The target entity is named by class and id, e.g. Floor "1" for a Room's locatedInFloor
        // relation.
        return csi.setContextItemRelation(entityClassName, id, relationName, entity2ClassName,  entity2Id);
    }

    /**
     * Obtener todos los valores de contexto.
     *
     * @param entityClassName
     * @param id
     * @return
     */
    public ContextEntityItems getAllContextItems(String entityClassName, String id) {
        return csi.getAllContextItems(entityClassName, id);
    }

     public int getContextItemInt(String entityClassName, String id, String propertyName){
        return csi.getContextItemInt(entityClassName, id, propertyName);
    }

     public float getContextItemFloat(String entityClassName, String id, String propertyName){
        return csi.getContextItemFloat(entityClassName, id, propertyName);
    }

     public boolean getContextItemBoolean(String entityClassName, String id, String propertyName){
        return csi.getContextItemBoolean(entityClassName, id, propertyName);
    }

     public String getContextItemString(String entityClassName, String id, String propertyName){
        return csi.getContextItemString(entityClassName, id, propertyName);
    }

     public Date getContextItemDate(String entityClassName, String id, String propertyName){
        return csi.getContextItemDate(entityClassName, id, propertyName);
    }

     public ContextItemRelation getContextItemRelation(String entityClassName, String id, String propertyName){
        return csi.getContextItemRelation(entityClassName, id, propertyName);
    }

    /**
     * Obtener los identificadores de las entidades de una clase.
     *
     * @param entityClassName
     * @return
     */
    public List<String> getContextEntityIds(String entityClassName) {
        return csi.getContextEntityIds(entityClassName);
    }

    /**
     * Obtener el número de entradas del histórico de una entidad
     * @param entityClassName
     * @param id
     * @return
     */
        @Override
    public int historyGetContextEntityLenght(String entityClassName, String id){
        // Entity and id are passed through; the count comes from csi's history for that entity.
        return csi.historyGetContextEntityLenght(entityClassName, id);
    }

    @Override
    public List<ContextEntityItems> historyGetContextEntityAll(String entityClassName, String entityId){
        return csi.historyGetContextEntityAll(entityClassName, entityId);
    }

    @Override
    public Vector<ContextEntityItems> historyGetContextEntityLastN(String entityClassName, String entityId, int lastN) {
        // lastN is forwarded without range checks; csi decides what happens for zero, negative or
        // oversized values.
        return csi.historyGetContextEntityLastN(entityClassName, entityId, lastN);
    }

    /**
     * Establecer varios items de contexto y relaciones a la vez. Se evitan
     * asi generar cambios de contexto al añadir las relaciones.
     * @param items
     * @return
     */
    public boolean setContextItems(ContextEntityItems items){
        // The whole batch goes to csi in one call rather than one setContextItem per item.
        return csi.setContextItems(items);
    }

    /**
     * Establecer varios items inferidos de contexto y sus relaciones a la vez.
     * Se evitan así generar cambios de contexto al añadir las relaciones inferidas.
     * @param icei
     * @return
     */
    public boolean setInferredContextItems(InferredContextEntityItem icei){
        return csi.setInferredContextItems(icei);
    }

    /**
     * The filename is passed through unchanged; where and in what format the model is written is
     * decided by csi.
     */
    public void writeModel(String filename) {
        csi.writeModel(filename);
    }

    /**
     * The getValues* methods return Sets from csi, for properties that can hold more than one
     * value.
     */
    @Override
    public Set<Integer> getValuesContextItemInt(String entityClassName, String id, String propertyName) {
        return csi.getValuesContextItemInt(entityClassName, id, propertyName);
    }

    @Override
    public Set<Float> getValuesContextItemFloat(String entityClassName, String id, String propertyName) {
        return csi.getValuesContextItemFloat(entityClassName, id, propertyName);
    }

    @Override
    public Set<Boolean> getValuesContextItemBoolean(String entityClassName, String id, String propertyName) {
        return csi.getValuesContextItemBoolean(entityClassName, id, propertyName);
    }

    @Override
    public Set<String> getValuesContextItemString(String entityClassName, String id, String propertyName) {
        return csi.getValuesContextItemString(entityClassName, id, propertyName);
    }

    @Override
    public Set<Date> getValuesContextItemDate(String entityClassName, String id, String propertyName) {
        return csi.getValuesContextItemDate(entityClassName, id, propertyName);
    }

    @Override
    public ContextItemRelation getContextItemsRelation(String entityClassName, String id, String propertyName) {
        return csi.getContextItemsRelation(entityClassName, id, propertyName);
    }

    /**
     * The boxed return type, unlike the primitive getContextItemInt, allows a null result.
     */
    @Override
    public Integer getValueContextItemInt(String entityClassName, String id, String propertyName) {
        return csi.getValueContextItemInt(entityClassName, id, propertyName);
    }

    /**
     * allItems is forwarded as is; csi decides whether it returns one value or every value of the
     * property.
     */
    @Override
    public ContextItemInt getContextItemInt(String entityClassName, String id, String propertyName, boolean allItems) {
        return csi.getContextItemInt(entityClassName, id, propertyName, allItems);
    }

    @Override
    public Float getValueContextItemFloat(String entityClassName, String id, String propertyName) {
        return csi.getValueContextItemFloat(entityClassName, id, propertyName);
    }

    @Override
    public ContextItemFloat getContextItemFloat(String entityClassName, String id, String propertyName, boolean allItems) {
        return csi.getContextItemFloat(entityClassName, id, propertyName, allItems);
    }

    @Override
    public Boolean getValueContextItemBoolean(String entityClassName, String id, String propertyName) {
        return csi.getValueContextItemBoolean(entityClassName, id, propertyName);
    }

    @Override
    public ContextItemBoolean getContextItemBoolean(String entityClassName, String id, String propertyName, boolean allItems) {
        return csi.getContextItemBoolean(entityClassName, id, propertyName, allItems);
    }

    @Override
    public String getValueContextItemString(String entityClassName, String id, String propertyName) {
        return csi.getValueContextItemString(entityClassName, id, propertyName);
    }

    @Override
    public ContextItemString getContextItemString(String entityClassName, String id, String propertyName, boolean allItems) {
        return csi.getContextItemString(entityClassName, id, propertyName, allItems);
    }

    @Override
    public Date getValueContextItemDate(String entityClassName, String id, String propertyName) {
        return csi.getValueContextItemDate(entityClassName, id, propertyName);
    }

    @Override
    public ContextItemDatetime getContextItemDate(String entityClassName, String id, String propertyName, boolean allItems) {
        return csi.getContextItemDate(entityClassName, id, propertyName, allItems);
    }

    @Override
    public ContextItemRelation getContextItemRelation(String entityClassName, String id, String propertyName, boolean allRelations) {
        return csi.getContextItemRelation(entityClassName, id, propertyName, allRelations);
    }

    @Override
    public boolean removeContextItem(String entityClassName, String id, String propertyName, int valor) {
        return csi.removeContextItem(entityClassName, id, propertyName, valor);
    }

    @Override
    public boolean removeContextItem(String entityClassName, String id, String propertyName, boolean valor) {
        return csi.removeContextItem(entityClassName, id, propertyName, valor);
    }

    @Override
    public boolean removeContextItem(String entityClassName, String id, String propertyName, float valor) {
        return csi.removeContextItem(entityClassName, id, propertyName, valor);
    }

    @Override
    public boolean removeContextItem(String entityClassName, String id, String propertyName, String valor) {
        return csi.removeContextItem(entityClassName, id, propertyName, valor);
    }

    @Override
    public boolean removeContextItem(String entityClassName, String id, String propertyName, Date valor) {
        return csi.removeContextItem(entityClassName, id, propertyName, valor);
    }

    @Override
    public boolean removeContextItemRelation(String entityClassName, String id, String relationName, String entity2Name, String idEntity) {
        return csi.removeContextItemRelation(entityClassName, id, relationName, entity2Name, idEntity);
    }

    /**
     * The third argument is forwarded in the same position as csi's own third parameter.
     */
    @Override
    public boolean removeAllContextItems(String entityClassName, String id, String relationName) {
        return csi.removeAllContextItems(entityClassName, id, relationName);
    }

    @Override
    public boolean removeContextItems(ContextEntityItems items) {
        return csi.removeContextItems(items);
    }

    /**
     * begin and end are passed unchanged; csi decides whether the bounds are inclusive and how
     * null is treated.
     */
    @Override
    public List<ContextEntityItems> historyGetContextEntity(String entityClassName, String entityId, Date begin, Date end){
        return csi.historyGetContextEntity(entityClassName, entityId, begin, end);
    }
}
