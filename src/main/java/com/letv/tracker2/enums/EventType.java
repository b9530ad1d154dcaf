package com.letv.tracker2.enums;

/**
 * getEventId is the value used, and it often differs from the constant name, e.g. GoBack gives
 * "back", SearchResult "searchRes", TopAllocated "top".
 */
public enum EventType {
	// A leding (expose an advertisement)
	Expose("expose"),
	// Click (the leding)
	Click("click"),
	// Install an apk, jar, zip file
	Install("install"),
	// Uninstall an apk, jar, zip file
	Uninstall("uninstall"),
	// Upgrade an apk, jar, zip file
	Upgrade("upgrade"),
	Download("download"),
	// Jump to web page, language pack, etc.
	Jump("jump"),
	// Sync a file
	Sync("sync"),
	// Upload an apk, jar, zip file
	Upload("upload"),
	// Search a content
	SearchResult("searchRes"),
	// Order and schedule TV program
	Book("book"),
	Unbook("unbook"),
	// Follow apk user, attention
	Follow("follow"),
	// Occurs an exception
	Exception("exception"),
	// Receive new push msg
	Push("push"),
	// Sort desktop icon
	Sort("sort"),
	// Switch from one home desktop to another home desktop
	SwitchDesktop("switchDesktop"),
	// Remove desktop icon
	Remove("remove"),
	
	// Open the app
	Open("open"),
	// Quit the app
	Unopen("unopen"),
	// Close the app
	Close("close"),
	// Go back
	GoBack("back"),
	// Switch from one sub-page to another sub-page, e.g.,Switch from one widget to another widget
	SwitchMode("switchMode"),
	// Connect Wi-Fi
	Connect("connect"),
	// Share to weibo, qq, wechat, etc.
	Share("share"),
	// Switch from incoming to chat msg or the reverse
	SwitchMessage("switchMess"),
	// Switch between apps, ex. use recent apps to switch apps
	SwitchApp("switchApp"),
	// Set wallpaper, ring, etc.
	Set("set"),
	// Intercept a call or msg
	Intercept("intercept"),
	// Set reminder
	Reminder("reminder"),
	// Receive a call or msg
	Receive("receive"),
	// Mute an incoming call
	Mute("mute"),	
	// Answer a call
	AnswerPhone("answer"),	
	// Refuse a call
	Hangup("hangup"),
	// Lose connection
	LoseConnect("loseConn"),
	// Callback the call or msg
	Callback("callback"),
	// Add a shortcut to the launcher
	Shortcut("shortcut"),
	// Take a photo
	TakePhoto("photo"),
	// Record
	Record("record"),
	// Filter
	PhotoFilter("filter"),
	// Unlock phone
	Unlock("unlock"),
	// show notice bar
	ShowNoticebar("showNoticebar"),
	// clean RAM
	ClearMemory("clearMemory"),
	// time out but no right action
	Timeout("timeout"),
	Comment("comment"),
	
	Up("up"),
	Down("down"),
	
	Popup("popup"), TopAllocated("top"),
	
	Add("add"),
	CallOut("callout"),
	Copy("copy"),
	Move("move"),
	Send("send"),
	
	// File operations
    Delete("delete"),
    Compress("compress"),
    Decompress("decompress"),
    Rename("rename"),
    Create("create"),
	
	/**
	 * The IDs keep the spelling "subscrible". Changing a string changes what getEventId returns
	 * and what isExsited accepts.
	 */
	Switch("switch"), Subscrible("subscrible"), Unsubscrible("unsubscrible"), Accept(
			"accept"), Refuse("refuse"), NotSure("notsure"), Play("play"), Update(
			"update"), Refresh("refresh"), 
			Glide("glide"), 
			/**
			 * acStart and acEnd have lowercase names; their IDs equal the names.
			 */
			acStart("acStart"), 
			acEnd("acEnd"), Invoke("invoke")

	;

	private String eventId;

	private EventType(String eventId) {
		this.eventId = eventId;
	}

	public String getEventId() {
		return eventId;
	}

	/**
	 * Matches event IDs, not constant names, so "back" returns true and "GoBack" false. A null
	 * value returns false.
	 */
	public static boolean isExsited(String value) {
		for (EventType ev : values()) {
			if (ev.getEventId().equals(value)) {
				return true;
			}
		}
		return false;
	}
}
