package ocp.service;

/** Defines event happening after a context item in the ContextNet has change its value.
 * 
 */
public interface NotifyEvent {

	/**
	 * Value of 0, which is none of SET, REASONED or REMOVE.
	 */
	int UNDEFINED = 0;
	/** event when context item produced has been set. */
	int SET = 1;
	/** event when context item produced was inferred by the reasoner. */
	int REASONED = 2;
	/** event when context item to be removed. */
	int REMOVE = 3;
	
	/**
	 * Returns one of the constants above.
	 */
	int getNotifyType ();
}
