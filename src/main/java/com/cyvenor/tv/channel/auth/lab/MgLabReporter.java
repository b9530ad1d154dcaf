/*
 * Sends the lab page's play, click and detect reports and builds the MgLabDetectModel objects that
 * describe each detect or setting entry. The play report is built with PageViewReport and posted
 * to the dispatcher URL. Click and detect reports are handed to PlayTestReport. The model
 * factories set the name and type. Setting models also get a DataHolder list in which each item
 * whose value equals the current setting is flagged, and that current value is picked by
 * detectType from SettingConfigManager or the active player type. The listener is only held
 * through a WeakReference, and this class only sets or clears it.
 */
package com.cyvenor.tv.channel.auth.lab;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.config.setting.SettingConfigManager;
import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.channel.data.DataHolder;
import com.cyvenor.tv.channel.data.bean.MgLabDetectModel;
import com.cyvenor.tv.lib.coreplayer.event.PlayerInfo;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils;
import com.cyvenor.tv.lib.reporter.HttpReporter;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.event.PageViewReport;
import com.cyvenor.tv.lib.reporter.event.PlayTestReport;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MgLabReporter {

    /**
     * Null after clearListener. While set, it does not keep the listener from being
     * garbage-collected.
     */
    private WeakReference<ViewCallback> listenerRef;

    public MgLabReporter(ViewCallback listener) {
        setListener(listener);
    }

    private void setListener(ViewCallback listener) {
        listenerRef = new WeakReference<>(listener);
    }

    /**
     * A second call does nothing, because the field is already null by then.
     */
    public void clearListener() {
        if (listenerRef != null) {
            listenerRef.clear();
            listenerRef = null;
        }
    }

    /**
     * Builds one page-view event from the DeviceInfoManager2 fields and posts it. The duration is
     * sent as its decimal string, so 1500 becomes "1500".
     */
    public void reportPlayEvent(long duration, boolean success) {
        PageViewReport.PageViewBuilder pageViewBuilder = new PageViewReport.PageViewBuilder();
        //上报打点ID
        pageViewBuilder.cpn("CT");
        //设备ID
        pageViewBuilder.fpn(DeviceInfoManager2.getInstance().getDeviceId());
        //设备型号
        pageViewBuilder.fpid(DeviceInfoManager2.getInstance().getDeviceModel());
        //终端OS版本
        pageViewBuilder.fpa(DeviceInfoManager2.getInstance().getOsVersion());
        //区域信息
        pageViewBuilder.fpos(DeviceInfoManager2.getInstance().getRegion());
        //MAC地址
        pageViewBuilder.cid(DeviceInfoManager2.getInstance().getMacAddress());
        //播放时长（浏览时长）
        pageViewBuilder.staytime(String.valueOf(duration));
        //是否有视频播放,1:有视频播放，2:无视频播放
        pageViewBuilder.lot(success ? "1" : "2");
        HttpReporter.getInstance().report(ReportUrls.dispatcherUrl, pageViewBuilder.build());
    }

    /**
     * Passes the arguments to PlayTestReport unchanged.
     */
    public void reportClickEvent(int pageFrom, String startPos, String menuName) {
        PlayTestReport.reportClick(pageFrom, startPos, menuName);
    }

    /**
     * A null model drops the report without any callback. The quality is turned into a string by
     * concatenating it with an empty string.
     */
    public void reportDetectResult(MgLabDetectModel model, String dnsME, String bandWidth,
                                   String stability) {
        if (model == null) {
            return;
        }
        PlayTestReport.reportDetect(model.getQuality() + "", model.getSpeed(),
                model.getVideoCoding(), model.getFps(), model.getVideoId(), model.getPlayerType(),
                dnsME, bandWidth, stability);
    }

    /**
     * Every detect model gets fps "25". Only detectType 2 also gets its quality from
     * ServerSideConfigs and speed "2"; for other types these fields are left unset.
     */
    public MgLabDetectModel<Integer> createDetectModel(String title, String vid,
                                                       boolean isLiveType, int detectType) {
        MgLabDetectModel<Integer> model = new MgLabDetectModel();
        model.setName(title);
        model.setDetect(isLiveType);
        model.setVideoId(vid);
        model.setType(detectType);
        model.setFps("25");
        if (detectType == 2) {
            model.setQuality(ServerSideConfigs.getMgLabBitStream());
            model.setSpeed("2");
        }
        return model;
    }

    /**
     * The flagged item is the one whose value equals resolveSelectedValue(detectType). For types
     * other than 4 and 5 the target is -1, so nothing is flagged unless a value is -1. If the
     * labels and values differ in length, the setting item is null.
     */
    public MgLabDetectModel<Integer> createIntSettingModel(String title, int detectType, String[] itemLabels,
                                                           List<Integer> itemValues) {
        MgLabDetectModel<Integer> model = new MgLabDetectModel();
        model.setName(title);
        model.setType(detectType);
        int targetFlag = resolveSelectedValue(detectType);
        model.setSettingItem(buildIntSettingItems(itemLabels, itemValues, targetFlag));
        return model;
    }

    /**
     * Only type 8 reads the 4K setting; every other type uses true. For example, values [true,
     * false] with 4K disabled flag only the second item.
     */
    public MgLabDetectModel<Boolean> createBoolSettingModel(String title, int detectType, String[] itemLabels,
                                                            List<Boolean> itemValues) {
        MgLabDetectModel<Boolean> model = new MgLabDetectModel();
        model.setName(title);
        model.setType(detectType);
        boolean targetFlag = isSettingEnabled(detectType);
        model.setSettingItem(buildBoolSettingItems(itemLabels, itemValues, targetFlag));
        return model;
    }

    /**
     * Boxes the varargs into a new list in the same order. Calling it with no arguments gives an
     * empty list.
     */
    public List<Integer> toIntList(int... arr) {
        List<Integer> toList = new ArrayList<>();
        for (int value : arr) {
            toList.add(value);
        }
        return toList;
    }

    public List<Boolean> toBooleanList(boolean... arr) {
        List<Boolean> toList = new ArrayList<>();
        for (boolean value : arr) {
            toList.add(value);
        }
        return toList;
    }

    /**
     * Returns null, not an empty list, when either input is null or the lengths differ; empty
     * inputs give an empty list. Each value is unboxed for the comparison, so the elements must be
     * non-null. For example, values [1, 2] with targetFlag 2 flag only the second item.
     */
    public List<DataHolder<Integer>> buildIntSettingItems(String[] itemLabels, List<Integer> itemValues,
                                                          int targetFlag) {
        if (itemLabels == null || itemValues == null || itemLabels.length != itemValues.size()) {
            return null;
        }
        List<DataHolder<Integer>> detailModels = new ArrayList<>();
        for (int i = 0; i < itemLabels.length; i++) {
            DataHolder<Integer> model = new DataHolder<>();
            model.setLabel(itemLabels[i]);
            model.setValue(itemValues.get(i));
            model.setFlag(itemValues.get(i) == targetFlag);
            detailModels.add(model);
        }
        return detailModels;
    }

    /**
     * Same contract as buildIntSettingItems, but for Boolean values, which are likewise unboxed
     * before they are compared.
     */
    private List<DataHolder<Boolean>> buildBoolSettingItems(String[] itemLabels, List<Boolean> itemValues,
                                                            boolean targetFlag) {
        if (itemLabels == null || itemValues == null || itemLabels.length != itemValues.size()) {
            return null;
        }
        List<DataHolder<Boolean>> detailModels = new ArrayList<>();
        for (int i = 0; i < itemLabels.length; i++) {
            DataHolder<Boolean> model = new DataHolder<>();
            model.setLabel(itemLabels[i]);
            model.setValue(itemValues.get(i));
            model.setFlag(itemValues.get(i) == targetFlag);
            detailModels.add(model);
        }
        return detailModels;
    }

    /**
     * Type 4 uses the player type code (1 or 2) and type 5 uses the configured video coding. The
     * -1 for any other type only matches an item whose value is -1.
     */
    private int resolveSelectedValue(int detectType) {
        switch (detectType) {
            case 4:
                return getPlayerTypeCode();
            case 5:
                return SettingConfigManager.getInstance().getVideoCoding();
            default:
                return -1;
        }
    }

    private boolean isSettingEnabled(int detectType) {
        switch (detectType) {
            case 8:
                return SettingConfigManager.getInstance().is4KEnable();
            default:
                return true;
        }
    }

    /**
     * Returns 2 when the first element of PlayerUtils.getPlayerType() is PLAYER_TYPE_SELF, and 1
     * otherwise. These are the values that type-4 setting items are matched against.
     */
    private int getPlayerTypeCode() {
        if (PlayerUtils.getPlayerType().first == PlayerInfo.PlayerType.PLAYER_TYPE_SELF) {
            return 2;
        } else {
            return 1;
        }
    }
}
