/*
 * Stand-in for the messaging library um.comm, which is not published: a small replacement written
 * from the calls that this project makes. Messages travel as serialized objects over TCP.
 */
package um.comm;

/**
 * Writes messages on a stream. A Sender built on null can only answer events, on the stream each
 * event came on.
 */
public class Sender {
	private final Stream stream;

	public Sender(Stream stream) {
		this.stream = stream;
	}

	public void send(String senderName, String receiverName, String channel, Object content) {
		stream.write(new Message(senderName, receiverName, channel, content));
	}

	/**
	 * Answers on the event's stream and channel, addressed back to its sender.
	 */
	public void response(MessageEvent event, Object content) {
		Message m = event.getMessage();
		event.getSource().write(new Message(m.getReceiverName(), m.getSenderName(), m.getChannel(), content));
	}
}
