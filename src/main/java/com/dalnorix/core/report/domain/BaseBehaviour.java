/*
 * Collects device and user identity values for a behaviour report and packs them into a multipart
 * HTTP body. The constructor fills eight of the ten named string parameters once, from the device,
 * the global user state and the network interfaces, and starts an empty operation list. getEntity
 * adds every parameter as a form part on top of the base entity and, when the operation list is
 * present, appends it as one JSON part named operations. updateData refreshes only the user id, so
 * every other value stays as captured at construction.
 */
package com.dalnorix.core.report.domain;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.Gson;
import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.domain.OperationParam;
import com.dalnorix.core.epgapi.StringParams;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.core.utils.Tools;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 行为报告公共部分
 */
public class BaseBehaviour extends BaseParams {

    // 会话ID
    private StringParams sessionIdParams = new StringParams("session_id");

    // 终端ID
    private StringParams deviceIdParams = new StringParams("device_id");

    // 网络ID
    private StringParams netIdParams = new StringParams("net_id");

    // 用户终端MAC地址
    private StringParams macParams = new StringParams("mac");

    // 机顶盒型号
    private StringParams modelParams = new StringParams("model");

    // 运行的APK版本号
    private StringParams apk_versionParams = new StringParams(
            "apk_version");

    // 系统版本号
    private StringParams system_versionParams = new StringParams(
            "system_version");

    // 终端IP地址
    private StringParams ipParams = new StringParams("ip");

    // 用户所在地理信息
    private StringParams userLocationParams = new StringParams(
            "user_location");

    // 用户ID
    private StringParams user_idParams = new StringParams("user_id");

    /**
     * Operation entries sent as a single JSON array part; a null here means the operations part is
     * left out of the entity.
     */
    private ArrayList<OperationParam> operationParams = null;

    /**
     * Every value is read once here, so a later change of network, IP or user is not seen by this
     * instance unless updateData is called, and that call touches only the user id.
     */
    public BaseBehaviour(Context context) {
        // 设置会话ID
        sessionIdParams.setValue(initSessionId(context));

        // 设备型号
        modelParams.setValue(android.os.Build.DEVICE);

        macParams.setValue(DeviceInfo.getMac());

        // apk版本
        apk_versionParams.setValue(DeviceInfo.getMGTVVersion());

        // 系统版本
        system_versionParams.setValue("" + Build.VERSION.SDK_INT);

        // 终端IP地址
        ipParams.setValue(getLocalIpAddress());

        // The same user id lookup also feeds initSessionId, so both values come from the user
        // state at construction time.
        user_idParams.setValue(GlobalLogic.getInstance().getUserId());

        // 终端ID
        deviceIdParams.setValue(Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID));

        // Starting with an empty list rather than null makes getEntity always send an operations
        // part, "[]" when nothing was added, until setOperationParams replaces the list.
        operationParams = new ArrayList<OperationParam>();
    }

    /**
     * Walks the interfaces in enumeration order and returns the first address that is not
     * loopback, which can be an IPv4 or an IPv6 address depending on what the system lists first.
     */
    private String getLocalIpAddress() {
        try {

            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
        }
        // Reached when no non-loopback address exists or the interface lookup throws
        // SocketException; the ip part then carries an empty string.
        return "";
    }

    // session_id为userId+time的MD5值
    private String initSessionId(Context context) {
        // The user id is joined with a 14-digit local timestamp at second precision, so two
        // instances built within the same second for the same user get the same session id.
        String user_id = GlobalLogic.getInstance().getUserId();
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        return Tools.stringToMD5(user_id + time);
    }

    @Override
    public HttpEntity getEntity() {
        // The cast holds because BaseParams.getEntity returns a new MultipartEntity; a fresh
        // entity per call means parts never pile up across repeated calls.
        MultipartEntity entity = (MultipartEntity) super.getEntity();
        entity.addPart(macParams.getName(), macParams.getBody());
        entity.addPart(modelParams.getName(), modelParams.getBody());
        entity.addPart(apk_versionParams.getName(), apk_versionParams.getBody());
        entity.addPart(system_versionParams.getName(),
                system_versionParams.getBody());
        entity.addPart(ipParams.getName(), ipParams.getBody());
        entity.addPart(user_idParams.getName(), user_idParams.getBody());
        entity.addPart(sessionIdParams.getName(), sessionIdParams.getBody());
        entity.addPart(deviceIdParams.getName(), deviceIdParams.getBody());
        entity.addPart(userLocationParams.getName(), userLocationParams.getBody());
        entity.addPart(netIdParams.getName(), netIdParams.getBody());

        // Gson turns the list into a JSON array of the entries' fields, which is logged and then
        // sent as one text part.
        if (getOperationParams() != null) {
            String operationsStr = new Gson().toJson(getOperationParams());
            Logger.d("operationsStr: " + operationsStr);
            try {
                // If the string body cannot be built, the exception is only printed and the entity
                // is returned without the operations part.
                entity.addPart("operations", new StringBody(operationsStr));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return entity;
    }

    @Override
    public void updateData() {
        // Only user_id is refreshed; the session id keeps the hash of the user id captured at
        // construction.
        user_idParams.setValue(GlobalLogic.getInstance().getUserId());
    }

    public ArrayList<OperationParam> getOperationParams() {
        return operationParams;
    }

    /**
     * Passing null here removes the operations part from later entities.
     */
    public void setOperationParams(ArrayList<OperationParam> operationParams) {
        this.operationParams = operationParams;
    }

}
