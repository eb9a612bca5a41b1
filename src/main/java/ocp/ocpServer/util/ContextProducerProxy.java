/*
 * Represents a context producer reached over a um.comm Stream, keeping its id, the stream and a
 * Sender built on it. Its lifecycle and Listener callbacks have empty bodies.
 */
package ocp.ocpServer.util;

import ocp.service.ContextProducer;
import ocp.service.ContextService;

import um.comm.CloseEvent;
import um.comm.Listener;
import um.comm.MessageEvent;
import um.comm.Sender;
import um.comm.Stream;

public class ContextProducerProxy implements ContextProducer, Listener {

	private Sender sender;
	private Stream stream;
	private String id;
	
	public ContextProducerProxy(String id, Stream stream) {
		this.stream = stream;
		this.sender = new Sender(stream);
		this.id = id;
	}
	
	@Override
	public String getId() {
		return this.id;
	}

	@Override
	public void activate(ContextService cs) {
		
	}
	
	@Override
	public void deactivate() {
	}

	@Override
	public void onReceive(MessageEvent event) {
		
	}

	@Override
	public void onClose(CloseEvent event) {
		
	}

	public Stream getStream() {
		return stream;
	}
	
	/**
	 * Rebuilds the Sender together with the stream so the two stay paired.
	 */
	public void setStream(Stream stream) {
		this.stream = stream;
		this.sender = new Sender(stream);
	}
	
}
