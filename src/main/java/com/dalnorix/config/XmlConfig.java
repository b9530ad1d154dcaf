/*
 * Loads a bundled XML asset of channel, release, version and factory settings into the shared
 * static configData. initData opens the asset through getAssets, builds a node tree, reads fixed
 * child paths, then passes the factory node's first child to parseFunc. parseFunc collects flags
 * whose names start with FUNCTION_ into a map. Because configData is static, every instance writes
 * to the same object.
 */
package com.dalnorix.config;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.dalnorix.hunan.App;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.utils.XulLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class XmlConfig {
	private static final String TAG = XmlConfig.class.getSimpleName();

	private static final String TARGET_FILE_PATH = "version/version_info_target.xml";

	public static ConfigData configData = new ConfigData();

	/**
	 * Any exception ends parsing after it is logged, so fields assigned before the failure keep new values
	 * and later ones stay unchanged.
	 */
	public void initData() {
		InputStream data_source_file = null;
		try {
			// getAssets logs and returns null if the asset cannot be opened, which is why the
			// finally block closes only a non-null stream.
			data_source_file = getAssets(TARGET_FILE_PATH);

			XulDataNode target_root = XulDataNode.build(data_source_file);

			XulDataNode config = target_root.getChildNode("config");

			// channel
			configData.mgtvChannelName = target_root.getChildNode("channel",
					"name").getValue();

			// releaseType
			configData.releaseType = config.getChildNodeValue("releaseType", "");

			// versionNumber
			XulDataNode version = config.getChildNode("versionNumber");
			configData.majorVersion = version.getChildNodeValue("majorVersion",
					"");
			configData.minorVersion = version.getChildNodeValue("minorVersion",
					"");
			configData.patchVersion = version.getChildNodeValue("patchVersion",
					"");

			// factory
			XulDataNode factory = target_root.getChildNode("factory");
			configData.factoryId = factory.getChildNodeValue("factoryId");
			configData.factoryInnerName = factory
					.getChildNodeValue("factoryInnerName");
			configData.policy = factory.getChildNodeValue("policy");
			configData.cooprationCode = factory
					.getChildNodeValue("cooprationCode");
			configData.factoryName = factory.getChildNodeValue("factoryName");
			configData.deviceCodeMajor = factory
					.getChildNodeValue("deviceCodeMajor");
			configData.deviceCodeMinor = factory
					.getChildNodeValue("deviceCodeMinor");
			configData.N1AUrl = factory.getChildNodeValue("N1AUrl");

			// functions
			XulDataNode option = factory.getFirstChild();
			parseFunc(option);

		} catch (Exception e) {
			XulLog.e(TAG, e);
		} finally {
			if (data_source_file != null) {
				try {
					data_source_file.close();
				} catch (IOException e) {
					XulLog.e(TAG, e);
				}
			}
		}
	}

	private void parseFunc(XulDataNode option) {
		// With no children under factory, functions keeps its earlier map instead of being
		// cleared.
		if (option != null) {

			HashMap<String, Boolean> funcs = new HashMap<String, Boolean>();
			String name;
			while (option != null) {
				if ("option".equals(option.getName())) {
					name = option.getAttributeValue("name");
					if (!TextUtils.isEmpty(name) && name.startsWith("FUNCTION_")) {
						// Only the exact text true maps to true. Any other value, including TRUE
						// or null, maps to false, and a repeated name keeps the last value.
						funcs.put(name, optGetBoolean(option.getValue()));
					}
				}
				option = option.getNext();
			}

			configData.functions = funcs;
		}
	}

	private boolean optGetBoolean(String bool) {
		if ("true".equals(bool)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns null, after logging, when the asset cannot be opened.
	 */
	public InputStream getAssets(String rawFile) {
		InputStream is = null;

		AssetManager assetManager = App.getAppContext().getAssets();
		try {
			is = assetManager.open(rawFile, AssetManager.ACCESS_UNKNOWN);
		} catch (IOException e) {
			XulLog.e(TAG, e);
		}

		return is;
	}
}
