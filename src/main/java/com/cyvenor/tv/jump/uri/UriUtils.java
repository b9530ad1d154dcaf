/*
 * Builds app Uris from a scheme, authority, single path segment and optional query map, and
 * compares parameter names while ignoring underscores and case.
 */
package com.cyvenor.tv.jump.uri;

import android.net.Uri;
import android.text.TextUtils;

import com.cyvenor.tv.base.core.StringUtils2;

import java.util.Map;

public class UriUtils {

  public static Uri buildUri(String path, String host, Map<String, String> params) {
    return buildUriWithPath("mgtvapp", path, host, params);
  }

  public static Uri buildUriWithPath(
      String scheme, String path, String host, Map<String, String> params) {
    Uri.Builder builder = new Uri.Builder();
    builder.scheme(scheme).authority(path).appendPath(host);
    if (params != null) {
      for (String key : params.keySet()) {
        // Entries with an empty key or value are dropped; parameter order follows the map's
        // iteration order.
        if (!StringUtils2.isEmpty(key) && !StringUtils2.isEmpty(params.get(key))) {
          builder.appendQueryParameter(key, params.get(key));
        }
      }
    }
    return builder.build();
  }

  /**
   * For example, "action_source_id" and "actionSourceId" both normalize to "actionsourceid" and
   * match; a null or empty name on either side never matches.
   */
  public static boolean isSameName(String left, String right) {
    String leftKey = normalizeKey(left);
    String rightKey = normalizeKey(right);
    if (TextUtils.isEmpty(leftKey) || TextUtils.isEmpty(rightKey)) {
      return false;
    }
    return leftKey.compareTo(rightKey) == 0;
  }

  public static String normalizeKey(final String key) {
    // Null and empty keys are returned unchanged, which isSameName then treats as no match.
    if (TextUtils.isEmpty(key)) {
      return key;
    }
    String ret = key;
    if (key.contains("_")) {
      ret = key.replace("_", "");
    }
    return ret.toLowerCase();
  }
}
