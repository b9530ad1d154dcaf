/*
 * Downloads a file over HTTP on a worker thread into a local file, optionally resuming a partial
 * file, then checks the result as an APK by CRC and by MD5. start opens the local file and an HTTP
 * client, then launches a thread that runs run; stop interrupts and joins that thread and closes
 * both resources. resume and switchDownloadUrl restart from the url, MD5, file and handler kept
 * from the last start, so start must be called first. Progress and errors go to the caller's
 * Handler as Message codes and to UpgradeReportHelper. fileSize and fileWritePos are volatile so
 * other threads can poll getProgress.
 */
package com.dalnorix.core.upgrade;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Pair;

import com.dalnorix.core.utils.CacheUtils;
import com.dalnorix.core.utils.IOTools;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.util.AppTraceLogger;
import com.dalnorix.hunan.util.ZIPFileUtil;
import com.dalnorix.report.ReportUtil;
import com.dalnorix.report.newreport.datanode.upgrade.UpgradeReportHelper;
import com.dalnorix.xul.XulUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpParams;

public class FileDownloader implements Runnable {
	private static final String TAG = FileDownloader.class.getSimpleName();

	public static final int MSG_STARTING = 1;
	public static final int MSG_ERROR = 2;
	public static final int MSG_RECEIVING = 3;
	public static final int MSG_PROGRESSING = 4;
	public static final int MSG_VERIFYING = 5;
	public static final int MSG_VERIFY_OK = 6;

	/**
	 * Each start creates a new thread; a running download is marked by a non-null httpClient.
	 */
	private Thread workerThread = null;
	private String url;
	private String serApkMD5;
	/**
	 * Doubles as the "download running" flag: start refuses while it is set, stop does nothing
	 * when it is null, and the worker clears it in its finally block.
	 */
	private volatile AndroidHttpClient httpClient = null;
	private volatile Handler handler;
	private File localFile;

	private boolean isResume;

	/**
	 * Set only by switchDownloadUrl, so it stays true for later runs of this instance and marks
	 * their reports as coming from the backup URL.
	 */
	private boolean isBackUrl = false;

	public boolean start(String url, String serApkMD5, File localFile, Handler handler) {
		return start(url, serApkMD5, localFile, false, handler);
	}

	/**
	 * Throws NullPointerException for a null url or localFile, and returns false if a download is
	 * already running or the file cannot be opened. statusLine and httpCode are reset before the
	 * thread starts, so the new run begins with no response recorded.
	 */
	public boolean start(String url, String serApkMD5, File localFile, boolean resume, Handler handler) {
		boolean ret = false;
		if (url == null || localFile == null) {
			throw new NullPointerException();
		}
		if (httpClient != null) {
			return ret;
		}
		this.serApkMD5 = serApkMD5;
		httpClient = AndroidHttpClient.newInstance("Dalnorix upgrade service");

		HttpParams httpParams = httpClient.getParams();
		httpParams.setParameter("http.protocol.handle-redirects", true);

		workerThread = new Thread(this);
		try {
			initDownload(localFile, resume);
		} catch (IOException e) {
			e.printStackTrace();
			httpClient.close();
			httpClient = null;
			return ret;
		}
		this.handler = handler;
		this.url = url;
		statusLine = null;
		httpCode = 0;
		workerThread.start();
		ret = true;
		return ret;
	}

	/**
	 * For a resume with a file longer than 512 bytes, resumePos is set 512 bytes before the end
	 * and those last 512 bytes are saved. The server must send them again and resumeCheck compares
	 * them. Example: a 10000-byte file gives resumePos 9488 and saves bytes 9488..9999. After the
	 * read, the file pointer sits at 10000, where new data is appended. In every other case,
	 * resumePos is 0 and the file is written again from the start.
	 */
	private void initDownload(File localFile, boolean resume) throws IOException {
		this.localFile = localFile;
		randomAccessFile = new RandomAccessFile(this.localFile, "rw");
		long fileLen = randomAccessFile.length();

		// A do/while(false) block, used so the non-resume case can break out early.
		do {
			if (!resume || fileLen <= RESUME_VERIFY_BUFFER_SIZE) {
				verifyBufferSaved = null;
				resumePos = 0;
				isResume = false;
				break;
			}
			resumePos = fileLen - RESUME_VERIFY_BUFFER_SIZE;
			randomAccessFile.seek(resumePos);
			byte[] buff = new byte[RESUME_VERIFY_BUFFER_SIZE];
			randomAccessFile.read(buff);
			verifyBufferSaved = buff;
			isResume = true;
		} while (false);
	}

	/**
	 * Stops any running download, then starts again in resume mode with the stored parameters.
	 */
	public boolean resume() {
		stop();
		return start(url, serApkMD5, localFile, true, handler);
	}

	/**
	 * An empty backUrl is ignored. Otherwise the download restarts from byte 0 on the new URL,
	 * with the report state reset.
	 */
	public void switchDownloadUrl(String backUrl) {
		if (TextUtils.isEmpty(backUrl)) {
			return;
		}
		stop();
		isBackUrl = true;
		url = backUrl;
		UpgradeReportHelper.reset();
		start(url, serApkMD5, localFile, false, handler);
	}

	/**
	 * Returns false when nothing is running. The worker checks for interrupts only between reads,
	 * so join can wait for a blocking read to return.
	 */
	public boolean stop() {
		if (httpClient == null) {
			return false;
		}
		try {
			workerThread.interrupt();
			workerThread.join();
			workerThread = null;
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (randomAccessFile != null) {
			try {
				randomAccessFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (httpClient != null) {
			httpClient.close();
			httpClient = null;
		}
		return true;
	}

	/**
	 * Fraction from 0 to 1. fileWritePos is an absolute file offset and fileSize is the full
	 * length, so resumed bytes count too. Example: 5000 written of 20000 gives 0.25. An unknown
	 * length (-1) gives 0.
	 */
	public float getProgress() {
		float ret;
		if (fileSize > 0) {
			if (fileWritePos != fileSize) {
				ret = 1.0f * fileWritePos / fileSize;
			} else {
				ret = 1.0f;
			}
		} else {
			ret = 0.0f;
		}
		return ret;
	}

	/**
	 * When no Status is passed, an error is reported with a null status.
	 */
	private void notifyStatus(int what) {
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
		if (what == MSG_ERROR) {
			UpgradeReportHelper.onError(null, isBackUrl);
		}
	}

	/**
	 * The report helper is called only when a handler is set.
	 */
	private void notifyStatus(int what, Status status) {
		if (handler != null) {
			Message msg = Message.obtain();
			msg.what = what;
			msg.obj = status;
			handler.sendMessage(msg);
			UpgradeReportHelper.onError(status, isBackUrl);
		}
	}

	/**
	 * A non-static inner class, so its size helpers read the enclosing downloader's localFile.
	 */
	public final class Status {
		public static final int OK = 0;
		public static final int ERROR_UNKNOWN = 1;
		public static final int ERROR_NETWORK = 2;
		public static final int ERROR_RESUME_CHECK = 3;
		public static final int ERROR_VERIFY_CRC = 4;
		public static final int ERROR_INSUFFICIENT_DISK = 5;
		public static final int ERROR_INVALID_URL = 6;

		public static final int ERROR_VERIFY_MD5 = 7;

		int status;
		String message = "";
		Throwable cause;
		int httpCode;

		public Status() {
			status = OK;
		}

		public Status(int status) {
			this.status = status;
		}

		public Status(int status, String message, Throwable cause) {
			this.status = status;
			this.message = message;
			this.cause = cause;
		}

		public boolean isOK() {
			return status == OK;
		}

		public int getStatusCode() {
			return status;
		}

		public String getMessage() {
			return message;
		}

		public Status setHttpCode(int httpCode) {
			this.httpCode = httpCode;
			return this;
		}

		public int getHttpCode() {
			return httpCode;
		}

		public Throwable getCause() {
			return cause;
		}

		/**
		 * The message, if any, then ", ", then the cause's stack trace.
		 */
		public String getErrorDesc() {
			StringBuilder builder = new StringBuilder();
			if (!TextUtils.isEmpty(message)) {
				builder.append(message).append(", ");
			}
			builder.append(ReportUtil.getStackTrace(cause));
			return builder.toString();
		}

		public long getCurDownloadFreeSpaceInKiloBytes() {
			return FileDownloader.this.getCurDownloadFreeSpaceInKiloBytes();
		}

		public long getCurDownloadedPackageSizeInKiloBytes() {
			return FileDownloader.this.localFile != null ? FileDownloader.this.localFile.length() / 1024 : 0;
		}
	}

	/**
	 * Runs on the worker thread. It requests the URL, checks the HTTP code, disk space and resume
	 * overlap, then streams the body into the file, truncates it and verifies it. Each failure is
	 * reported as one MSG_ERROR with a Status code, and finally releases the client and the file.
	 */
	@Override
	public void run() {
		AppTraceLogger.logUpdateInfo("start download: " + url);

		notifyStatus(MSG_STARTING);

		UpgradeReportHelper.onStart(url);

		HttpGet httpGet;

		try {
			// A malformed URL makes the HttpGet constructor throw, which is reported as
			// ERROR_INVALID_URL.
			httpGet = new HttpGet(url);
		} catch (Exception e) {
			notifyStatus(MSG_ERROR, new Status(Status.ERROR_INVALID_URL, e.getMessage(), e.getCause()));
			return;
		}

		if (resumePos > 0) {
			AppTraceLogger.logUpdateInfo("resume bytes=" + resumePos);
			// The range starts at resumePos, so the server resends the 512 saved bytes.
			httpGet.setHeader("Range", "bytes=" + Long.toString(resumePos) + "-");
		}
		try {
			HttpResponse response = httpClient.execute(httpGet);
			statusLine = response.getStatusLine();
			httpCode = statusLine.getStatusCode();
			AppTraceLogger.logUpdateInfo("response " + httpCode + " " + statusLine.getReasonPhrase());

			// Only 200 and 206 are accepted. A 200 reply to a ranged request takes the
			// rewrite-from-zero path below.
			if (httpCode != HttpStatus.SC_OK && httpCode != HttpStatus.SC_PARTIAL_CONTENT) {
				AppTraceLogger.logUpdateInfo("HTTP error!! httpCode: " + httpCode);

				UpgradeReportHelper.onReqDownload(httpCode, 0, isBackUrl);
				notifyStatus(MSG_ERROR,
						new Status(Status.ERROR_NETWORK, "network request error, httpCode: " + httpCode, null));
				httpClient.close();
				httpClient = null;
				return;
			}
			notifyStatus(MSG_RECEIVING);
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			// Content length is -1 when the server gives none; the loop then reads until end of
			// stream.
			long totalSize = entity.getContentLength();
			fileSize = totalSize;
			long readBytes = 0;
			UpgradeReportHelper.onReqDownload(httpCode, fileSize, isBackUrl);

			// 第一次检查可用磁盘空间
			if (resumePos == 0 && !checkDiskAvailable(localFile.getParentFile(), totalSize)) {
				notifyStatus(MSG_ERROR, new Status(Status.ERROR_INSUFFICIENT_DISK));
				return;
			}

			AppTraceLogger.logUpdateInfo("download fileSize: " + fileSize);

			// resumeCheck consumes the first 512 body bytes and sets fileSize to the full length.
			// readBytes starts at 512 because totalSize is the partial body's length. Example:
			// full length 20000 and resumePos 9488 give a Content-Length of 10512, and the loop
			// reads 10000 more bytes.
			if (resumePos > 0 && httpCode == HttpStatus.SC_PARTIAL_CONTENT) {
				// 检查现有文件
				try {
					resumeCheck(is, response);
				} catch (UpgradeException e) {
					notifyStatus(MSG_ERROR,
							new Status(Status.ERROR_RESUME_CHECK, e.getMessage(), e).setHttpCode(httpCode));
					return;
				}
				readBytes += verifyBufferSaved.length;
				AppTraceLogger.logUpdateInfo("continue download from " + resumePos);
			} else {
				// 清空现有文件
				AppTraceLogger.logUpdateInfo("download file from begin");
				// Writes from offset 0; any stale tail of a longer old file is cut off later by
				// setLength.
				randomAccessFile.seek(0);
			}
			int size;
			byte[] readCache = new byte[2048];
			while (totalSize < 0 || readBytes < totalSize) {
				// Caps each read so no more than Content-Length bytes are taken.
				long max_len = totalSize < 0 ? readCache.length : Math.min(readCache.length, totalSize - readBytes);
				// This clears the interrupt flag. An interrupt from stop ends the run here without
				// sending any message.
				if (Thread.interrupted()) {
					AppTraceLogger.logUpdateInfo("download interrupted!!");
					return;
				}
				size = is.read(readCache, 0, (int)max_len);
				// End of stream is normal only when the length is unknown.
				if (size < 0) {
					if (totalSize < 0) {
						break;
					}
					throw new IOException("connection closed before end of content");
				}
				randomAccessFile.write(readCache, 0, size);
				readBytes += size;
				// Published after each chunk so getProgress can read it from another thread.
				fileWritePos = randomAccessFile.getFilePointer();
				notifyStatus(MSG_PROGRESSING);
			}
			fileWritePos = randomAccessFile.getFilePointer();
			// Truncates at the last written byte, removing leftovers from an earlier, longer file.
			randomAccessFile.setLength(fileWritePos);
			randomAccessFile.close();
			// Set to null so the finally block does not close it again.
			randomAccessFile = null;

			AppTraceLogger.logUpdateInfo("download finished. localFile size: " + localFile.length());
			UpgradeReportHelper.onDownloadFinish(true, getCurDownloadFreeSpaceInKiloBytes(),
					totalSize / 1024, localFile.length() / 1024, httpCode, isResume, "", "");
			notifyStatus(MSG_VERIFYING);
			// A CRC failure throws ApkVerifyException, reported as ERROR_VERIFY_CRC. An MD5
			// failure throws UpgradeException, reported as ERROR_VERIFY_MD5. MSG_VERIFY_OK is sent
			// only when both pass.
			verifyCRC(localFile);
			verifyMD5(localFile, serApkMD5);
			notifyStatus(MSG_VERIFY_OK);
		} catch (IOException e) {
			Logger.e(TAG, "dalnorix_update: run IOException", e);

			// httpCode is still 0 if the failure happened before any response arrived.
			notifyStatus(MSG_ERROR,
					new Status(Status.ERROR_NETWORK, "download IOException: " + e.getMessage(), e.getCause())
							.setHttpCode(httpCode));
		} catch (UpgradeException e) {
			Logger.e(TAG, "dalnorix_updateUpgradeException: " + e.getMessage(), e);

			notifyStatus(MSG_ERROR,
					new Status(Status.ERROR_VERIFY_MD5, e.getMessage(), e).setHttpCode(httpCode));
		} catch (ZIPFileUtil.ApkVerifyException e) {
			notifyStatus(MSG_ERROR,
					new Status(Status.ERROR_VERIFY_CRC, "", e).setHttpCode(httpCode));
		} catch (Exception e) {
			notifyStatus(MSG_ERROR,
					new Status(Status.ERROR_UNKNOWN, "unknown error: " + e.getMessage(), e.getCause())
							.setHttpCode(httpCode));
		} finally {
			// Runs on every exit, including early returns and interrupts.
			if (httpClient != null) {
				httpClient.close();
				httpClient = null;
			}
			if (randomAccessFile != null) {
				try {
					randomAccessFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				randomAccessFile = null;
			}
		}
	}

	/**
	 * Reads the archive's package name and version name. Any failure, including a null
	 * PackageInfo, returns a pair of empty strings.
	 */
	private static Pair<String, String> getPackageInfo(File apkInfo) {
		Context context = App.getAppContext();
		PackageManager pm;
		try {
			pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageArchiveInfo(apkInfo.getAbsolutePath(),
					PackageManager.GET_ACTIVITIES);
			String packageName = packageInfo.packageName;
			String name = packageInfo.versionName;
			return new Pair<String, String>(packageName, name);
		} catch (Exception e) {
			return new Pair<>("", "");
		}
	}

	/**
	 * Requires exactly one Content-Range header of the form "bytes start-end/total", with start
	 * equal to resumePos; total becomes fileSize. Example: "bytes 9488-19999/20000" gives beginPos
	 * 9488 and fileLength 20000. The first read must return exactly the saved 512 bytes, matching
	 * byte for byte.
	 */
	private void resumeCheck(InputStream is, HttpResponse response) throws UpgradeException {
		long fileLength, beginPos;
		byte[] verifyBufferRead;
		int size;

		AppTraceLogger.logUpdateInfo("check content-range...");
		Header[] header = response.getHeaders("Content-Range");
		if (header == null || header.length != 1) {
			throw new UpgradeException("断点续传缺少Header").setErrorCode(Status.ERROR_RESUME_CHECK);
		}
		String contentRangeVal = header[0].getValue();
		Pattern p = Pattern.compile("^bytes\\s+(\\d+)-(\\d*)/(\\d+)$", Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(contentRangeVal);
		if (!m.matches()) {
			throw new UpgradeException("resume: unsupported content-range: " + contentRangeVal)
					.setErrorCode(Status.ERROR_RESUME_CHECK);
		}
		beginPos = Long.parseLong(m.group(1));
		fileLength = Long.parseLong(m.group(3));
		if (beginPos != resumePos) {
			throw new UpgradeException(
					"resume: file range invalid. expected beginPos: " + resumePos + ", actual beginPos: " + beginPos)
							.setErrorCode(Status.ERROR_RESUME_CHECK);
		}
		fileSize = fileLength;
		AppTraceLogger.logUpdateInfo("resume fileLength: " + fileLength);
		try {
			verifyBufferRead = new byte[verifyBufferSaved.length];
			size = is.read(verifyBufferRead);
			if (size != verifyBufferSaved.length || !Arrays.equals(verifyBufferRead, verifyBufferSaved)) {
				throw new UpgradeException("resume data check failed!! size read: " + size + ", verifyBufferSaved.length"
						+ verifyBufferSaved.length).setErrorCode(Status.ERROR_RESUME_CHECK);
			}
		} catch (IOException e) {
			throw new UpgradeException("resume read verify buffer error: " + e.getMessage(), e)
					.setErrorCode(Status.ERROR_RESUME_CHECK);
		}
	}

	/**
	 * A CRC mismatch comes back as an exception from ZIPFileUtil. On success, the expected and
	 * real CRCs are reported in hex.
	 */
	private boolean verifyCRC(File localFile) throws ZIPFileUtil.ApkVerifyException {
		AppTraceLogger.logUpdateInfo("start verifyCRC");
		ZIPFileUtil.CrcCheckResult result = ZIPFileUtil.verifyApkCRC(localFile);
		UpgradeReportHelper.onCrcCheck(getPackageInfo(localFile).first, getPackageInfo(localFile).second,
				Long.toHexString(result.expectedCrc), Long.toHexString(result.realCrc), true, "");
		return true;
	}

	/**
	 * The whole file is loaded into memory to hash it, so an OutOfMemoryError is turned into an
	 * UpgradeException. The comparison ignores case, and both match and mismatch are reported.
	 */
	private boolean verifyMD5(File apkFile, String serverApkMD5) throws UpgradeException {
		String downApkMD5 = "";
		try {
			downApkMD5 = XulUtils.calMD5(IOTools.getFileBytes(apkFile));
		} catch (OutOfMemoryError e) {
			AppTraceLogger.logUpdateInfo(
					"verifyMD5 OutOfMemoryError is:" + downApkMD5 + ", serverApkMD5:" + serverApkMD5);
			e.printStackTrace();
			throw new UpgradeException("verifyMD5 OutOfMemoryError", e).setErrorCode(Status.ERROR_VERIFY_MD5);
		} catch (Exception e) {
			AppTraceLogger.logUpdateInfo("verifyMD5 Exception is:" + downApkMD5 + ", serverApkMD5:" + serverApkMD5);
			e.printStackTrace();
			throw new UpgradeException("verifyMD5 Exception: " + e.getMessage(), e)
					.setErrorCode(Status.ERROR_VERIFY_MD5);
		}

		AppTraceLogger.logUpdateInfo(
				"start verifyMD5 downApkMD5 is:" + downApkMD5 + ", serverApkMD5:" + serverApkMD5);
		if (!downApkMD5.equalsIgnoreCase(serverApkMD5)) {
			String errMsg = "检测md5不匹配";
			UpgradeReportHelper.onMD5Check(getPackageInfo(localFile).first, getPackageInfo(localFile).second,
					serverApkMD5, downApkMD5, false, errMsg, isBackUrl);
			throw new UpgradeException(errMsg).setErrorCode(Status.ERROR_VERIFY_MD5);
		}
		UpgradeReportHelper.onMD5Check(getPackageInfo(localFile).first, getPackageInfo(localFile).second,
				serverApkMD5, downApkMD5, true, "", isBackUrl);
		return true;
	}

	/**
	 * Needs 110% of the package size free. Example: a 100 MB package needs 110 MB available.
	 */
	private boolean checkDiskAvailable(File downloadDir, long packageSizeInBytes) {
		long availableMem = CacheUtils.getAvailableMemorySizeInBytes(downloadDir);
		long reservedMem = (long)(packageSizeInBytes * 1.1);
		Logger.d(TAG, "checkDiskAvailable available size:  "
				+ Formatter.formatFileSize(App.getAppContext(), availableMem) + ", reserved size: "
				+ Formatter.formatFileSize(App.getAppContext(), reservedMem) + ", packageSize: "
				+ Formatter.formatFileSize(App.getAppContext(), packageSizeInBytes));
		boolean ok = availableMem >= reservedMem;
		UpgradeReportHelper.onDiskCheck(availableMem / 1024, packageSizeInBytes / 1024, ok);
		return ok;
	}

	/**
	 * Free space in KiB on the volume that holds localFile.
	 */
	private long getCurDownloadFreeSpaceInKiloBytes() {
		return CacheUtils.getAvailableMemorySizeInBytes(localFile) / 1024;
	}

	/**
	 * Number of overlapping bytes re-downloaded and compared when resuming.
	 */
	private static final int RESUME_VERIFY_BUFFER_SIZE = 512;

	private RandomAccessFile randomAccessFile;
	/**
	 * Byte offset sent in the Range header; 0 means the download starts from the beginning.
	 */
	private long resumePos;
	private byte[] verifyBufferSaved;
	private StatusLine statusLine;
	private volatile long fileSize;
	private volatile long fileWritePos;
	/**
	 * Last HTTP status, attached to the Status of later errors.
	 */
	private int httpCode;
}
