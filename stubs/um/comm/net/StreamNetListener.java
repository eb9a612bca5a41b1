/*
 * Stand-in for the messaging library um.comm, which is not published: a small replacement written
 * from the calls that this project makes. Messages travel as serialized objects over TCP.
 */
package um.comm.net;

public interface StreamNetListener {
	/**
	 * Runs before the first message of the new stream is read.
	 */
	void onCreateStream(StreamNetEvent event);

	void onCloseStream(ServerSteamNetEvent event);
}
