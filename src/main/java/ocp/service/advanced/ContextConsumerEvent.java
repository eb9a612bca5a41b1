/*
 * Pairs one context item, held as an InferredContextEntityItem, with an int event kind; a plain
 * ContextEntityItems is wrapped with no dependencies, and getContextEntityItems unwraps it again.
 */
package ocp.service.advanced;

import java.io.Serializable;

import ocp.service.ContextEntityItems;

public class ContextConsumerEvent implements Serializable {
	/**
	 * Event kinds for eventType; neither constructor checks the given int against them.
	 */
	public static final int CHANGED = 0;
	public static final int REMOVED = 1;
	public static final int CREATED = 2;

	private InferredContextEntityItem icei;
	private int eventType;
	
	public ContextConsumerEvent(ContextEntityItems item, int type) {
		this.icei = new InferredContextEntityItem(item);
		this.eventType = type;
	}

	public ContextConsumerEvent(InferredContextEntityItem item, int type) {
		this.icei = item;
		this.eventType = type;
	}

	public ContextEntityItems getContextEntityItems() {
		return this.icei.getContextEntityItem();
	}
	
	public InferredContextEntityItem getInferredContextEntityItem() {
		return this.icei;
	}
	
	public int getEventType() {
		return this.eventType;
	}
}
