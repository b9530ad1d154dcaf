/*
 * Plain holder for one patch entry of the strategy file, filled by PatchsJsonParseUtil; every
 * scalar field keeps the raw string read from JSON.
 */
package com.cyvenor.nunai.hotfix.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 策略文件中的一个补丁
 */
public class PatchBean {
    public String basePatchId;
    public String curPatchId;
    public String version;
    public String patchName;
    public String md5;
    public String downloadUrl;
    /**
     * A string, not a number, so callers must parse it before comparing it with a byte count.
     */
    public String fileSize;
    /**
     * Starts empty rather than null, so callers can iterate it without a null check.
     */
    public List<PatchReleaseNote> releaseNotes = new ArrayList<>();

    /**
     * 补丁说明图片
     */
    public static class PatchReleaseNote {
        public String picUrl;
        public String picMd5;
    }
}
