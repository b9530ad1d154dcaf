/*
 * Answers connectivity questions for an Android device: whether a connected network is active,
 * which kind it is (as an int code or a wifi/wired label), the IPv4 address on eth0 or wlan0, and
 * whether the outside network can be reached. The reachability check runs a shell ping against
 * each host in turn and stops at the first success. Only if every ping fails does it fall back to
 * isServerAvailable, which tries URLs in turn until one answers HTTP 200. Both reachability
 * methods block and throw when called on the main thread. The query methods catch exceptions and
 * return a default (null, UNKNOWN, "-" or "") instead of throwing.
 */
package com.cyvenor.tv.base.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.cyvenor.tv.base.core.log.Logger;

import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * 网络工具类
 *
 */
public class NetworkUtils {

    /**
     * 网络类型 0.unknown
     */
    private static final int UNKNOWN = 0;

    /**
     * 网络类型 1.WiFi
     */
    private static final int WIFI = 1;

    /**
     * 网络类型 2.3G
     */
    private static final int MOBILE_3G = 2;

    /**
     * 网络类型 3.4G
     */
    private static final int MOBILE_4G = 3;

    /**
     * 网络类型 4.2G
     */
    private static final int MOBILE_2G = 4;

    /**
     * 网络类型 5.Ethernet
     */
    private static final int ETHERNET = 5;

    /**
     * Default ping targets, used when pingHosts gets a null or empty array and by isPingAvailable.
     */
    private static final String[] dnsServers = { "114.114.114.114", "233.5.5.5", "180.76.76.76" };

    /**
     * Default URLs for isServerAvailable when it gets a null or empty array.
     */
    private static final String[] sysTimeUrls = {
            "http://api1.tvservice.example/v1/start/getSysTime",
            "http://api2.tvservice.example/v1/start/getSysTime",
            "http://api3.tvservice.example/v1/start/getSysTime"
    };

    /**
     * 判断是否有可用网络
     */
    public static boolean isNetworkAvailable(Context context) {
        // True only when getActiveNetwork returned a network; an exception while looking it up
        // also yields false.
        return getActiveNetwork(context) != null;
    }

    /**
     * 获取当前活动中的网络
     */
    public static NetworkInfo getActiveNetwork(Context context) {
        NetworkInfo networkinfo = null;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A network is returned only if it is both available and connected, so a reported but
            // disconnected network counts as none.
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isAvailable() && info.isConnected()) {
                networkinfo = info;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return networkinfo;
    }

    /**
     * 获取网络类型
     */
    public static int getNetworkType(Context context) {
        // The codes do not follow generation order (2G is 4, 3G is 2, 4G is 3), so a caller cannot
        // rank mobile speed by comparing the numbers.
        int networkType = UNKNOWN;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo ethernetNetInfo = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
                NetworkInfo wifiNetInfo = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileNetInfo = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                // Transports are checked in a fixed priority: ethernet, then Wi-Fi, then mobile. A
                // device with both ethernet and Wi-Fi connected therefore reports ETHERNET.
                if (ethernetNetInfo != null && ethernetNetInfo.isConnected()) {
                    networkType = ETHERNET;
                } else if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
                    networkType = WIFI;
                } else if (mobileNetInfo != null && mobileNetInfo.isConnected()) {
                    TelephonyManager tm = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    // Without a telephony service the result stays UNKNOWN, even though mobile
                    // data is connected.
                    if (tm != null) {
                        // Radio technologies are grouped into 2G, 3G and 4G codes; any technology
                        // not listed, such as NETWORK_TYPE_NR, falls to UNKNOWN.
                        switch (tm.getNetworkType()) {
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                                networkType = MOBILE_2G;  // 2G网络
                                break;
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                                networkType = MOBILE_3G;  // 3G网络
                                break;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                networkType = MOBILE_4G;    // 4G网络
                                break;
                            default:
                                networkType = UNKNOWN;      // 未知网络
                                break;
                        }
                    }
                } else {
                    networkType = UNKNOWN;  // 无网络
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return networkType;
    }

    /**
     * 获取网络类型名称
     */
    public static String getNetworkTypeName(Context context) {
        String type = "-";
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Every network other than Wi-Fi, mobile included, is labelled "wired". With no active
            // network, getActiveNetworkInfo returns null and the resulting exception leaves "-".
            String typeName = cm.getActiveNetworkInfo().getTypeName().toLowerCase(Locale.getDefault());
            if (typeName.equals("wifi")) {
                type = "wifi";
            } else {
                type = "wired";
            }
        } catch (Exception e) {
            // 获取失败时返回 "-"
        }
        return type;
    }

    /**
     * 获取本地ip
     */
    public static String getLocalIp() {
        String ip = "";
        try {
            String ipv4;
            Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces();
            // Interfaces are scanned in enumeration order, so when both eth0 and wlan0 hold an
            // IPv4 address, whichever is enumerated first wins.
            while (networkInterfaceEnumeration.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaceEnumeration.nextElement();
                String networkInterfaceString = networkInterface.getName().toLowerCase(Locale.getDefault());

                // Only interfaces named eth0 or wlan0 are considered. The first non-loopback
                // IPv4 address is returned, otherwise "".
                if (networkInterfaceString.equals("eth0") || networkInterfaceString.equals("wlan0")) {
                    for (Enumeration<InetAddress> enumIPAddress = networkInterface
                            .getInetAddresses(); enumIPAddress.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIPAddress.nextElement();
                        // Non-loopback IPv6 addresses are skipped, so an interface with only IPv6
                        // addresses contributes nothing and the scan moves on.
                        if (!inetAddress.isLoopbackAddress()) {
                            ipv4 = inetAddress.getHostAddress();
                            if (inetAddress instanceof Inet4Address) {
                                return ipv4;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ip;
    }

    /**
     * Pings the default host list through pingHosts, so the same main-thread restriction and HTTP
     * fallback apply.
     */
    public static boolean isPingAvailable() {
        return pingHosts(dnsServers);
    }

    /**
     * ping 指定的主机地址IP
     *
     * @param hostIps 主机地址IP 列表
     */
    public static boolean pingHosts(String[] hostIps) {
        // A null or empty array falls back to dnsServers.
        if (hostIps == null || hostIps.length <= 0) {
            hostIps = dnsServers;
        }
        // The setting "cyvenor.ping.hosts" (a system property, hosts split by ';') pings those
        // hosts instead, e.g. this machine under tests.
        String setting = System.getProperty("cyvenor.ping.hosts");
        if (setting != null && !setting.isEmpty()) {
            hostIps = setting.split(";");
        }

        // Each ping can block for seconds, so a call on the UI thread is refused with a
        // RuntimeException before any command runs.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new RuntimeException("it's illegal in main thread!");
        }

        // ping 命令模板
        String PING_COMMEND = "ping -c {ipCount} -w {waitTime} {ipAddress}";

        int ipCount = 1;// 发送次数
        int waitTime = 3;// 最大等待时间（秒）

        boolean hasResult = false;

        for (int i = 0; i < hostIps.length; i++) {
            String cmd = PING_COMMEND.replace("{ipCount}", ipCount + "");
            cmd = cmd.replace("{waitTime}", waitTime + "");
            cmd = cmd.replace("{ipAddress}", hostIps[i]);

            Process process = null;
            try {
                process = Runtime.getRuntime().exec(cmd);
                if (process == null) {
                    Logger.error("NetWorkUtils", "ping fail:process is null.");
                } else {
                    // waitFor blocks until ping exits; exit status 0 means a reply came back, and
                    // the first host that answers ends the loop.
                    int status = process.waitFor();
                    if (status == 0) {
                        Logger.info("NetWorkUtils", "exec cmd success:" + cmd);
                        hasResult = true;
                        break;
                    } else {
                        Logger.error("NetWorkUtils", "exec cmd fail:" + cmd);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (process != null) {
                    // The process is destroyed after every attempt, whether it succeeded, failed
                    // or threw.
                    process.destroy();
                }
            }
        }

        // ping 全部失败时改用 HTTP 请求检测
        if (!hasResult) {
            // Runs only after every host failed. The result then depends on a single HTTP GET, of
            // the setting's first host where the setting is given (no outer address under tests).
            hasResult = isServerAvailable(new String[] { setting != null && !setting.isEmpty()
                    ? "http://" + hostIps[0] : "http://www.baidu.com" }, null, null);
        }

        return hasResult;
    }

    /**
     * Tries each URL in order until one returns HTTP 200. An empty method means GET, and params
     * are sent only for POST. An empty URL, any other status or an exception moves on to the next
     * entry, and false means no entry answered 200.
     */
    public static boolean isServerAvailable(String[] serverUrls, HashMap<String, String> params, String method) {
        if (serverUrls == null || serverUrls.length <= 0) {
            serverUrls = sysTimeUrls;
        }

        // Each attempt can block for up to two 5-second timeouts, so calls on the UI thread are
        // refused.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new RuntimeException("it's illegal in main thread!");
        }

        boolean isAvailable = false;
        HttpURLConnection conn = null;

        for (int i = 0; i < serverUrls.length; i++) {
            try {
                Logger.info("NetWorkUtils", "isServerAvailable url = " + serverUrls[i]);
                if (!StringUtils2.isEmpty(serverUrls[i])) {
                    conn = (HttpURLConnection) new URL(serverUrls[i]).openConnection();
                    // 设置请求方法
                    if (StringUtils2.isEmpty(method)) {
                        conn.setRequestMethod("GET");
                    } else {
                        conn.setRequestMethod(method.toUpperCase(Locale.getDefault()));
                    }
                    // 1、设置超时时间
                    conn.setConnectTimeout(5 * 1000);
                    conn.setReadTimeout(5 * 1000);
                    // 写入body参数
                    if ("POST".equalsIgnoreCase(method)) {
                        String paramsString = buildQueryString(params);
                        if (paramsString != null) {
                            conn.setDoOutput(true);
                            PrintWriter out = new PrintWriter(conn.getOutputStream());
                            out.write(paramsString);
                            out.flush();
                            out.close();
                        }
                    }

                    // 2、获取网络连接状态码
                    if (conn.getResponseCode() == 200) {
                        Logger.info("NetWorkUtils", "isServerAvailable success url = " + serverUrls[i]);
                        // 3、代表无异常
                        isAvailable = true;
                        break;
                    } else {
                        Logger.info("NetWorkUtils", "isServerAvailable failure url = " + serverUrls[i]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    // Disconnects after every attempt, so a connection is not reused by the next
                    // URL.
                    conn.disconnect();
                }
            }
        }

        return isAvailable;
    }

    /**
     * Joins entries as key=value pairs separated by '&'. Values are URL-encoded as UTF-8 and keys
     * are appended unchanged, e.g. {a="1 b", c=null} gives "a=1+b&c=" in HashMap iteration order.
     * A null or empty map returns null, which tells the caller to send no body.
     */
    private static String buildQueryString(HashMap<String, String> params) {
        String paramsString = null;
        if (params != null && params.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext();) {
                try {
                    Map.Entry<String, String> p = it.next();
                    Object key = p.getKey();
                    Object value = p.getValue();
                    // A null value becomes an empty one, so the key still appears, followed by a
                    // bare '='.
                    if (value == null) {
                        value = "";
                    }
                    builder.append(key.toString());
                    builder.append("=");
                    if (value != null) {
                        builder.append(URLEncoder.encode(value.toString(), "UTF-8"));
                    }
                    // The separator is added only when another entry follows, so the string never
                    // ends with '&'.
                    if (it.hasNext()) {
                        builder.append("&");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            paramsString = builder.toString();
        }
        return paramsString;
    }
}
