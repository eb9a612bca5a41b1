/*
 * Keeps one process-wide registry of remote context consumers, each a ContextConsumerProxy stored
 * under a string key. getcontextConsumerCollection creates the single instance on first call, and
 * every instance method locks on it.
 */
package ocp.ocpServer.util;

import java.util.HashMap;

import ocp.service.ContextConsumer;

import um.comm.Stream;

public class ContextConsumerCollection {

	private HashMap<String,ContextConsumerProxy> consumers;
	private static ContextConsumerCollection contextConsumerCollection;
	
	private ContextConsumerCollection() {
		consumers = new HashMap<String,ContextConsumerProxy>();
	}
	
	public synchronized static ContextConsumerCollection getcontextConsumerCollection() {
		if (contextConsumerCollection == null)
			contextConsumerCollection = new ContextConsumerCollection();
		return contextConsumerCollection;
	}

	/**
	 * The proxy is built from name and stream, not from id, so its getId returns name. Adding an
	 * id that is already present replaces the earlier proxy.
	 */
	public synchronized ContextConsumer add(String id, String name, Stream stream) {
		ContextConsumerProxy cc = new ContextConsumerProxy(name,stream);
		consumers.put(id,cc);
		return cc;
	}
	
	/**
	 * Returns the removed proxy, or null when the id was not registered.
	 */
	public synchronized ContextConsumer delete(String id) {
		ContextConsumerProxy cc = consumers.get(id);
		if (cc != null)
			consumers.remove(id);
		return cc;
	}
	
	public synchronized ContextConsumer get(String id) {
		return consumers.get(id);
	}
	
	/**
	 * Linear scan using Stream.equals. If several proxies share one stream, which one comes back
	 * depends on HashMap iteration order.
	 */
	public synchronized ContextConsumer getByStream(Stream s) {
		for (ContextConsumerProxy ccp: consumers.values())
			if (ccp.getStream().equals(s))
				return ccp;
		return null;
	}
}
