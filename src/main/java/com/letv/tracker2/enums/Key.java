package com.letv.tracker2.enums;

/**
 * getKeyId is the value used, and it can differ from the constant name, e.g. VedioId gives "vid",
 * Description "des", WidgetName "wName".
 */
public enum Key {

	// Url of web page
	Url("url"),
	// Keyword input by user
	Input("input"),
	// Utilized search engine, ex. Baidu, Google
	SearchEngine("searchEngine"),
	// User previous position/status, only exist in 'change' event
	From("from"),
	// User new position/status, only exist in 'change' event
	To("to"),
	// Description for content, like a file/image/audio/widget/leding
	Description("des"),
	// Reason for the fail event, ex. DownloadFail, UploadFail, or used to indicate position/status of 'to'
	FailType("failType"),
	// File name/apk name, like a file/image/audio/widget
	FileName("fileName"),
	// File type, like a file/image/audio/widget
	FileType("fileType"),
	// File size
	FileSize("fileSize"),
	// Folder name
	FolderName("folderName"),
	// App name, like an app/audio
	AppName("appName"),
	// Package name, like an app/plugin/widget
	PackageName("packageName"),
	// File download/upload by who/by url
	Provider("provider"),
	// Event starts time
	StartTime("starttime"),
	// Event ends time
	EndTime("endtime"),
	// Video Id
	VedioId("vid"),
	// VideoGroupId
	GId("gid"),
	// The percentage of the playing content has been played, SeekTo(50%), to indicate TV programs already broadcast
	Percentage("perc"),
	// What to show
	Show("show"),
	// Content of an object
	Content("content"),
	// File type, for file manager, event delete,compress,decompress,rename,add 
	Type("type"),
	// The method which is clicked, used to monitor user's preference of fail action
	Method("method"),
	// Widget name
	WidgetName("wName"),
	// path
	Path("path"),
	// shortcut name
	ShortcutName("scName"),
	// num
	Number("num"),
	/**
	 * The lowercase constants productCode, networkType and auid have IDs equal to their names.
	 */
	Class("class"),
	productCode("productCode"),
	
	networkType("networkType"),
	
	auid("auid"),
	
	;

	/** Keys for internal use */
	private static String[] reservedKeys = { "res", "op", "source" };
	
	private String keyId;

	private Key(String keyId) {
		this.keyId = keyId;
	}

	public String getKeyId() {
		return keyId;
	}

	/**
	 * Accepts every enum key ID plus the reserved "res", "op" and "source", which have no
	 * constant. Comparison is case-sensitive, and null returns false.
	 */
	public static boolean isExsited(String value) {
		for (Key k : values()) {
			if (k.getKeyId().equals(value)) {
				return true;
			}
		}
		for (String reservedKey : reservedKeys) {
			if (reservedKey.equals(value)) {
				return true;
			}
		}
		return false;
	}
}
