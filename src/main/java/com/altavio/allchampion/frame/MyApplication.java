package com.altavio.allchampion.frame;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.altavio.allchampion.entity.HomePageinfoResponse;
import com.altavio.allchampion.http.ApiService;
import com.altavio.allchampion.http.SubApiService;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The quiz's state inside the host app (it is built as a library, ParamsConfig.IsAAR): the
 * account and its type ("0" guest, "1" signed in), the ticket, the background music, the device
 * parameters of the account server and the Retrofit clients of the quiz server and of the host's
 * account server. The setting "cyvenor.api.host" (a system property such as http://127.0.0.1:8080)
 * sends both to that host; each URL keeps its path.
 */
public class MyApplication {
    public static String ACCOUNT;
    public static String CUSTORMERTYPE = "0";
    public static String TICKET;
    public static int MaxCount;
    public static HomePageinfoResponse.HomePageBean.MusicBean globalMusic;
    public static HashMap<String, HomePageinfoResponse.HomePageBean.MusicBean> backgroundMusic = new HashMap<>();
    public static Map<String, String> requestParams;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static ApiService apiService;
    private static SubApiService subApiService;

    public static synchronized ApiService getApiService() {
        if (apiService == null) {
            apiService = create(ApiService.SERVER_URL).create(ApiService.class);
        }
        return apiService;
    }

    public static synchronized SubApiService getSubApiService() {
        if (subApiService == null) {
            subApiService = create(SubApiService.url + "/").create(SubApiService.class);
        }
        return subApiService;
    }

    private static Retrofit create(String url) {
        String host = System.getProperty("cyvenor.api.host");
        if (host != null && !host.isEmpty()) {
            url = url.replaceFirst("^[a-zA-Z]+://[^/]+", host);
        }
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * The device parameters that the account server's requests carry.
     */
    public static void getDeviceParams(Context context) {
        Map<String, String> params = new HashMap<>();
        try {
            params.put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        params.put("os", Build.MODEL);
        params.put("os_type", "android");
        params.put("os_version", Build.VERSION.RELEASE);
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = networkInterface.getHardwareAddress();
                if (mac != null && mac.length > 0 && !params.containsKey("mac")) {
                    StringBuilder builder = new StringBuilder();
                    for (byte b : mac) {
                        builder.append(String.format("%02X", b));
                    }
                    params.put("mac", builder.toString());
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4 && !params.containsKey("ip")) {
                        params.put("ip", address.getHostAddress());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestParams = params;
    }
}
