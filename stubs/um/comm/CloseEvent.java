/*
 * Stand-in for the messaging library um.comm, which is not published: a small replacement written
 * from the calls that this project makes. Messages travel as serialized objects over TCP.
 */
package um.comm;

public class CloseEvent {
	private final Stream source;

	public CloseEvent(Stream source) {
		this.source = source;
	}

	/**
	 * The stream that ended.
	 */
	public Stream getSource() {
		return source;
	}
}
