/*
 * Stand-in for the messaging library um.comm, which is not published: a small replacement written
 * from the calls that this project makes. Messages travel as serialized objects over TCP.
 */
package um.comm.net;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import um.comm.Stream;

/**
 * A TCP server: each accepted connection is one Stream, read on a thread of its own.
 */
public class ServerNetStream {
	private final int port;
	private final List<StreamNetListener> listeners = new CopyOnWriteArrayList<StreamNetListener>();

	private ServerNetStream(int port) {
		this.port = port;
	}

	public static ServerNetStream makeServerStream(int port) {
		return new ServerNetStream(port);
	}

	public void addListener(StreamNetListener listener) {
		listeners.add(listener);
	}

	/**
	 * Listens on the port from the return of this call; connections are accepted on a new thread.
	 */
	public void start() {
		final ServerSocket server;
		try {
			server = new ServerSocket(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		new Thread("ServerNetStream-" + port) {
			public void run() {
				while (true) {
					try {
						serve(server.accept());
					} catch (IOException e) {
						System.err.println("um.comm: accept on port " + port + ": " + e);
					}
				}
			}
		}.start();
	}

	private void serve(final Socket socket) throws IOException {
		final Stream stream = new Stream(socket);
		for (StreamNetListener l : listeners)
			l.onCreateStream(new StreamNetEvent(stream));
		Thread reader = new Thread("Stream-" + socket.getRemoteSocketAddress()) {
			public void run() {
				stream.run();
				for (StreamNetListener l : listeners)
					l.onCloseStream(new ServerSteamNetEvent(stream));
			}
		};
		reader.setDaemon(true);
		reader.start();
	}
}
