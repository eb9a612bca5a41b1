/*
 * Stand-in for the messaging library um.comm, which is not published: a small replacement written
 * from the calls that this project makes. Messages travel as serialized objects over TCP.
 */
package um.comm;

import java.io.Serializable;

public class Message implements Serializable {
	private final String senderName;
	private final String receiverName;
	private final String channel;
	private final Object content;

	public Message(String senderName, String receiverName, String channel, Object content) {
		this.senderName = senderName;
		this.receiverName = receiverName;
		this.channel = channel;
		this.content = content;
	}

	public String getSenderName() {
		return senderName;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public String getChannel() {
		return channel;
	}

	public Object getContent() {
		return content;
	}
}
