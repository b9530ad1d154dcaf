/*
 * Builds a list of form parts alongside the plain map. Each string put also adds a StringPart,
 * putFile adds a FilePart, and combinePartParams returns the part list for the multipart request.
 * For a file, the map holds its path under the key.
 */
package com.cyvenor.tv.base.network.multipart;

import com.android.internal.http.multipart.FilePart;
import com.android.internal.http.multipart.Part;
import com.android.internal.http.multipart.StringPart;
import com.cyvenor.tv.base.network.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Multipart参数类: every put is also a form part, putFile adds a file part.
 */
public class MultiPartParams extends RequestParams {
    /**
     * Parts keep the order in which they were added.
     */
    private final List<Part> partList = new CopyOnWriteArrayList<Part>();

    /**
     * 获取多表单参数列表
     */
    public List<Part> combinePartParams() {
        return partList;
    }

    @Override
    public String put(String key, String value) {
        if (key != null) {
            // Putting the same key twice adds two parts, while the map keeps only the last value.
            // For example, put("a","1") then put("a","2") gives two parts but a map holding a=2.
            partList.add(new StringPart(key, value == null ? "" : value));
        }
        return super.put(key, value);
    }

    /**
     * 添加文件到请求参数列表; a missing file is left out.
     */
    public void putFile(String param, String path) {
        if (param == null || path == null || path.length() == 0) {
            return;
        }
        // Calling super stores the path in the map without adding a StringPart for it.
        super.put(param, path);
        try {
            // A missing file makes FilePart throw, so no part is added, but the path stays in the
            // map.
            partList.add(new FilePart(param, new File(path)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
}
