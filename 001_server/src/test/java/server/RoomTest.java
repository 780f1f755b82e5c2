/*
 * Tests Room's item store: setting a name twice keeps one entry with the last value, and a name
 * never set reads as null.
 */
package server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class RoomTest {

	@Test
	void setRoomItemTwiceKeepsOneItemWithTheLastValue() {
		Room room = new Room("Lobby");
		room.SetRoomItem("topic", "chess");
		room.SetRoomItem("topic", "go");
		assertEquals(1, room.RoomItemList.size());
		assertEquals("go", room.GetRoomItem("topic").getValue());
	}

	@Test
	void unknownItemIsNullAndNullNameIsDefault() {
		// A null room name falls back to "Default".
		Room room = new Room(null);
		assertNull(room.GetRoomItem("topic"));
		assertEquals("Default", room.RoomName);
	}
}
