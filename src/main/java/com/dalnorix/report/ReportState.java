/*
 * Holds static playback reporting state: numeric state ids and their report names, per-state start
 * timestamps, the current buffer cause and a buffer counter. getP2PReportData samples P2P and
 * memory figures from GeneralUtils and GlobalEnv into static fields. It then formats a
 * semicolon-separated key=value fragment chosen by the state id. Every member is static, so all
 * callers share one copy.
 */
package com.dalnorix.report;

import com.dalnorix.core.logic.GlobalEnv;
import com.dalnorix.core.utils.GeneralUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 播放统计类-状态记录
 */
public class ReportState {

    /**
     * State ids used as keys in stateStartTime and as the switch values below.
     */
    public static final int PPLAY = 0;//点播
    public static final int MD = 1;//元数据
    public static final int LOAD = 2;//加载
    public static final int PLAY = 3;//播放
    public static final int PAUSE = 4;//暂停
    public static final int RESUME = 5;//继续
    public static final int DRAG = 6; //拖拽
    public static final int BUFFER = 7;//缓冲
    public static final int STOP = 8;//停止
    public static final int QPLAY = 9;//中播状态
    public static final int GFLOW = 10;//流量状态
    public static final int HERRT_BEAT = 11;//心跳
    public static final int CAMERA_CHANGE = 12;//镜头切换

    /**
     * Values meant for setBufferCause.
     */
    public static final int BUFFER_INIT = 1;//初始化缓冲
    public static final int BUFFER_LOAD = 2;//加载缓冲
    public static final int BUFFER_DRAG = 3;//拖拽缓冲

    public static int isp2p = 0; // p2p上下线
    private static int allmem; //cpu总内存
    private static int freemem;//cpu空闲内存
    private static int apeers;//客户端节点数
    private static int p2pmax;//p2p保留内存最大值
    private static int p2pmin;//p2p保留内存最小值
    private static int p2puse;//p2p占用内存
    private static long dp2p; //p2p上传下载总量(MB)
    private static long dcdn; //CDN下载总量(MB)
    private static double uprate;//p2p上传速率
    private static double downrate;//p2p下载速率

    public static String url = "";   // 播放地址 url，点播及加速播放
    private static String p2pver = "";// 版本号（p2p_ver）
    private static int bufferCause = LOAD;//缓冲原因 1==初始化缓冲时， 2==加载缓冲时，3==拖拽缓冲时
    /**
     * Start times are System.nanoTime() values, so they are meaningful only as differences within
     * one process.
     */
    private static HashMap<Integer, Long> stateStartTime = new HashMap<Integer, Long>();


    public final static HashMap<String, String> pageTag = new HashMap<>();
    private final static AtomicInteger bufferCount = new AtomicInteger(0);

    /**
     * 得到状态名称
     *
     * @param stateId 状态ID
     * @return 状态名称
     */
    public static String getReportStateDsc(int stateId) {
        String stateDsc;
        // HERRT_BEAT, CAMERA_CHANGE and any other unlisted id fall to the default and yield an
        // empty string.
        switch (stateId) {
            case PPLAY:
                stateDsc = "pplay";
                break;
            case MD:
                stateDsc = "md";
                break;
            case LOAD:
                stateDsc = "load";
                break;
            case PLAY:
                stateDsc = "play";
                break;
            case PAUSE:
                stateDsc = "pause";
                break;
            case RESUME:
                stateDsc = "resume";
                break;
            case DRAG:
                stateDsc = "drag";
                break;
            case BUFFER:
                stateDsc = "buffer";
                break;
            case STOP:
                stateDsc = "stop";
                break;
            case QPLAY:
                stateDsc = "qplay";
                break;
            case GFLOW:
                stateDsc = "gflow";
                break;
            default:
                stateDsc = "";
                break;
        }

        return stateDsc;
    }

    /**
     * 取状态的开始时间 ,从没有开始则返回null
     */
    public static Long getStateStartTime(int stateId) {
        return stateStartTime.get(stateId);
    }

    /**
     * 设置状态的开始时间
     */
    public static void setStateStartTime(int stateId) {
        stateStartTime.put(stateId, System.nanoTime());
    }

    public static void clearStateStartTime(int stateId) {
        // Stores a null value rather than removing the key, so getStateStartTime returns null just
        // as for a state never started.
        stateStartTime.put(stateId, null);
    }

    /**
     * 清除所有状态
     */
    public static void clearState() {
        stateStartTime.clear();
        // Besides the timestamps, the buffer cause is reset to LOAD.
        bufferCause = ReportState.LOAD;
    }

    public static void setBufferCause(int cause) {
        bufferCause = cause;

    }

    public static int getBufferCause() {

        return bufferCause;
    }

    public static int getBufferCountAndIncrement() {
        // Returns the value before incrementing, so the first call after clearBufferCount returns
        // 0.
        int retCount = bufferCount.getAndIncrement();
        return retCount;
    }

    public static void clearBufferCount() {
        bufferCount.set(0);
    }

    /**
     * 获取时长内p2p累积下载量，上传量
     */
    public static String getP2PReportData(int state,long oldTime) {
        p2pver = GeneralUtils.getP2PVersion() + "";//版本
        apeers = (int) GeneralUtils.getP2PApeers();//节点数
        // The cast applies to the call result before the shift; each >> 10 divides by 1024,
        // rounding down.
        allmem = (int) GeneralUtils.getCpuTotalMemory() >> 10;//cpu总内存
        freemem = (int) GeneralUtils.getCpuFreeMemory() >> 10;//cpu空闲内存
        p2pmax = GlobalEnv.getInstance().getP2PMaxValue() >> 10;//p2p保留内存最大值
        p2pmin = GlobalEnv.getInstance().getP2PMinValue() >> 10;//p2p保留内存最小值
        p2puse = GeneralUtils.getP2PUseMemory() >> 10;//p2p占用内存
        // Shifting by 20 divides by 1048576, turning byte totals into whole MB; for example,
        // 3,500,000 bytes becomes 3.
        dp2p=(GeneralUtils.getP2PUp()+GeneralUtils.getP2PDown())>>20;
        dcdn= GeneralUtils.getDownByteByCDN()>>20;
        // Rates are whole MB per oldTime unit and are refreshed only when oldTime is positive;
        // otherwise the previous static values are reused. For example, 3 MB uploaded over 60
        // gives 0.05, printed as "0.0500".
        if(oldTime > 0){
            uprate=(double)(GeneralUtils.getP2PUp()>>20)/oldTime;
            downrate=(double)(GeneralUtils.getP2PDown()>>20)/oldTime;
        }
        // Base fragment kept by every state that reports data, shaped like
        // "p2pver=...;isp2p=...;apeers=...".
        String p2pData = "p2pver="+p2pver+";isp2p="+isp2p+";apeers="+apeers;
        switch (state){
            // PPLAY, QPLAY and unlisted states return an empty string. LOAD, GFLOW, RESUME,
            // BUFFER, DRAG, PAUSE and CAMERA_CHANGE return only the base fragment.
            case PPLAY:
                p2pData = "";
                break;
            case QPLAY:
                p2pData = "";
                break;
            case LOAD:
            case GFLOW:
            case RESUME:
            case BUFFER:
            case DRAG:
            case PAUSE:
            case CAMERA_CHANGE:
                break;
            case STOP:
                // Locale.US keeps a dot as the decimal separator; these totals and rates are
                // appended only while isp2p is non-zero.
                String ms = "dp2p="+dp2p+";dcdn="+dcdn+";uprate="+String.format(Locale.US,"%.4f",uprate)+";downrate="+String.format(Locale.US,"%.4f",downrate);
                if(isp2p!=0)
                    p2pData += ";"+ms;
                break;
            case HERRT_BEAT:
                String hs = "dp2p="+dp2p+";dcdn="+dcdn+";uprate="+String.format(Locale.US,"%.4f",uprate)+";downrate="+String.format(Locale.US,"%.4f",downrate)+";p2puse="+p2puse+";freemem="+freemem;
                if(isp2p!=0)
                    p2pData += ";"+hs;
                break;
            case PLAY:
                // PLAY always appends the memory figures, whatever isp2p is.
                String as = "allmem="+allmem+";freemem="+freemem+";p2pmax="+p2pmax+";p2pmin="+p2pmin+";p2puse="+p2puse;
                p2pData += ";"+as;
                break;
            default:
                p2pData = "";
                break;
        }
        return p2pData;
    }


}
