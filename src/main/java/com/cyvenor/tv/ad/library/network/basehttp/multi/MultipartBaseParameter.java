/*
 * Collects request parameters twice over: in the inherited parameter map and as an ordered list of
 * multipart form parts, which combinePartParams returns. String values pass through putStr before
 * the superclass put, so the part list follows the map. stringParts remembers the current part for
 * each key so that a repeated key can be found in the list. putFile stores the path in the map and
 * adds a file part. Object values are turned into strings first.
 */
package com.cyvenor.tv.ad.library.network.basehttp.multi;

import com.android.internal.http.multipart.FilePart;
import com.android.internal.http.multipart.Part;
import com.android.internal.http.multipart.StringPart;
import com.cyvenor.tv.ad.library.baseutil.StringUtils;
import com.cyvenor.tv.ad.library.network.basehttp.MgtvBaseParameter;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Multipart参数类
 * 
 */
public class MultipartBaseParameter extends MgtvBaseParameter {
    /**
     * Form parts, both string and file, in first-insertion order. combinePartParams returns this
     * very list.
     */
    private List<Part> partList = new CopyOnWriteArrayList<Part>();
    /**
     * Holds the latest string part for each key, so a repeated key can be found in partList. File
     * parts are not tracked here, so a repeated file key adds a second part.
     */
    private Map<String, Part> stringParts = new HashMap<String, Part>();

    /**
     * 获取多表单参数列表
     * 
     * @return list
     */
    public List<Part> combinePartParams() {
        // Returns the live list rather than a copy, so parts added after this call also appear in
        // it.
        return partList;
    }

    @Override
    public String put(String key, Object object) {
        // A null object throws NullPointerException here, before anything is stored.
        return put(key, object.toString());
    }

    @Override
    public String put(String key, String value) {
        // The superclass still receives the original value, even when putStr has replaced it with
        // an empty string.
        putStr(key, value);
        return super.put(key, value);
    }

    /**
     * 添加文件到请求参数列表
     * 
     * @param param
     *            : 接口参数
     * @param path
     *            : 文件路径
     */
    public void putFile(String param, String path) {
        // A name or path flagged by equalsNull adds nothing to either the map or the part list.
        if (StringUtils.equalsNull(param) || StringUtils.equalsNull(path)) {
            return;
        }
        super.put(param, path);
        try {
            // If the file is not found, the exception is only printed and no part is added, but
            // the path is still in the map from the line above.
            partList.add(new FilePart(param, new File(path)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void putStr(String param, String value) {
        // The superclass put in put(key, value) still runs for such a key.
        if (StringUtils.equalsNull(param)) {
            return;
        }
        if (StringUtils.equalsNull(value)) {
            // A flagged value becomes an empty form field instead of being skipped.
            value = "";
        }
        // A repeated key replaces its earlier form part in place, as the map replaces its value.
        Part part = new StringPart(param, value);
        Part old = stringParts.put(param, part);
        if (old != null) {
            // The replacement keeps the key's first position. For example, a=1, b=2, a=3 leaves
            // the parts as a=3, b=2.
            partList.set(partList.indexOf(old), part);
        } else {
            partList.add(part);
        }
    }
}
