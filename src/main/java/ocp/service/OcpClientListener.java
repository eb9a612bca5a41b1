/*
 * Callbacks to add or remove context consumers and producers, each returning a boolean.
 */
package ocp.service;

public interface OcpClientListener {
	boolean consumerAdd (ContextConsumer contextConsumer);
	boolean consumerDel (ContextConsumer contextConsumer);
	boolean producerAdd (ContextProducer contextProducer);
	boolean producerDel (ContextProducer contextProducer);
}
