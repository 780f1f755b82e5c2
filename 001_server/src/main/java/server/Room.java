/*
 * Holds a room's client handlers and a list of name/value items, where writes create an item on
 * first use and reads look an item up by exact name.
 */
package server;

import java.util.ArrayList;
import java.util.List;

public class Room extends Thread {

	public List<CliHandler> handlers = new ArrayList<CliHandler>();
	public List<RoomItem> RoomItemList = new ArrayList<RoomItem>();
	public String RoomName = "Default";
	
	public class RoomItem {
		private String itemName;
		private String itemValue;
		public RoomItem(String name){
			this.itemName = name;
			this.itemValue = "";
		}
		public void setValue(String value){
			this.itemValue = value;
		}
		public String getValue(){
			return this.itemValue;
		}
		public String getName(){
			return this.itemName;
		}
	}
	
	/**
	 * Scans the full list without breaking, so the last exact match wins if names repeat; returns
	 * null when nothing matches or the list is empty.
	 */
	public RoomItem GetRoomItem(String name){
		RoomItem elem;
		RoomItem ret = null;
		for (int i = 0; i < RoomItemList.size(); i++) {
			elem = RoomItemList.get(i);
			if(elem.getName().compareTo(name) == 0){
				ret = elem;
			}
		}
		return ret;
	}
	
	/**
	 * A missing name gets a new item with an empty value appended before the value is set.
	 */
	public void SetRoomItem(String name, String value){
		RoomItem item = this.GetRoomItem(name);
		if(item == null){
			item = new RoomItem(name);
			RoomItemList.add(item);
		}
		item.setValue(value);
	}

	/**
	 * A null name keeps the "Default" room name.
	 */
	public Room(String name) {
		if (name != null)
			this.RoomName = name;
	}
}
