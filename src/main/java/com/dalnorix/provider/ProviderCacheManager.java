/*
 * Keeps provider values in three stores: a process-wide concurrent map for this run, and two
 * private SharedPreferences files, local and global, that survive restarts. Data trees are written
 * into local as hand-built XML under a "node:" key and read back through XulDataNode.build. Maps
 * of trees are wrapped as one tree and stored the same way under "map:". All SharedPreferences
 * writes use apply(), so they reach disk asynchronously.
 */
package com.dalnorix.provider;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalnorix.hunan.App;
import com.dalnorix.xul.XulDataNode;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the data providers keep between requests: values for this run only (memory), values kept
 * across starts (local, and global for the switches the server hands down), and whole data trees
 * and maps of them, kept across starts as XML.
 */
public class ProviderCacheManager {
	/**
	 * Static, so it is shared by every provider and thread and is lost when the process ends.
	 */
	private static final ConcurrentHashMap<String, String> memory = new ConcurrentHashMap<String, String>();

	private static SharedPreferences local() {
		// Fetched from the app context on each call rather than held in a field.
		return App.getAppContext().getSharedPreferences("provider_cache_local", Context.MODE_PRIVATE);
	}

	private static SharedPreferences global() {
		return App.getAppContext().getSharedPreferences("provider_cache_global", Context.MODE_PRIVATE);
	}

	public static void putMemoryPersistentString(String key, String value) {
		// ConcurrentHashMap rejects null keys and values, so a null here throws
		// NullPointerException.
		memory.put(key, value);
	}

	public static String getMemoryPersistentString(String key, String defValue) {
		String v = memory.get(key);
		// Null can only mean absent, as the map holds no null values; the default then applies.
		return v == null ? defValue : v;
	}

	public static void putLocalPersistentString(String key, String value) {
		local().edit().putString(key, value).apply();
	}

	public static String getLocalPersistentString(String key) {
		return local().getString(key, null);
	}

	/** A value kept under the key by any of the stores (memory first). */
	public static String getPersistentString(String key) {
		String v = memory.get(key);
		// A memory value wins over a local one; the global store is not consulted.
		return v != null ? v : local().getString(key, null);
	}

	public static void putLocalPersistentInteger(String key, int value) {
		local().edit().putInt(key, value).apply();
	}

	public static int getLocalPersistentInteger(String key) {
		// An absent key reads as 0.
		return local().getInt(key, 0);
	}

	public static void putGlobalPersistentBoolean(String key, boolean value) {
		global().edit().putBoolean(key, value).apply();
	}

	public static void persistentXulDataNodeInLocal(String key, XulDataNode node) {
		// Storing null removes the key in SharedPreferences, so a later load returns null.
		local().edit().putString("node:" + key, node == null ? null : toXml(node)).apply();
	}

	public static XulDataNode loadPersistentXulDataNodeFromLocal(String key) {
		return fromXml(local().getString("node:" + key, null));
	}

	public static XulDataNode loadPersistentXulDataNode(String key) {
		return loadPersistentXulDataNodeFromLocal(key);
	}

	/** Keeps a map whose values are data trees, each under its key. */
	public static void persistentMapInLocal(String key, Map<String, XulDataNode> map) {
		XulDataNode root = XulDataNode.obtainDataNode("map");
		for (Map.Entry<String, XulDataNode> e : map.entrySet()) {
			XulDataNode entry = root.appendChild("entry");
			entry.setAttribute("key", e.getKey());
			// Each value is cloned into the wrapper tree; a null value would throw here.
			entry.appendChild(e.getValue().makeClone());
		}
		// The key gets "map:" and then "node:", so a map never shares a stored key with a tree
		// saved under the same name.
		persistentXulDataNodeInLocal("map:" + key, root);
	}

	/** The map kept under the key, or null. */
	public static Map<String, XulDataNode> loadPersistentMapFromLocal(String key) {
		XulDataNode root = loadPersistentXulDataNodeFromLocal("map:" + key);
		if (root == null) {
			return null;
		}
		HashMap<String, XulDataNode> map = new HashMap<String, XulDataNode>();
		for (XulDataNode e = root.getFirstChild(); e != null; e = e.getNext()) {
			// Each value is the entry's first child, the stored clone; if a key appears twice, the
			// later entry wins.
			map.put(e.getAttributeValue("key"), e.getFirstChild());
		}
		return map;
	}

	private static String toXml(XulDataNode node) {
		StringBuilder sb = new StringBuilder();
		appendXml(sb, node);
		return sb.toString();
	}

	private static void appendXml(StringBuilder sb, XulDataNode node) {
		sb.append('<').append(node.getName());
		if (node.getAttributes() != null) {
			for (XulDataNode a : node.getAttributes().values()) {
				// Only attribute values are escaped; attribute and element names are written as
				// they are.
				sb.append(' ').append(a.getName()).append("=\"").append(escape(a.getValue())).append('"');
			}
		}
		sb.append('>');
		if (node.getValue() != null) {
			sb.append(escape(node.getValue()));
		}
		for (XulDataNode c = node.getFirstChild(); c != null; c = c.getNext()) {
			appendXml(sb, c);
		}
		sb.append("</").append(node.getName()).append('>');
	}

	private static String escape(String s) {
		// The ampersand is replaced first, so the & of the entities added afterwards is not
		// escaped again. Null becomes empty text.
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static XulDataNode fromXml(String xml) {
		if (xml == null) {
			return null;
		}
		try {
			// Any failure, in the encoding or the parse, yields null, just as if nothing were
			// stored.
			return XulDataNode.build(new ByteArrayInputStream(xml.getBytes("utf-8")));
		} catch (Exception e) {
			return null;
		}
	}
}
