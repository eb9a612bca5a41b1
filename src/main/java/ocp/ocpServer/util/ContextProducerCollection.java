/*
 * Keeps one process-wide registry of remote context producers, each a ContextProducerProxy stored
 * under a string key. getcontextProducerCollection creates the single instance on first call, and
 * every instance method locks on it.
 */
package ocp.ocpServer.util;

import java.util.HashMap;

import ocp.service.ContextProducer;

import um.comm.Stream;

public class ContextProducerCollection {

	private HashMap<String,ContextProducerProxy> producers;
	private static ContextProducerCollection contextProducerCollection;
	
	private ContextProducerCollection() {
		producers = new HashMap<String,ContextProducerProxy>();
	}
	
	public synchronized static ContextProducerCollection getcontextProducerCollection() {
		if (contextProducerCollection == null)
			contextProducerCollection = new ContextProducerCollection();
		return contextProducerCollection;
	}

	/**
	 * The proxy is built from name and stream, not id, so its getId returns name. A repeated id
	 * replaces the earlier proxy.
	 */
	public synchronized ContextProducer add(String id, String name, Stream stream) {
		ContextProducerProxy cp = new ContextProducerProxy(name,stream);
		producers.put(id,cp);
		return cp;
	}
	
	/**
	 * Returns the removed proxy, or null for an unknown id.
	 */
	public synchronized ContextProducer delete(String id) {
		ContextProducerProxy cp = producers.get(id);
		if (cp != null)
			producers.remove(id);
		return cp;
	}
	
	public synchronized ContextProducer get(String id) {
		return producers.get(id);
	}
	
	/**
	 * Linear scan with Stream.equals. With several proxies on one stream, the match depends on
	 * HashMap iteration order.
	 */
	public synchronized ContextProducer getByStream(Stream s) {
		for (ContextProducerProxy cpp: producers.values())
			if (cpp.getStream().equals(s))
				return cpp;
		return null;
	}
}
