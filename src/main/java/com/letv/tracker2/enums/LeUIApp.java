/*
 * Lists system app identifiers, each with a string id read through getId. isExsited validates a
 * raw string against all ids. Most ids equal the constant names, but not every one does.
 */
package com.letv.tracker2.enums;

public enum LeUIApp {
			Desktop("Desktop"),
			Browser("Browser"),
			FileManagement("FileManagement"),
			Message("Message"),
			Phone("Phone"),	
			Photo("Photo"),
			
			LockBar("LockBar"),
			NoticeBar("NoticeBar"),
			ControlCenter("ControlCenter"),
			SystemSetting("SystemSetting"),
			AppManagement("AppManagement"),
			
			DialPanel("DialPanel"),
			Calendar("Calendar"),	
			Notepaper("Notepaper"),			
			Calculator("Calculator"),
			Weather("Weather"),
			Map("Map"),			
			Clock("Clock"),			
			Email("Email"),
			Wallpaper("Wallpaper"),			
			Recorder("Recorder"),
			Video("Video"),
			Contacts("Contacts"),
			/**
			 * The id "Telecontroller" differs from the constant name, so name() cannot substitute
			 * for getId().
			 */
			Telectr("Telecontroller"),
			Music("Music"),
			SIMCardApp("SIMCardApp"),
			Download("Download"),		
			Feedback("Feedback"),
			SystemUpgrade("SystemUpgrade"),
			RecordMemo("RecordMemo"),
			Camera("Camera"),
			Calling("Calling"),
			VoiceAssist("VoiceAssist"),
			Sports("Sports"),
			
			LeStoreMobile("LeStoreMobile"),
			Huangye("Huangye"),
			
			PackageInstaller("PackageInstaller"),
			
			LeCloud("LeCloud"),
			LetvVoipPhone("LetvVoipPhone"),
			BatteryUsage("BatteryUsage"),
			;

	private String appId;

	private LeUIApp(String appId) {
		this.appId = appId;
	}

	public String getId() {
		return appId;
	}

	/**
	 * Linear scan with an exact, case-sensitive comparison. For example, "Desktop" matches but
	 * "desktop" does not. A null value returns false because no id is null.
	 */
	public static boolean isExsited(String value) {
		for (LeUIApp appType : values()) {
			if (appType.getId().equals(value)) {
				return true;
			}
		}
		return false;
	}
}
