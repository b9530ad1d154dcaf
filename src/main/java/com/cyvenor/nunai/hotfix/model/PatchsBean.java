/*
 * Top-level holder for the strategy file: two rollback ids and the patch list, which starts empty
 * rather than null.
 */
package com.cyvenor.nunai.hotfix.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 补丁策略文件
 */
public class PatchsBean {
    public String rollBackBaseId;
    public String rollBackToId;
    public List<PatchBean> patchs = new ArrayList<>();
}
