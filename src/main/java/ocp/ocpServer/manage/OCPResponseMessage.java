/*
 * Reply envelope that holds either a result or a runtime exception, tagged with the id of the
 * request it answers.
 */
package ocp.ocpServer.manage;

import java.io.Serializable;

public class OCPResponseMessage implements Serializable {

	private int id;
	private Object response;
	private RuntimeException exception;

	public OCPResponseMessage(int id, Object response) {
		this.id = id;
		this.response = response;
		this.exception = null;
	}

	/**
	 * The overload is chosen by the argument's static type: a RuntimeException variable selects
	 * this constructor, while a Boolean, list or other result selects the first.
	 */
	public OCPResponseMessage(int id, RuntimeException exception) {
		this.id = id;
		this.response = null;
		this.exception = exception;
	}

	/**
	 * Only the exception field is tested, so a successful null result reads as a non-exception,
	 * and getResponse returns null.
	 */
	public boolean isException() {
		return exception != null;
	}

	public RuntimeException getException() {
		return exception;
	}

	public int getId() {
		return id;
	}

	public Object getResponse() {
		return response;
	}

}
