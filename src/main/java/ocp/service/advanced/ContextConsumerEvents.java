/*
 * Ordered, serializable batch of ContextConsumerEvent objects, the type
 * AdvancedContextConsumer.notifyContext receives.
 */
package ocp.service.advanced;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

public class ContextConsumerEvents implements Serializable {
	private Vector<ContextConsumerEvent> events;
	
	public ContextConsumerEvents() {
		this.events = new Vector<ContextConsumerEvent>();
	}
	
	public Iterator<ContextConsumerEvent> iterator() {
		return events.iterator();
	}
	
	public void addEvent(ContextConsumerEvent cce) {
		this.events.add(cce);
	}
	
	public int size() {
		return this.events.size();
	}
	
	/**
	 * Returns the backing Vector itself, so changes made through it alter this batch.
	 */
	public Vector<ContextConsumerEvent> getEvents(){
		return this.events;
	}
}
