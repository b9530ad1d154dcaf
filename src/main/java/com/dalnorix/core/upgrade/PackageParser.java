/*
 * Unpacks an upgrade file on a worker thread into the ordered list of APK paths to install and the
 * package to start first. It reports to the caller's Handler with empty MSG_STARTING,
 * MSG_PROGRESSING, MSG_END and MSG_ERROR messages. A zip with package.xml but no
 * AndroidManifest.xml is a bundle: its top-level entries are extracted to app-private files, and
 * package.xml names which ones to install and in what order. A zip with AndroidManifest.xml is
 * treated as a single APK. startParsePackage starts run on a new thread, stopParsePackage
 * interrupts and joins it, and results are read through the getters after MSG_END.
 */
package com.dalnorix.core.upgrade;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class PackageParser implements Runnable {


	/**
	 * Values kept in _err_status. startParsePackage resets it to ERR_NO_ERROR before each run, and
	 * the failure paths in run set ERR_INTERNAL_ERROR.
	 */
	static final int ERR_NO_ERROR        = 0;
	static final int ERR_INTERNAL_ERROR  = 1;
	static final int ERR_IO_ERROR        = 2;

	/**
	 * MSG_PROGRESSING carries no value, so receivers read getProgess when it arrives.
	 */
	static final int MSG_STARTING = 1; // 开始包文件解析
	static final int MSG_PROGRESSING = 2; // 包文件解析进行中
	static final int MSG_END = 3; // 结束
	static final int MSG_ERROR = 4; // 错误产生

	/**
	 * Stays set after run ends on its own, so a second startParsePackage is refused until
	 * stopParsePackage clears it.
	 */
	Thread _worker_thread = null;

	File _pkg_path;
	/**
	 * Null until run starts, so getProgess must not be called earlier, because unboxing null
	 * throws.
	 */
	Float _progress;
	Handler _handler;

	Context _ctx;


	/**
	 * Absolute file paths, in install order.
	 */
	private ArrayList<String> _packages; // 最后解包得到的安装包列表
	private String _start_package = ""; // 报文中指定的首先需要安装的目标包

	ZipFile _zip;
	int _err_status;

	public PackageParser(Context ctx) {
		_ctx = ctx;
	}

	private void send_message(int msg) {
		if (_handler != null) {
			_handler.sendEmptyMessage(msg);
		}
	}

	public float getProgess() {
		return _progress;
	}

	public int get_error() {
		return _err_status;
	}

	/**
	 * Returns a new array, or null before run has built the list.
	 */
	public String[] get_packages() {
		// 包解析成功后，这里会返回应该依次安装的安装包列表
		return _packages == null ? null : _packages.toArray(new String[_packages.size()]);
	}

	public String get_start_package() {
		return _start_package;
	}

	@Override
	public void run() {
		// worker thread
		try {
			long total_bytes = 0;
			long extracted_bytes = 0;
			_progress = 0f;
			_packages = null;
			_start_package = "";

			Log.d("package_parser.run", "start parse...");
			send_message(MSG_STARTING);
			_zip = new ZipFile(_pkg_path);
			ZipEntry androidmanifest = _zip.getEntry("AndroidManifest.xml");
			ZipEntry packagexml = _zip.getEntry("package.xml");
			if (androidmanifest == null && packagexml != null) {
				Log.d("package_parser.run", "parse multi APK zip package.");
				if (_zip.size() < 2) {
					Log.e("package_parser.run", "package is empty!!");
					_err_status = ERR_INTERNAL_ERROR;
					send_message(MSG_ERROR);
					return;
				}
				_packages = new ArrayList<String>();
				HashMap<String, String> fname2fpath = new HashMap<String, String>();
				Enumeration<? extends ZipEntry> e = _zip.entries();
				while (e.hasMoreElements()) {
					// An interrupt returns with no MSG_END or MSG_ERROR, so the Handler gets no
					// final message.
					if (Thread.interrupted()) {
						Log.w("package_parser.run", "parse interrupted");
						return;
					}
					else {
						ZipEntry _ze = e.nextElement();
						// The first pass sums every entry's size, so progress is measured against
						// the whole archive.
						total_bytes += _ze.getSize();
					}
				}
				e = _zip.entries();
				final int _BUF_SIZE = 8192;
				byte[] _buf = new byte[_BUF_SIZE];
				while (e.hasMoreElements()) {
					ZipEntry _ze = e.nextElement();
					String _fname = _ze.getName();
					// openFileOutput takes a bare file name, so directory entries and entries in
					// subfolders are skipped. Their bytes stay in the total, so extraction can
					// finish below 0.9.
					if (_ze.isDirectory() || _fname.indexOf('/') >= 0) {
						Log.w("package_parser.run", "skip entry " + _fname);
						continue;
					}
					// Without append mode, a file left by an earlier run with the same name is
					// overwritten.
					FileOutputStream _fos = _ctx.openFileOutput(_fname, Context.MODE_WORLD_READABLE);
					InputStream is = null;
					try {
						is = _zip.getInputStream(_ze);
						fname2fpath.put(_fname, _ctx.getFileStreamPath(_fname).getAbsolutePath());
						Log.d("package_parser.run", "extract " + _fname);
						long fsize = _ze.getSize();
						long extracted_size = 0;
						// Copies until the entry's declared size is written. A stream that ends
						// early throws IOException, which the catch below turns into MSG_ERROR.
						while (extracted_size < fsize) {
							if (Thread.interrupted()) {
								Log.w("package_parser.run", "parse interrupted");
								return;
							}
							else {
								int n = is.read(_buf);
								if (n < 0) {
									throw new IOException("unexpected end of entry " + _fname);
								}
								_fos.write(_buf, 0, n);
								extracted_bytes += n;
								extracted_size += n;
								// Extraction covers 0 to 0.9 of progress; for example, 4 MB done
								// of 10 MB gives 0.4 × 0.9 = 0.36. Progress jumps to 1 once
								// package.xml is read.
								_progress = ((float)extracted_bytes/(float)total_bytes*0.9f);
								send_message(MSG_PROGRESSING);
							}
						}
					} finally {
						if (is != null) {
							is.close();
						}
						_fos.close();
					}
				}
				// package.xml is read again from the archive, even though the loop above also
				// extracted it.
				packagexml = _zip.getEntry("package.xml");
				InputStream is = _zip.getInputStream(packagexml);
				DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
				Document xmlspec = builder.parse(is);
				is.close();
				NodeList nl = xmlspec.getElementsByTagName("packages");
				// Exactly one packages element is accepted; none or several is an error.
				if (nl.getLength() != 1) {
					Log.e("package_parser.run", "package.xml: packages node not found!");
					_err_status = ERR_INTERNAL_ERROR;
					send_message(MSG_ERROR);
					return;
				}
				Node l = nl.item(0);
				Node p = l.getFirstChild();
				// Each element child's text must equal an extracted entry name. Names that match
				// nothing, such as files in subfolders, are dropped, and the rest keep document
				// order.
				while (p != null) {
					if (Thread.interrupted()) {
						Log.w("package_parser.run", "parse interrupted");
						return;
					}
					else {
						if (p.getNodeType() == Node.ELEMENT_NODE) {
							String pkg_name = p.getTextContent();
							Log.d("package_parser.run", "package.xml get pkg:" + pkg_name);
							String fpath = fname2fpath.get(pkg_name);
							if (fpath == null) {
								Log.w("package_parser.run", "package not found! skip!!");
							}
							else {
								_packages.add(fpath);
							}
						}
						p = p.getNextSibling();
					}
				}
				if (_packages.isEmpty()) {
					Log.d("package_parser.run", "package.xml: no package found!");
					_err_status = ERR_INTERNAL_ERROR;
					send_message(MSG_ERROR);
					return;
				}
				// package.xml解析到由<packages start="spec.apk" >
				if (l.hasAttributes()) {
					// The attribute value is stored as written and is not checked against the
					// extracted list.
					Node n = l.getAttributes().getNamedItem("start");
					if (n != null) {
						_start_package = n.getTextContent();
						Log.d("package_parser.run", "set start target package name " + _start_package);
					}
				}
				_progress = 1f;

				send_message(MSG_PROGRESSING);
			}
			else if (androidmanifest != null) {
				Log.d("package_parser.run", "parse single APK package.");
				_packages = new ArrayList<String>();
				_packages.add(_pkg_path.getAbsolutePath());
				_progress = 1f;
				send_message(MSG_PROGRESSING);
			}
			else {
				Log.w("package_parser.run", "unsupported package!");
				_err_status = ERR_INTERNAL_ERROR;
				send_message(MSG_ERROR);
				return;
			}
			Log.d("package_parser.run", "prepare package finished.");
			// Closed before reading package info; for a single APK, the list holds the zip file's
			// own path.
			_zip.close();
			_zip = null;
			// Without a start attribute, the start package is the package name in the first listed
			// APK. For example, with order [a.apk, b.apk] it is the package declared in a.apk.
			if (TextUtils.isEmpty(_start_package)) {
				Log.d("package_parser.run", "no start target package name. parse apk directly...");
				String apk_path = _packages.get(0);
				PackageInfo guessPkgInfo = _ctx.getPackageManager().getPackageArchiveInfo(apk_path, 0);
				if (guessPkgInfo == null) {
					Log.e("package_parser.run", "cannot read package info of " + apk_path);
					_err_status = ERR_INTERNAL_ERROR;
					send_message(MSG_ERROR);
					return;
				}
				_start_package = guessPkgInfo.packageName;
				Log.d("package_parser.run", "set start target package name " + _start_package);
			}
			send_message(MSG_END);

		} catch (ZipException e) {
			Log.e("package_parser.run", "zip exception!");
			_err_status = ERR_INTERNAL_ERROR;
			e.printStackTrace();
			send_message(MSG_ERROR);

		} catch (FileNotFoundException e) {
			Log.e("package_parser.run", "file not found exception!");
			_err_status = ERR_INTERNAL_ERROR;
			e.printStackTrace();
			send_message(MSG_ERROR);

		} catch (IOException e) {
			Log.e("package_parser.run", "io exception!");
			_err_status = ERR_INTERNAL_ERROR;
			e.printStackTrace();
			send_message(MSG_ERROR);

		} catch (SAXException e) {
			Log.e("package_parser.run", "sax exception!");
			_err_status = ERR_INTERNAL_ERROR;
			e.printStackTrace();
			send_message(MSG_ERROR);

		} catch (ParserConfigurationException e) {
			Log.e("package_parser.run", "parser configuration exception!");
			_err_status = ERR_INTERNAL_ERROR;
			e.printStackTrace();
			send_message(MSG_ERROR);

		}
	}

	/**
	 * Returns false while a worker is recorded; otherwise it stores the inputs and starts the
	 * thread.
	 */
	public boolean startParsePackage(File pkg_path, Handler callback) {
		if (_worker_thread != null) {
			return false;
		}

		_err_status = ERR_NO_ERROR;
		_pkg_path = pkg_path;
		_handler = callback;
		_worker_thread = new Thread(this);
		_worker_thread.start();
		return true;
	}

	public boolean stopParsePackage() {
		if (_worker_thread == null) {
			return false;
		}
		try {
			// run stops only at its Thread.interrupted checks, so join can wait for a read or the
			// XML parse in progress to end.
			_worker_thread.interrupt();
			_worker_thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Closed after join, so the worker no longer uses it.
		if (_zip != null) {
			try {
				_zip.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			_zip = null;
		}
		_worker_thread = null;
		return true;
	}

}
