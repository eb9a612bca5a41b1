/*
 * Base class for every channel handler. onReceive runs the subclass's process and sends its result
 * as the reply to the same event, so subclasses only build an OCPResponseMessage. Subclasses that
 * need no context service use the no-argument constructor and leave contextService null.
 */
package ocp.ocpServer.manage;

import java.util.UUID;

import ocp.service.ContextService;

import um.comm.CloseEvent;
import um.comm.Listener;
import um.comm.MessageEvent;
import um.comm.Sender;

public abstract class ListenerManager implements Listener {

	// Sends the responses back to the requester
	private Sender sender = new Sender(null);

	// CLASS ContextService
	protected ContextService contextService;

	// ID SERVER
	protected static String idServer = null;

	public ListenerManager() {

		// idServer is static, so the first manager constructed sets one random id shared by all
		// managers in this JVM.
		if (idServer == null) {
			// create id of server
			idServer = UUID.randomUUID().toString();
		}
	}

	public ListenerManager(ContextService contextService) {
		this();
		this.contextService = contextService;
	}

	@Override
	public void onReceive(MessageEvent event) {
		// Any null result that process returns on unexpected input is passed to the sender
		// unchanged.
		OCPResponseMessage result = process(event);
		// message response
		sender.response(event, result);
	}

	@Override
	public void onClose(CloseEvent event) {
	}

	public abstract OCPResponseMessage process(MessageEvent event);

}
