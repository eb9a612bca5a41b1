/*
 * Contract for an agent with an id, activated against a ContextService and later deactivated.
 */
package ocp.service;

public interface ContextAgent {
  public String getId();

  public void activate(ContextService contextService);

  public void deactivate();
}
