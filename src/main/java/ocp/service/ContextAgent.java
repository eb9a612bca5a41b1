package ocp.service;

/**
 * Agent identified by a string id, activated against a ContextService and later deactivated.
 */
public abstract interface ContextAgent {
  public abstract String getId();

  public abstract void activate(ContextService contextService);

  public abstract void deactivate();
}
