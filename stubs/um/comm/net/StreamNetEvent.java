/*
 * Stand-in for the messaging library um.comm, which is not published: a small replacement written
 * from the calls that this project makes. Messages travel as serialized objects over TCP.
 */
package um.comm.net;

import um.comm.Stream;

public class StreamNetEvent {
	private final Stream stream;

	public StreamNetEvent(Stream stream) {
		this.stream = stream;
	}

	public Stream getStreamNet() {
		return stream;
	}
}
