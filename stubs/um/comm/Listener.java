/*
 * Stand-in for the messaging library um.comm, which is not published: a small replacement written
 * from the calls that this project makes. Messages travel as serialized objects over TCP.
 */
package um.comm;

/**
 * Receives the messages of one channel of a stream, and the end of that stream.
 */
public interface Listener {
	void onReceive(MessageEvent event);

	void onClose(CloseEvent event);
}
