package server;

import java.util.Arrays;

// An example, not shipped with the library: 001_server's classes used together as a server would.
public class Example {

	public static void main(String[] args) throws Exception {
		Room room = new Room("Lobby");
		room.SetRoomItem("topic", "chess");
		System.out.println(room.RoomName + " topic: " + room.GetRoomItem("topic").getValue());

		String frame = ScolMessage.FormatScolMessage(Arrays.asList("SAY", "\"hello world\"", "12"));
		// a reader drops the two header chars and the ending zero byte
		System.out.println("params: " + ScolMessage.GetScolMessage(frame.substring(2, frame.length() - 1)));

		ScolSecurity server = new ScolSecurity(1024);
		ScolSecurity client = new ScolSecurity(1024);
		String sentKey = client.RSA.cryptPub(client.AES.getKey(), server.RSA.getPublicKey());
		System.out.println("AES key sent: " + client.AES.getKey() + ", read: " + server.RSA.decrypt(sentKey));

		String param = client.AES.crypt("\"hello world\"");
		System.out.println("AES param: " + param + ", read: " + client.AES.decrypt(param));
	}
}
