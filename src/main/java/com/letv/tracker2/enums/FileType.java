/*
 * Lists file kinds by lower-case, extension-like id, read through getFileId. Others carries the id
 * "others". This enum has no lookup from a file name or extension to a constant, so callers must
 * do that mapping themselves.
 */
package com.letv.tracker2.enums;

public enum FileType {

	RMVB("rmvb"),
	MKV("mkv"),
	AVI("avi"),
	MP4("mp4"),
	FLV("flv"),
	WMV("wmv"),
	
	WAV("wav"), 
	AAC("aac"), 
	
	APK("apk"),
    BIN("bin"),
    CLASS("class"),
    CSS("css"),
    CSV("csv"),
    DOC("doc"),
    DOCX("docx"),
    EXE("exe"),
    GIF("gif"),
    HTML("html"),
    HTM("htm"),
    IMG("img"),
    JAR("jar"),
    JAVA("java"),
    JBF("jbf"),
    JIF("jif"),
    JPEG("jpeg"),
    JS("js"),
    JSP("jsp"),    
    JTF("jtf"),
    LOG("log"),
    MP3("mp3"),
    MPEG("mpeg"),
    TXT("txt"),
    TZ("tz"),
    RAR("rar"),
    XML("xml"),
    XLS("xls"),
    XLSX("xlsx"),
    ZIP("zip"),
    
    Others("others");
	
	private String fileId;
	private FileType(String id){
		fileId = id;
	}
	
	public String getFileId() {
		return fileId;
	} 
}
