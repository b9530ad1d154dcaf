/*
 * Loads a device-configuration JSON file from a fixed system path and parses it with fastjson into
 * a DevicesBean held in a static field. It then picks the device entry whose model equals the
 * hardware name reported by MiddleDeviceUtils. init must run first, because getDevice reads the
 * parsed bean and returns null while it is unset. A matched entry is cached in a second static
 * field, so the list is searched only until a match is found.
 */
package com.cyvenor.tvos.middle.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tvos.middle.bean.DevicesBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class BaseInit {

    private static final String TAG = BaseInit.class.getSimpleName();
    private static final String CONFIG_URL = "/system/pmservice/nunai_device_config.json";


    /**
     * Parsed configuration; stays null if the file is missing, empty or fails to parse.
     */
    private static DevicesBean mDeviceBean;

    /**
     * Cached match; once non-null, getDevice returns it without reading the hardware name again.
     */
    private static DevicesBean.Mgtv.Devices device;

    public static void init(Context context){
        String configJson = initConfigDeviceData(CONFIG_URL);
        // A missing or unreadable file gives an empty string, so mDeviceBean keeps whatever value
        // it already had.
        if (TextUtils.isEmpty(configJson)) {
            return;
        }
        mDeviceBean = json2DevicesBean(configJson);

    }

    public static DevicesBean.Mgtv.Devices getDevice(){
        if (null != device) return device;
        String hardWare = MiddleDeviceUtils.getHwName();
        Log.i("BaseInit","hw: "+hardWare);
        if (TextUtils.isEmpty(hardWare)) return device;
        if (null != mDeviceBean){
            DevicesBean.Mgtv mgtv = mDeviceBean.getMgtv();
            if (null != mgtv){
                List<DevicesBean.Mgtv.Devices> mDeviceList = mgtv.getDevices();
                if (null != mDeviceList && mDeviceList.size() > 0){
                    // The first entry whose model equals the hardware name wins; with no match,
                    // device stays null and the next call searches again.
                    for (DevicesBean.Mgtv.Devices devices : mDeviceList) {
                        if (hardWare.equals(devices.getModel())){
                            device = devices;
                            Log.i("BaseInit","device: "+device);
                            break;
                        }
                    }
                }
            }

        }
        return device;
    }

    private static DevicesBean json2DevicesBean(final String jsonString) {
        DevicesBean devicesBean = null;
        try {
            if (TextUtils.isEmpty(jsonString))
                return null;
            // Any parse exception is caught below, so malformed JSON yields null instead of
            // propagating.
            devicesBean = JSON.parseObject(jsonString, DevicesBean.class);
            if (devicesBean != null){
                Log.i("BaseInit","devicesBean: "+devicesBean.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("BaseInit","devicesBean: "+e.getMessage());
        }
        return devicesBean;
    }


    /**
     * Joins every non-empty line of the file with no separator between them. A missing file gives
     * an empty string, and an IOException while reading or closing clears the buffer, so those
     * failures also give an empty string.
     */
    private static String initConfigDeviceData(final String filePath) {
        StringBuilder sb = new StringBuilder();
        File file = new File(CONFIG_URL);
        if (!file.exists()) {
            Log.w(TAG,"This File not exists:"+CONFIG_URL);
            return "";
        }
        FileReader fr = null;
        BufferedReader br = null;
        try {
            try {
                fr = new FileReader(filePath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            br = new BufferedReader(fr);
            String line;
            while ((line = br.readLine()) != null) {
                if (TextUtils.isEmpty(line)) {
                    continue;
                }
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            sb.delete(0, sb.length());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != br) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    sb.delete(0, sb.length());
                }
            }

            try {
                if (fr != null) {
                    fr.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                sb.delete(0, sb.length());
            }
        }
        return sb.toString();
    }

}
