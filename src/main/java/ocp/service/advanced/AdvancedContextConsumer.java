package ocp.service.advanced;

import ocp.service.ContextConsumer;

/**
 * A consumer that receives several context events together in one call instead of single items.
 */
public interface AdvancedContextConsumer extends ContextConsumer {
	/**
	 * Called to notify context events to the consumer.
	 * @param ctxEvent the <code>ContextConsumerEvents</code> to notify.
	 */
	public void notifyContext(ContextConsumerEvents ctxEvent);
}
