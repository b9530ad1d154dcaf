/*
 * Stand-in for a class of the LeTV core SDK (not served): only what com.letv.sdk.net extends.
 */
package com.letv.core.http.request;

import java.util.HashMap;

/** A request's parameters by name. */
public class RequestParams extends HashMap<String, Object> {
}
