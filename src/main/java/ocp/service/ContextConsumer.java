/*
 * Agent that receives new contexts and context changes, each delivered as a ContextEntityItems.
 */
package ocp.service;

public interface ContextConsumer extends ContextAgent {
  public void notifyContextChange(ContextEntityItems entityItems);

  public void notifyNewContext(ContextEntityItems entityItems);
}
