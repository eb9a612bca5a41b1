/*
 * Stands in for a consumer reached over a um.comm Stream. Context notifications go out through a
 * Sender wrapped around that stream, tagged with the proxy's id and a ContextManageCom channel
 * constant.
 */
package ocp.ocpServer.util;

import ocp.ocpServer.manage.ContextManageCom;
import ocp.service.ContextConsumer;
import ocp.service.ContextEntityItems;
import ocp.service.ContextService;

import um.comm.Sender;
import um.comm.Stream;

public class ContextConsumerProxy implements ContextConsumer {

	private Stream stream;
	private Sender sender;
	private String id;
	
	public ContextConsumerProxy(String id, Stream stream) {
		this.stream = stream;
		this.sender = new Sender(stream);
		this.id = id;
	}	

	@Override
	public void notifyContextChange(ContextEntityItems context) {
		sender.send("", id, ContextManageCom.CH_NOTIFY_CONTEXT_CHANGED, context);
		
	}

	@Override
	public void notifyNewContext(ContextEntityItems context) {
		sender.send("", id, ContextManageCom.CH_NOTIFY_NEW_CONTEXT, context);
		
	}

	@Override
	public String getId() {
		return id;
	}

	/**
	 * activate and deactivate have empty bodies here.
	 */
	@Override
	public void activate(ContextService cs) {
	}

	@Override
	public void deactivate() {
	}

	public Stream getStream() {
		return stream;
	}
	
	/**
	 * A new Sender is built so later notifications travel on the replacement stream instead of the
	 * old one.
	 */
	public void setStream(Stream stream) {
		this.stream = stream;
		this.sender = new Sender(stream);
	}
	
}
