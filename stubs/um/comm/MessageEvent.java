/*
 * Stand-in for the messaging library um.comm, which is not published: a small replacement written
 * from the calls that this project makes. Messages travel as serialized objects over TCP.
 */
package um.comm;

public class MessageEvent {
	private final Stream source;
	private final Message message;

	public MessageEvent(Stream source, Message message) {
		this.source = source;
		this.message = message;
	}

	public Message getMessage() {
		return message;
	}

	/**
	 * The stream the message came on.
	 */
	public Stream getSource() {
		return source;
	}
}
