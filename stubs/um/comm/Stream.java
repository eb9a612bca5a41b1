/*
 * Stand-in for the messaging library um.comm, which is not published: a small replacement written
 * from the calls that this project makes. Messages travel as serialized objects over TCP.
 */
package um.comm;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One connection. run reads its messages and hands each one to the listener bound to its channel,
 * until the connection ends; then every bound listener gets onClose.
 */
public class Stream implements Runnable {
	private final Socket socket;
	private final ObjectOutputStream out;
	private final Map<String, Listener> listeners = new ConcurrentHashMap<String, Listener>();

	public Stream(Socket socket) throws IOException {
		this.socket = socket;
		out = new ObjectOutputStream(socket.getOutputStream());
		out.flush();
	}

	public void addListener(String channel, Listener listener) {
		listeners.put(channel, listener);
	}

	synchronized void write(Message message) {
		try {
			out.writeObject(message);
			// objects already sent are written again in full, with their current state
			out.reset();
			out.flush();
		} catch (IOException e) {
			System.err.println("um.comm: cannot write on " + this + ": " + e);
		}
	}

	public void run() {
		try {
			ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
			while (true) {
				Message message = (Message) in.readObject();
				Listener listener = listeners.get(message.getChannel());
				if (listener != null)
					listener.onReceive(new MessageEvent(this, message));
			}
		} catch (IOException | ClassNotFoundException e) {
			// the connection ended
		}
		close();
		for (Listener listener : listeners.values())
			listener.onClose(new CloseEvent(this));
	}

	public void close() {
		try {
			socket.close();
		} catch (IOException e) {
		}
	}
}
