/*
 * Converts between page parameter objects and uri query strings. buildUri hands a model's map to
 * ServerBurrowTools. toMap flattens a JumpParams2 into name and value strings by reflection.
 * toParams goes the other way, feeding each query parameter of a uri into a BaseUriModel and
 * returning its params.
 */
package com.cyvenor.tv.sdk.burrow.tvapp.jump;

import android.net.Uri;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.lib.jumper.burrow.ServerBurrowTools;
import com.cyvenor.tv.sdk.burrow.tvapp.urimodel.BaseUriModel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Set;

/**
 * 用于将JumpParams类参数 转换为uri字符串， BaseUriModel类(封装JumpParams)，转换为uri
 */
public class UriParamsHelper {

    public static <T extends JumpParams2> Uri buildUri(String scheme, String schemeHost, String schemePath, BaseUriModel<T> uriModelParams) {
        // A null model gives ServerBurrowTools a null map instead of failing here.
        return ServerBurrowTools.buildUri(scheme, schemeHost, schemePath, uriModelParams == null ? null : uriModelParams.getMapParams());
    }

    /**
     * 把参数对象转换为HashMap；其中只支持属性域是String,Int,Boolean,Long 类型，不支持转化集合等其它类型。
     *
     * @param jumpParams 封装每个页面参数信息的实体类。
     * @return JumpParams参数转换的HashMap集合。
     */
    public static HashMap<String, String> toMap(JumpParams2 jumpParams) {
        if (jumpParams == null) {
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        // This includes private fields declared on the runtime class, but not inherited
        // fields. Static fields are skipped.
        Field[] fields = jumpParams.getClass().getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            // Static fields belong to the class rather than to this params object, so they are not
            // written to the map.
            if (Modifier.isStatic(fields[i].getModifiers())) {
                continue;
            }
            // Needed so that private fields can be read; without it get throws
            // IllegalAccessException, which the catch blocks only print.
            fields[i].setAccessible(true);
            // Type names are compared as strings, so boxed and primitive forms are listed
            // separately below, and a field of any other type, such as a List, is skipped.
            if (fields[i].getType().getName().equals(String.class.getName())) {
                try {
                    // Null and empty strings are both left out, so a field set to "" gives no key
                    // at all.
                    if (fields[i].get(jumpParams) != null && !StringUtils2.isStringEmpty(fields[i].get(jumpParams).toString())) {
                        map.put(fields[i].getName(), (String) fields[i].get(jumpParams));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (fields[i].getType().getName().equals(Integer.class.getName()) || fields[i].getType().getName().equals("int")
                    || fields[i].getType().getName().equals(Boolean.class.getName()) || fields[i].getType().getName().equals("boolean")
                    || fields[i].getType().getName().equals(Long.class.getName()) || fields[i].getType().getName().equals("long")) {
                try {
                    Object value = fields[i].get(jumpParams);
                    if (value != null) {
                        // Numbers and booleans become their text, so an int 3 gives "3" and a
                        // boolean true gives "true"; a primitive field always yields a key because
                        // its value is never null.
                        map.put(fields[i].getName(), String.valueOf(value));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    /**
     * 把uri的参数设置到UriModel中，并返回其中的JumpParams。
     *
     * @param uri uri数据
     * @param uriModel 封装JumpParams的实体
     * @return 跳转参数实体
     */
    public static <T extends JumpParams2> T toParams(Uri uri, BaseUriModel<T> uriModel) {
        if (uri == null || uriModel == null) {
            return null;
        }
        Set<String> queryParamNameSet = uri.getQueryParameterNames();
        if (queryParamNameSet != null && !queryParamNameSet.isEmpty()) {
            // Each name is passed with its first value only, since that is what getQueryParameter
            // returns.
            for (String k : queryParamNameSet) {
                String value = uri.getQueryParameter(k);
                uriModel.setValue(k, value);
            }
        }
        return uriModel.getParams();
    }
}
