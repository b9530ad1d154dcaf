/*
 * Keeps a cached, display-sorted list of the TV's input sources and reads or switches the active
 * one through the vendor TV service. The constructor calls init, which asks GMSYTvApiManager for
 * the service handle; once it arrives, the source and signal interfaces are stored and the
 * service's source list is converted, sorted and put into sourceList. getCurrentSource,
 * getDTVSource, getHDMISources and getSourceById all read that shared list, so they return null or
 * empty results until the connect callback has run. A debug flag replaces the service calls with a
 * fixed list and a locally stored current id.
 */
package com.dalnorix.hunan.gmsy;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EntityInputSource;
import com.evrebex.tv.api.aidl.EnumInputSourceCategory;
import com.evrebex.tv.api.aidl.EnumInputStatus;
import com.evrebex.tv.api.aidl.EnumSignalStatus;
import com.evrebex.tv.api.aidl.ITVApiSystemInputSourceAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemSignalAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.api.aidl.NotifyListener;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GMSYSystemInputSource {

    private static final String TAG = GMSYSystemInputSource.class.getSimpleName();
    private ITVApiSystemInputSourceAidl sourceAidl;
    private ITVApiSystemSignalAidl signalAidl;
    private static GMSYSystemInputSource _instance = null;
    public static final int SOURCE_DIG_TV = 2; // 数字电视
    public static final int SOURCE_MEDIA = 13; // 多媒体
    /**
     * Creates the shared instance on first call; that construction starts the service lookup, so
     * the list may still be empty right after this first call returns.
     */
    public static GMSYSystemInputSource getInstance() {
        if (_instance == null) {
            _instance = new GMSYSystemInputSource();
        }
        return _instance;
    }

    /**
     * Field initializers such as sourceList and isDebug run before this body, so init always sees
     * an empty list and isDebug already set.
     */
    public GMSYSystemInputSource() {
        init();
    }

    /**
     * 予设值
     */
    private List<SInputSource> sourceList = new ArrayList<SInputSource>();

    /**
     * 获取所有信号源
     */
    public List<SInputSource> getAllSources() {
        Logger.i(TAG, "getAllSources!");
        // Returns the live cached list, not a copy, so callers see it cleared and refilled when
        // the service connects, and their own edits change what every lookup here finds.
        return sourceList;
    }


    /**
     * 获取当前的信号源
     */
    public SInputSource getCurrentSource() {
        SInputSource sinputSource = null;
        // Debug mode never touches the service and just looks up the id stored by
        // setCurrentSource.
        if (isDebug) {
            sinputSource = getSourceById(currentId);
        } else {
            if (sourceAidl == null) {
                Logger.e(TAG, "sourceAidl is null!");
                return sinputSource;
            }
            try {
                EntityInputSource entityInputSource = sourceAidl.eventSystemInputSourceGetInputSource();
                if (entityInputSource != null) {
                    // The service only supplies an id; the entry comes from the cache, so the
                    // result is null if that source was dropped during conversion for having no
                    // name or if the list has not loaded yet.
                    sinputSource = getSourceById(entityInputSource.id);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return sinputSource;
    }

    public interface InputSourceListener {
        void onChange();
    }

    /**
     * Holds a single listener; each setListener call replaces the previous one, and null turns
     * notifications off.
     */
    private InputSourceListener _lsr = null;

    public void setListener(InputSourceListener lsr) {
        this._lsr = lsr;
    }



    public SInputSource getDTVSource(){
        if(sourceList != null){
            for(SInputSource inputSource:sourceList){
                // Matches on the fixed id SOURCE_DIG_TV rather than on type, so the result depends
                // on the ids the service assigns.
                if(inputSource.id == SOURCE_DIG_TV){
                    return inputSource;
                }
            }
        }
        return null;
    }


    public List<SInputSource> getHDMISources(){
        // Builds a new list on every call and keeps sourceList's sorted order, so HDMI entries
        // come out in the order the service listed them.
        List<SInputSource> hdmiSources = new ArrayList<>();
        for(SInputSource inputSource:sourceList){
            if(inputSource.type.equals(SInputSource.InputType.HDMI)){
                hdmiSources.add(inputSource);
            }
        }
        return hdmiSources;
    }


    private boolean isDebug = false;
    /**
     * Only read and written in debug mode, where it stands in for the service's current source.
     */
    private int currentId = 1;

    /**
     * 设置当前的信号源
     */
    public boolean setCurrentSource(int id, boolean goTo) {
        // Starts true so the debug branch always reports success.
        boolean status = true;
        if (isDebug) {
            currentId = id;
        } else {
            if (sourceAidl == null) {
                Logger.e(TAG, "sourceAidl is null!");
                return false;
            }
            Logger.i(TAG, "setCurrentSource in!");
            try {
                status = sourceAidl.eventSystemInputSourceSetInputSource(id);
                if(status){
                    Logger.i(TAG,"设置成功!");
                }else{
                    Logger.e(TAG,"设置失败!");
                }
                // The launch runs even when the service reports failure, but is skipped when the
                // set call throws, because both are inside the same try.
                if(goTo){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory("android.intent.category.TV_HOME");
                    intent.putExtra("isLauncherGoToTv", true);
                    // The activity is started from the application context rather than from an
                    // Activity, which Android only allows with FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        App.getAppContext().startActivity(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                // A failed remote call counts as a failed switch.
                status = false;
            }
        }
        return status;
    }

    /**
     * Forwards only the "notifySystemSignalChange" action to the registered InputSourceListener;
     * other actions, or a call with no listener set, do nothing.
     */
    NotifyListener listener = new NotifyListener() {
        @Override
        public void onTvNotify(String action, Bundle bundle) {
            if(_lsr != null && "notifySystemSignalChange".equals(action)) {
                _lsr.onChange();
            }
        }
    };

    private void init() {
        Logger.i(TAG, "init!");
        if (isDebug) {
            // Seeds fixed entries so the lookups have data without the service; a later non-empty
            // service list replaces them.
            sourceList.clear();
            SInputSource sinputSourcehdmi1 = new SInputSource();
            sinputSourcehdmi1.name = "HDMI1";
            sinputSourcehdmi1.id = 1;
            sinputSourcehdmi1.type = SInputSource.InputType.HDMI;
            sinputSourcehdmi1.status = SInputSource.InputStatus.DISCONNECT;

            sourceList.add(sinputSourcehdmi1);

            SInputSource sinputSourcehdmi2 = new SInputSource();
            sinputSourcehdmi2.name = "HDMI2";
            sinputSourcehdmi2.id = 2;
            sinputSourcehdmi2.type = SInputSource.InputType.HDMI;
            sinputSourcehdmi2.status = SInputSource.InputStatus.DISCONNECT;
            sourceList.add(sinputSourcehdmi2);

            SInputSource sinputSourcedtv = new SInputSource();
            sinputSourcedtv.name = "DTV";
            sinputSourcedtv.id = 3;
            sinputSourcedtv.type = SInputSource.InputType.TV;
            sinputSourcedtv.status = SInputSource.InputStatus.CONNECTED;
            sourceList.add(sinputSourcedtv);

            SInputSource sinputSourceav = new SInputSource();
            sinputSourceav.name = "AV";
            sinputSourceav.type = SInputSource.InputType.AV;
            sinputSourceav.status = SInputSource.InputStatus.DISCONNECT;
            sinputSourceav.id = 5;

            SInputSource sinputSourceatv = new SInputSource();
            sinputSourceatv.name = "ATV";
            sinputSourceatv.type = SInputSource.InputType.TV;
            sinputSourceatv.status = SInputSource.InputStatus.CONNECTED;
            sinputSourceatv.id = 4;
            sourceList.add(sinputSourceatv);
        }

        // GMSYTvApiManager runs this at once if it already has the service handle, otherwise
        // queues it and runs it once the bind completes.
        GMSYTvApiManager.getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager s) {
                try {
                    sourceAidl = s.getTVApiSystemInputSource();
                    signalAidl = s.getTVApiSystemSignal();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // Both interfaces are required; if either is missing the cache keeps its current
                // contents and getState falls back to SIGNAL_NORMAL.
                if(sourceAidl == null || signalAidl == null){
                    Logger.e(TAG,"sourceAidl is null!");
                    return ;
                }
                try {
                    List<EntityInputSource> list = sourceAidl.eventSystemInputSourceGetList();
                    // The cache is replaced only when the service returns a non-empty list; a null
                    // or empty reply leaves the existing entries in place.
                    if(list != null && list.size()!=0){
                        sourceList.clear();
                        List<SInputSource> sourceListTemp = coverToSInputSource(list);
                        if(sourceListTemp != null && sourceListTemp.size() > 0) {
                            sourceList.addAll(sourceListTemp);
                        }
                    }else{
                        Logger.i(TAG,"OnConnected list is null!");
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public EnumSignalStatus getState(){
        EnumSignalStatus signalStatus = null;
        // Without the signal interface the state is reported as normal rather than null.
        if (signalAidl == null) {
            Logger.e(TAG, "signalAidl is null!");
            return EnumSignalStatus.SIGNAL_NORMAL;
        }
        try {
            // Falls back to SIGNAL_NORMAL when the signal service is missing or a RemoteException is thrown.
            signalStatus = signalAidl.eventSystemSignalGetSignalState();
            Logger.i(TAG, "signalStatus:" + signalStatus.toString());
        } catch (RemoteException e) {
            e.printStackTrace();
            Logger.i(TAG," default signalStatus: EnumSignalStatus.SIGNAL_NORMAL");
            signalStatus = EnumSignalStatus.SIGNAL_NORMAL;
        }
        return signalStatus;
    }

    /**
     * Sorts the given list in place and returns the same list, logging the order before and after.
     */
    private List<SInputSource> sort(List<SInputSource> list){
        for (SInputSource st:list) {
            Logger.i(TAG,"原始顺序:"+st.toString());
        }
        // 按类型排序:HDMI、TV、PC、AV、YPBPR
        Collections.sort(list, new Comparator<SInputSource>() {
            @Override
            public int compare(SInputSource lhs, SInputSource rhs) {
                int ret = 0;
                // Ranks types as HDMI, TV, PC, AV, YPBPR; equal types return 0, and because
                // Collections.sort is stable they keep the service's order. Example: [AV 5, HDMI
                // 1, TV 3] becomes [HDMI 1, TV 3, AV 5].
                if(lhs.type != rhs.type){
                    if(lhs.type == SInputSource.InputType.HDMI) {
                        ret = -1;
                    }else if(rhs.type == SInputSource.InputType.HDMI){
                        ret = 1;
                    }else if(lhs.type == SInputSource.InputType.TV) {
                        ret = -1;
                    }else if(rhs.type == SInputSource.InputType.TV) {
                        ret = 1;
                    }else if(lhs.type ==SInputSource.InputType.PC) {
                        ret = -1;
                    }else if(rhs.type ==SInputSource.InputType.PC) {
                        ret = 1;
                    }else if(lhs.type == SInputSource.InputType.AV) {
                        ret = -1;
                    }else if(rhs.type == SInputSource.InputType.AV) {
                        ret = 1;
                    }else if(lhs.type == SInputSource.InputType.YPBPR) {
                        ret = -1;
                    }else if(rhs.type == SInputSource.InputType.YPBPR) {
                        ret = 1;
                    }
                }
                return ret;
            }
        });

        for (SInputSource st:list) {
            Logger.i(TAG,"默认显示顺序:" + st.toString());
        }
        return list;
    }

    /**
     * 转换为 SInputSource 数据
     */
    private List<SInputSource> coverToSInputSource(List<EntityInputSource> list) {
        // A null input gives null, which the caller checks before using addAll.
        if (list == null) {
            return null;
        }
        List<SInputSource> listSource = new ArrayList<SInputSource>();
        SInputSource sinputSource;
        int count = list.size();
        for (int i = 0; i < count; i++) {
            EntityInputSource entityInputSource = list.get(i);
            // 跳过空对象和无名称的信号源
            if(null != entityInputSource && !TextUtils.isEmpty(entityInputSource.name)){
                sinputSource = new SInputSource();
                // The regex removes every whitespace character, so "HDMI 1" becomes "HDMI1".
                sinputSource.name = entityInputSource.name.replaceAll("\\s*","");
                sinputSource.id = entityInputSource.id;
                sinputSource.type = coverToType(entityInputSource.category, sinputSource.id);
                sinputSource.status = coverToStatus(entityInputSource.status);
                listSource.add(sinputSource);
            }
        }
        listSource = sort(listSource);
        return listSource;
    }

    /**
     * ATV and any category not listed, including null, map to TV, so DTV and other tuner sources
     * sort together with TV.
     */
    private SInputSource.InputType coverToType(EnumInputSourceCategory category,int id) {
        if (EnumInputSourceCategory.INPUTSOURCE_HDMI == category) {
            return SInputSource.InputType.HDMI;
        } else if (EnumInputSourceCategory.INPUTSOURCE_AV == category) {
            return SInputSource.InputType.AV;
        } else if (EnumInputSourceCategory.INPUTSOURCE_ATV == category) {
            return SInputSource.InputType.TV;
        } else if (EnumInputSourceCategory.INPUTSOURCE_PC == category) {
            return SInputSource.InputType.PC;
        } else if (EnumInputSourceCategory.INPUTSOURCE_YPBPR == category) {
            return SInputSource.InputType.YPBPR;
        } else {
            return SInputSource.InputType.TV;
        }

    }

    private SInputSource.InputStatus coverToStatus(EnumInputStatus status) {
        // Only INPUT_STATUS_CONNECTED maps to CONNECTED; every other status becomes DISCONNECT.
        if (status.equals(EnumInputStatus.INPUT_STATUS_CONNECTED)) {
            return SInputSource.InputStatus.CONNECTED;
        } else {
            return SInputSource.InputStatus.DISCONNECT;
        }

    }

    /**
     * 根据ID获取信号源
     */
    private SInputSource getSourceById(int id) {
        if(sourceList == null){
            return null;
        }
        // Returns the first entry with a matching id, so a later duplicate id is never returned.
        for (SInputSource source : sourceList) {
            if (source.id == id) {
                return source;
            }
        }
        return null;
    }

}
