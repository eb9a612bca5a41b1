package ocp.service;

/**
 * Agent that is passed entity items when new context appears or existing context changes.
 */
public abstract interface ContextConsumer extends ContextAgent {
  public abstract void notifyContextChange(ContextEntityItems entityItems);

  public abstract void notifyNewContext(ContextEntityItems entityItems);
}
