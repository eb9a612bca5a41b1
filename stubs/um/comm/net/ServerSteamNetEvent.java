/*
 * Stand-in for the messaging library um.comm, which is not published: a small replacement written
 * from the calls that this project makes. Messages travel as serialized objects over TCP.
 */
package um.comm.net;

import um.comm.Stream;

/**
 * Tells a server's listeners that one of its streams ended.
 */
public class ServerSteamNetEvent extends StreamNetEvent {
	public ServerSteamNetEvent(Stream stream) {
		super(stream);
	}
}
