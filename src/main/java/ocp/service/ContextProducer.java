package ocp.service;

/** Context agent can be both a consumer and a producer. If a clear distinction is needed,
 * the context producer is the one that may set context items.
 */
public interface ContextProducer extends ContextAgent {
}
