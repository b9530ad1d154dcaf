/*
 * Checks event parameter maps before they are used. Each public static method looks for a fixed
 * list of keys for one kind of event and throws CheckParamsException naming the first key it finds
 * missing. A null or empty map passes every method without an exception. The class holds no
 * fields, so each call depends only on its arguments and calls can come in any order.
 * checkVODPlayParams and checkLivePlayParams also take an event type, add keys for some types, and
 * build their messages through the private getStr helper.
 */
package com.cyvenor.data.ott.sdk.core.utils;

import com.cyvenor.data.ott.sdk.core.constants.EventContants;
import com.cyvenor.data.ott.sdk.core.constants.KeysContants;
import com.cyvenor.data.ott.sdk.core.exception.CheckParamsException;

import java.util.Map;

/**
 * 功能描述：参数基础校验
 */
public class CheckParamsUtil {

    /**
     * 事件 EVENT_CRASH 校验
     *
     * @param params
     * @throws CheckParamsException
     */
    public static void checkCrashParams(Map<String, String> params) throws CheckParamsException {
        // A null or empty map returns here with no exception, so an empty map is accepted even
        // though it holds none of the five keys below. Only a non-empty map is checked.
        if (params == null || params.isEmpty()) {
            return;
        }
        // The keys are checked in this fixed order and the first one missing throws, so later keys
        // are never examined. For example, a map holding the ACT and EC keys but not ED fails at
        // the third check, and the message names the ED key string. The ET and BID keys are not
        // looked at.
        if (!params.containsKey(KeysContants.Crash.ACT.getValue())) {
            throw new CheckParamsException("事件 EVENT_CRASH 缺少必要参数:" + KeysContants.Crash.ACT.getValue());
        }
        if (!params.containsKey(KeysContants.Crash.EC.getValue())) {
            throw new CheckParamsException("事件 EVENT_CRASH 缺少必要参数:" + KeysContants.Crash.EC.getValue());
        }
        if (!params.containsKey(KeysContants.Crash.ED.getValue())) {
            throw new CheckParamsException("事件 EVENT_CRASH 缺少必要参数:" + KeysContants.Crash.ED.getValue());
        }
        if (!params.containsKey(KeysContants.Crash.ET.getValue())) {
            throw new CheckParamsException("事件 EVENT_CRASH 缺少必要参数:" + KeysContants.Crash.ET.getValue());
        }
        // Only the presence of each key is tested with containsKey, never its value. A key mapped
        // to any value passes, including null in a map that allows null values. Reaching the end
        // without a throw means all five keys were found.
        if (!params.containsKey(KeysContants.Crash.BID.getValue())) {
            throw new CheckParamsException("事件 EVENT_CRASH 缺少必要参数:" + KeysContants.Crash.BID.getValue());
        }
    }

    /**
     * 事件 EVENT_PV 校验
     *
     * @param params
     * @throws CheckParamsException
     */
    public static void checkPvParams(Map<String, String> params) throws CheckParamsException {
        // Same early return as the other checks: a null or empty map ends the method normally and
        // no key is required.
        if (params == null || params.isEmpty()) {
            return;
        }
        // Five keys are required for a page-view map, checked in this order. The exception message
        // uses the fixed label EVENT_PV followed by the key string taken from getValue().
        if (!params.containsKey(KeysContants.Pv.ACT.getValue())) {
            throw new CheckParamsException("事件 EVENT_PV 缺少必要参数:" + KeysContants.Pv.ACT.getValue());
        }
        if (!params.containsKey(KeysContants.Pv.CPN.getValue())) {
            throw new CheckParamsException("事件 EVENT_PV 缺少必要参数:" + KeysContants.Pv.CPN.getValue());
        }
        if (!params.containsKey(KeysContants.Pv.DID.getValue())) {
            throw new CheckParamsException("事件 EVENT_PV 缺少必要参数:" + KeysContants.Pv.DID.getValue());
        }
        // The STAYTIME key must be present, but its value is not parsed or range-checked here. Any
        // string, or none, is accepted.
        if (!params.containsKey(KeysContants.Pv.STAYTIME.getValue())) {
            throw new CheckParamsException("事件 EVENT_PV 缺少必要参数:" + KeysContants.Pv.STAYTIME.getValue());
        }
        if (!params.containsKey(KeysContants.Pv.LOT.getValue())) {
            throw new CheckParamsException("事件 EVENT_PV 缺少必要参数:" + KeysContants.Pv.LOT.getValue());
        }
    }

    /**
     * 事件 EVENT_VV 校验
     *
     * @param params
     * @throws CheckParamsException
     */
    public static void checkVvParams(Map<String, String> params) throws CheckParamsException {
        // A null or empty map is accepted without checks, as in every method in this class.
        if (params == null || params.isEmpty()) {
            return;
        }
        // Nineteen keys are required here, the longest fixed list in the class. The checks stop at
        // the first missing key, so a map missing both PAY and VID reports only PAY, because PAY
        // is checked first.
        if (!params.containsKey(KeysContants.Vv.ACT.getValue())) {
            throw new CheckParamsException("事件 EVENT_VV 缺少必要参数:" + KeysContants.Vv.ACT.getValue());
        }
        if (!params.containsKey(KeysContants.Vv.PAY.getValue())) {
            throw new CheckParamsException("事件 EVENT_VV 缺少必要参数:" + KeysContants.Vv.PAY.getValue());
        }
        if (!params.containsKey(KeysContants.Vv.CPN.getValue())) {
            throw new CheckParamsException("事件 EVENT_VV 缺少必要参数:" + KeysContants.Vv.CPN.getValue());
        }
        // The UVIP key is checked here and also by checkCommonParams, under its own CommonParams
        // constant. A map passed to both methods must satisfy each list on its own terms.
        if (!params.containsKey(KeysContants.Vv.UVIP.getValue())) {
            throw new CheckParamsException("事件 EVENT_VV 缺少必要参数:" + KeysContants.Vv.UVIP.getValue());
        }
        if (!params.containsKey(KeysContants.Vv.DEF.getValue())) {
            throw new CheckParamsException("事件 EVENT_VV 缺少必要参数:" + KeysContants.Vv.DEF.getValue());
        }
        if (!params.containsKey(KeysContants.Vv.AP.getValue())) {
            throw new CheckParamsException("事件 EVENT_VV 缺少必要参数:" + KeysContants.Vv.AP.getValue());
        }
        if (!params.containsKey(KeysContants.Vv.BID.getValue())) {
            throw new CheckParamsException("事件 EVENT_VV 缺少必要参数:" + KeysContants.Vv.BID.getValue());
        }
        if (!params.containsKey(KeysContants.Vv.VID.getValue())) {
            throw new CheckParamsException("事件 EVENT_VV 缺少必要参数:" + KeysContants.Vv.VID.getValue());
        }
        if (!params.containsKey(KeysContants.Vv.ISTRY.getValue())) {
            throw new CheckParamsException("事件 EVENT_VV 缺少必要参数:" + KeysContants.Vv.ISTRY.getValue());
        }
        if (!params.containsKey(KeysContants.Vv.PT.getValue())) {
            throw new CheckParamsException("事件 EVENT_VV 缺少必要参数:" + KeysContants.Vv.PT.getValue());
        }
        if (!params.containsKey(KeysContants.Vv.BDID.getValue())) {
            throw new CheckParamsException("事件 EVENT_VV 缺少必要参数:" + KeysContants.Vv.BDID.getValue());
        }
        if (!params.containsKey(KeysContants.Vv.BSID.getValue())) {
            throw new CheckParamsException("事件 EVENT_VV 缺少必要参数:" + KeysContants.Vv.BSID.getValue());
        }
        if (!params.containsKey(KeysContants.Vv.ISAD.getValue())) {
            throw new CheckParamsException("事件 EVENT_VV 缺少必要参数:" + KeysContants.Vv.ISAD.getValue());
        }
        if (!params.containsKey(KeysContants.Vv.OVID.getValue())) {
            throw new CheckParamsException("事件 EVENT_VV 缺少必要参数:" + KeysContants.Vv.OVID.getValue());
        }
        if (!params.containsKey(KeysContants.Vv.CID.getValue())) {
            throw new CheckParamsException("事件 EVENT_VV 缺少必要参数:" + KeysContants.Vv.CID.getValue());
        }
        if (!params.containsKey(KeysContants.Vv.VTS.getValue())) {
            throw new CheckParamsException("事件 EVENT_VV 缺少必要参数:" + KeysContants.Vv.VTS.getValue());
        }
        if (!params.containsKey(KeysContants.Vv.CT.getValue())) {
            throw new CheckParamsException("事件 EVENT_VV 缺少必要参数:" + KeysContants.Vv.CT.getValue());
        }
        if (!params.containsKey(KeysContants.Vv.PLID.getValue())) {
            throw new CheckParamsException("事件 EVENT_VV 缺少必要参数:" + KeysContants.Vv.PLID.getValue());
        }
        // CF is the last of the nineteen checks. If the map has every other key but lacks CF, the
        // exception is thrown only after all eighteen earlier containsKey lookups have succeeded.
        if (!params.containsKey(KeysContants.Vv.CF.getValue())) {
            throw new CheckParamsException("事件 EVENT_VV 缺少必要参数:" + KeysContants.Vv.CF.getValue());
        }
    }

    /**
     * 事件 EVENT_ADLOST 校验
     *
     * @param params
     * @throws CheckParamsException
     */
    public static void checkAdlostParams(Map<String, String> params) throws CheckParamsException {
        // A null or empty map returns without error. A non-empty map must contain each key tested
        // below.
        if (params == null || params.isEmpty()) {
            return;
        }
        // Each check throws with the fixed label EVENT_ADLOST and the key string of the missing
        // constant. Checking stops at the first key absent from the map.
        if (!params.containsKey(KeysContants.Adlost.ACT.getValue())) {
            throw new CheckParamsException("事件 EVENT_ADLOST 缺少必要参数:" + KeysContants.Adlost.ACT.getValue());
        }
        if (!params.containsKey(KeysContants.Adlost.LOSTID.getValue())) {
            throw new CheckParamsException("事件 EVENT_ADLOST 缺少必要参数:" + KeysContants.Adlost.LOSTID.getValue());
        }
        if (!params.containsKey(KeysContants.Adlost.TPN.getValue())) {
            throw new CheckParamsException("事件 EVENT_ADLOST 缺少必要参数:" + KeysContants.Adlost.TPN.getValue());
        }
        if (!params.containsKey(KeysContants.Adlost.ACT.getValue())) {
            throw new CheckParamsException("事件 EVENT_ADLOST 缺少必要参数:" + KeysContants.Adlost.ACT.getValue());
        }
        if (!params.containsKey(KeysContants.Adlost.CD.getValue())) {
            throw new CheckParamsException("事件 EVENT_ADLOST 缺少必要参数:" + KeysContants.Adlost.CD.getValue());
        }
        if (!params.containsKey(KeysContants.Adlost.ADINDEX.getValue())) {
            throw new CheckParamsException("事件 EVENT_ADLOST 缺少必要参数:" + KeysContants.Adlost.ADINDEX.getValue());
        }
        // BID is the final requirement. Passing this check means the method returns normally and
        // the caller may go on to use the map.
        if (!params.containsKey(KeysContants.Adlost.BID.getValue())) {
            throw new CheckParamsException("事件 EVENT_ADLOST 缺少必要参数:" + KeysContants.Adlost.BID.getValue());
        }
    }

    /**
     * 事件 EVENT_PLAY / EVENT_BUFFER / EVENT_DRAG /EVENT_STOP 校验
     *
     * @param eventType
     * @param params
     * @throws CheckParamsException
     */
    public static void checkVODPlayParams(EventContants.EventType eventType, Map<String, String> params) throws CheckParamsException {
        // A null or empty map returns before eventType is used at all, so no exception is raised
        // even when eventType is null.
        if (params == null || params.isEmpty()) {
            return;
        }
        // Seventeen keys are checked first for every event type. getStr is called only when a key
        // is missing, to build the message. If eventType is null at that point, the switch inside
        // getStr throws NullPointerException instead of CheckParamsException.
        if (!params.containsKey(KeysContants.VODPlay.ACT.getValue())) {
            throw new CheckParamsException("事件 " + getStr(eventType) + " 缺少必要参数:" + KeysContants.VODPlay.ACT.getValue());
        }
        if (!params.containsKey(KeysContants.VODPlay.PAY.getValue())) {
            throw new CheckParamsException("事件 " + getStr(eventType) + " 缺少必要参数:" + KeysContants.VODPlay.PAY.getValue());
        }
        if (!params.containsKey(KeysContants.VODPlay.DEF.getValue())) {
            throw new CheckParamsException("事件 " + getStr(eventType) + " 缺少必要参数:" + KeysContants.VODPlay.DEF.getValue());
        }
        if (!params.containsKey(KeysContants.VODPlay.AP.getValue())) {
            throw new CheckParamsException("事件 " + getStr(eventType) + " 缺少必要参数:" + KeysContants.VODPlay.AP.getValue());
        }
        if (!params.containsKey(KeysContants.VODPlay.VID.getValue())) {
            throw new CheckParamsException("事件 " + getStr(eventType) + " 缺少必要参数:" + KeysContants.VODPlay.VID.getValue());
        }
        if (!params.containsKey(KeysContants.VODPlay.CT.getValue())) {
            throw new CheckParamsException("事件 " + getStr(eventType) + " 缺少必要参数:" + KeysContants.VODPlay.CT.getValue());
        }
        if (!params.containsKey(KeysContants.VODPlay.CID.getValue())) {
            throw new CheckParamsException("事件 " + getStr(eventType) + " 缺少必要参数:" + KeysContants.VODPlay.CID.getValue());
        }
        if (!params.containsKey(KeysContants.VODPlay.IDX.getValue())) {
            throw new CheckParamsException("事件 " + getStr(eventType) + " 缺少必要参数:" + KeysContants.VODPlay.IDX.getValue());
        }
        if (!params.containsKey(KeysContants.VODPlay.ISTRY.getValue())) {
            throw new CheckParamsException("事件 " + getStr(eventType) + " 缺少必要参数:" + KeysContants.VODPlay.ISTRY.getValue());
        }
        if (!params.containsKey(KeysContants.VODPlay.PT.getValue())) {
            throw new CheckParamsException("事件 " + getStr(eventType) + " 缺少必要参数:" + KeysContants.VODPlay.PT.getValue());
        }
        if (!params.containsKey(KeysContants.VODPlay.CF.getValue())) {
            throw new CheckParamsException("事件 " + getStr(eventType) + " 缺少必要参数:" + KeysContants.VODPlay.CF.getValue());
        }
        if (!params.containsKey(KeysContants.VODPlay.VTS.getValue())) {
            throw new CheckParamsException("事件 " + getStr(eventType) + " 缺少必要参数:" + KeysContants.VODPlay.VTS.getValue());
        }
        if (!params.containsKey(KeysContants.VODPlay.CPN.getValue())) {
            throw new CheckParamsException("事件 " + getStr(eventType) + " 缺少必要参数:" + KeysContants.VODPlay.CPN.getValue());
        }
        if (!params.containsKey(KeysContants.VODPlay.BDID.getValue())) {
            throw new CheckParamsException("事件 " + getStr(eventType) + " 缺少必要参数:" + KeysContants.VODPlay.BDID.getValue());
        }
        if (!params.containsKey(KeysContants.VODPlay.BSID.getValue())) {
            throw new CheckParamsException("事件 " + getStr(eventType) + " 缺少必要参数:" + KeysContants.VODPlay.BSID.getValue());
        }
        if (!params.containsKey(KeysContants.VODPlay.BID.getValue())) {
            throw new CheckParamsException("事件 " + getStr(eventType) + " 缺少必要参数:" + KeysContants.VODPlay.BID.getValue());
        }
        // PLID ends the shared list. After it, the extra keys depend on eventType, so a map that
        // passes here may still fail in the branches below.
        if (!params.containsKey(KeysContants.VODPlay.PLID.getValue())) {
            throw new CheckParamsException("事件 " + getStr(eventType) + " 缺少必要参数:" + KeysContants.VODPlay.PLID.getValue());
        }
        // Extra keys are chosen by comparing eventType with equals. EVENT_BUFFER adds TD and
        // BFTYPE, EVENT_DRAG adds TD and ET, and EVENT_STOP adds TD alone. Any other type,
        // EVENT_PLAY included, needs only the seventeen shared keys. For example, a map with all
        // seventeen keys and TD but no BFTYPE passes as EVENT_DRAG only if it also has ET. The
        // same map fails as EVENT_BUFFER on BFTYPE.
        if (EventContants.EventType.EVENT_BUFFER.equals(eventType)) {
            if (!params.containsKey(KeysContants.VODPlay.TD.getValue())) {
                throw new CheckParamsException("事件 " + getStr(eventType) + " 缺少必要参数:" + KeysContants.VODPlay.TD.getValue());
            }
            if (!params.containsKey(KeysContants.VODPlay.BFTYPE.getValue())) {
                throw new CheckParamsException("事件 " + getStr(eventType) + " 缺少必要参数:" + KeysContants.VODPlay.BFTYPE.getValue());
            }
        } else if (EventContants.EventType.EVENT_DRAG.equals(eventType)) {
            // For a drag, TD is checked before ET, so a map lacking both reports TD.
            if (!params.containsKey(KeysContants.VODPlay.TD.getValue())) {
                throw new CheckParamsException("事件 " + getStr(eventType) + " 缺少必要参数:" + KeysContants.VODPlay.TD.getValue());
            }
            if (!params.containsKey(KeysContants.VODPlay.ET.getValue())) {
                throw new CheckParamsException("事件 " + getStr(eventType) + " 缺少必要参数:" + KeysContants.VODPlay.ET.getValue());
            }
        } else if (EventContants.EventType.EVENT_STOP.equals(eventType)) {
            // A stop needs one key beyond the shared seventeen. BFTYPE and ET are not required for
            // this type.
            if (!params.containsKey(KeysContants.VODPlay.TD.getValue())) {
                throw new CheckParamsException("事件 " + getStr(eventType) + " 缺少必要参数:" + KeysContants.VODPlay.TD.getValue());
            }
        }
    }

    /**
     * 事件 EVENT_CLICK 校验
     *
     * @param params
     * @throws CheckParamsException
     */
    public static void checkClickParams(Map<String, String> params) throws CheckParamsException {
        // A null or empty map passes with no exception.
        if (params == null || params.isEmpty()) {
            return;
        }
        // Three keys are required, in the order ACT, POS, BID. The first one absent throws with
        // the fixed label EVENT_CLICK.
        if (!params.containsKey(KeysContants.Click.ACT.getValue())) {
            throw new CheckParamsException("事件 EVENT_CLICK 缺少必要参数:" + KeysContants.Click.ACT.getValue());
        }
        if (!params.containsKey(KeysContants.Click.POS.getValue())) {
            throw new CheckParamsException("事件 EVENT_CLICK 缺少必要参数:" + KeysContants.Click.POS.getValue());
        }
        if (!params.containsKey(KeysContants.Click.BID.getValue())) {
            throw new CheckParamsException("事件 EVENT_CLICK 缺少必要参数:" + KeysContants.Click.BID.getValue());
        }
    }

    /**
     * 事件 EVENT_DOWNUP 校验
     *
     * @param params
     * @throws CheckParamsException
     */
    public static void checkDownupParams(Map<String, String> params) throws CheckParamsException {
        // A null or empty map returns normally, as in the other checks.
        if (params == null || params.isEmpty()) {
            return;
        }
        // Nine keys are checked in this order. The presence of ERRORCODE and BODY is required even
        // though their values are never read here.
        if (!params.containsKey(KeysContants.Downup.ACT.getValue())) {
            throw new CheckParamsException("事件 EVENT_DOWNUP 缺少必要参数:" + KeysContants.Downup.ACT.getValue());
        }
        if (!params.containsKey(KeysContants.Downup.UACT.getValue())) {
            throw new CheckParamsException("事件 EVENT_DOWNUP 缺少必要参数:" + KeysContants.Downup.UACT.getValue());
        }
        if (!params.containsKey(KeysContants.Downup.UT.getValue())) {
            throw new CheckParamsException("事件 EVENT_DOWNUP 缺少必要参数:" + KeysContants.Downup.UT.getValue());
        }
        if (!params.containsKey(KeysContants.Downup.UPID.getValue())) {
            throw new CheckParamsException("事件 EVENT_DOWNUP 缺少必要参数:" + KeysContants.Downup.UPID.getValue());
        }
        if (!params.containsKey(KeysContants.Downup.RES.getValue())) {
            throw new CheckParamsException("事件 EVENT_DOWNUP 缺少必要参数:" + KeysContants.Downup.RES.getValue());
        }
        if (!params.containsKey(KeysContants.Downup.COUNT.getValue())) {
            throw new CheckParamsException("事件 EVENT_DOWNUP 缺少必要参数:" + KeysContants.Downup.COUNT.getValue());
        }
        if (!params.containsKey(KeysContants.Downup.ERRORCODE.getValue())) {
            throw new CheckParamsException("事件 EVENT_DOWNUP 缺少必要参数:" + KeysContants.Downup.ERRORCODE.getValue());
        }
        if (!params.containsKey(KeysContants.Downup.BODY.getValue())) {
            throw new CheckParamsException("事件 EVENT_DOWNUP 缺少必要参数:" + KeysContants.Downup.BODY.getValue());
        }
        // BID is checked last. A map missing only BID still passes the eight earlier lookups
        // before this throw.
        if (!params.containsKey(KeysContants.Downup.BID.getValue())) {
            throw new CheckParamsException("事件 EVENT_DOWNUP 缺少必要参数:" + KeysContants.Downup.BID.getValue());
        }
    }

    /**
     * 事件 EVENT_PLAY / EVENT_SWITCH  校验
     *
     * @param eventType
     * @param params
     * @throws CheckParamsException
     */
    public static void checkLivePlayParams(EventContants.EventType eventType, Map<String, String> params) throws CheckParamsException {
        // A null or empty map returns at once. Because this happens before any use of eventType, a
        // null type does no harm in that case.
        if (params == null || params.isEmpty()) {
            return;
        }
        // Eleven keys are checked for every event type before any type-specific key. A missing key
        // builds its message through getStr. getStr returns the name for EVENT_PLAY, EVENT_SWITCH
        // and the other five types it lists, and null for any type it does not list.
        if (!params.containsKey(KeysContants.LivePlay.ACT.getValue())) {
            throw new CheckParamsException("事件 " + getStr(eventType) + " 缺少必要参数:" + KeysContants.LivePlay.ACT.getValue());
        }
        if (!params.containsKey(KeysContants.LivePlay.PAY.getValue())) {
            throw new CheckParamsException("事件 " + getStr(eventType) + " 缺少必要参数:" + KeysContants.LivePlay.PAY.getValue());
        }
        if (!params.containsKey(KeysContants.LivePlay.DEF.getValue())) {
            throw new CheckParamsException("事件 " + getStr(eventType) + " 缺少必要参数:" + KeysContants.LivePlay.DEF.getValue());
        }
        if (!params.containsKey(KeysContants.LivePlay.AP.getValue())) {
            throw new CheckParamsException("事件 " + getStr(eventType) + " 缺少必要参数:" + KeysContants.LivePlay.AP.getValue());
        }
        if (!params.containsKey(KeysContants.LivePlay.BID.getValue())) {
            throw new CheckParamsException("事件 " + getStr(eventType) + " 缺少必要参数:" + KeysContants.LivePlay.BID.getValue());
        }
        if (!params.containsKey(KeysContants.LivePlay.CT.getValue())) {
            throw new CheckParamsException("事件 " + getStr(eventType) + " 缺少必要参数:" + KeysContants.LivePlay.CT.getValue());
        }
        if (!params.containsKey(KeysContants.LivePlay.IDX.getValue())) {
            throw new CheckParamsException("事件 " + getStr(eventType) + " 缺少必要参数:" + KeysContants.LivePlay.IDX.getValue());
        }
        if (!params.containsKey(KeysContants.LivePlay.LIVEID.getValue())) {
            throw new CheckParamsException("事件 " + getStr(eventType) + " 缺少必要参数:" + KeysContants.LivePlay.LIVEID.getValue());
        }
        if (!params.containsKey(KeysContants.LivePlay.ACTIVEID.getValue())) {
            throw new CheckParamsException("事件 " + getStr(eventType) + " 缺少必要参数:" + KeysContants.LivePlay.ACTIVEID.getValue());
        }
        if (!params.containsKey(KeysContants.LivePlay.SOURCEID.getValue())) {
            throw new CheckParamsException("事件 " + getStr(eventType) + " 缺少必要参数:" + KeysContants.LivePlay.SOURCEID.getValue());
        }
        // PT ends the shared list. A map with these eleven keys passed with a type other than
        // EVENT_PLAY or EVENT_SWITCH returns here with nothing more required.
        if (!params.containsKey(KeysContants.LivePlay.PT.getValue())) {
            throw new CheckParamsException("事件 " + getStr(eventType) + " 缺少必要参数:" + KeysContants.LivePlay.PT.getValue());
        }
        // EVENT_PLAY adds only ISAD. EVENT_SWITCH adds ISAD, PRELID and PRELIVEID. Other types,
        // such as EVENT_HEARTBEAT, match neither branch, and equals on a null eventType is false,
        // so neither branch runs.
        if (EventContants.EventType.EVENT_PLAY.equals(eventType)) {
            if (!params.containsKey(KeysContants.LivePlay.ISAD.getValue())) {
                throw new CheckParamsException("事件 " + getStr(eventType) + " 缺少必要参数:" + KeysContants.LivePlay.ISAD.getValue());
            }
        } else if (EventContants.EventType.EVENT_SWITCH.equals(eventType)) {
            // The switch branch repeats the ISAD check rather than sharing it with the play
            // branch. So a map with the eleven shared keys, ISAD and PRELID, but no PRELIVEID
            // passes as EVENT_PLAY and fails as EVENT_SWITCH on PRELIVEID.
            if (!params.containsKey(KeysContants.LivePlay.ISAD.getValue())) {
                throw new CheckParamsException("事件 " + getStr(eventType) + " 缺少必要参数:" + KeysContants.LivePlay.ISAD.getValue());
            }
            if (!params.containsKey(KeysContants.LivePlay.PRELID.getValue())) {
                throw new CheckParamsException("事件 " + getStr(eventType) + " 缺少必要参数:" + KeysContants.LivePlay.PRELID.getValue());
            }
            if (!params.containsKey(KeysContants.LivePlay.PRELIVEID.getValue())) {
                throw new CheckParamsException("事件 " + getStr(eventType) + " 缺少必要参数:" + KeysContants.LivePlay.PRELIVEID.getValue());
            }
        }
    }

    /**
     * 事件 EVENT_STARTUP 校验
     *
     * @param params
     * @throws CheckParamsException
     */
    public static void checkStartUpParams(Map<String, String> params) throws CheckParamsException {
        // A null or empty map is accepted without checks.
        if (params == null || params.isEmpty()) {
            return;
        }
        // Seven keys are required, in the order ACT, BID, DCTP, CHIP, SDKVER, CPU, TAMP. The
        // message uses the fixed label EVENT_STARTUP.
        if (!params.containsKey(KeysContants.StartUp.ACT.getValue())) {
            throw new CheckParamsException("事件 EVENT_STARTUP 缺少必要参数:" + KeysContants.StartUp.ACT.getValue());
        }
        if (!params.containsKey(KeysContants.StartUp.BID.getValue())) {
            throw new CheckParamsException("事件 EVENT_STARTUP 缺少必要参数:" + KeysContants.StartUp.BID.getValue());
        }
        if (!params.containsKey(KeysContants.StartUp.DCTP.getValue())) {
            throw new CheckParamsException("事件 EVENT_STARTUP 缺少必要参数:" + KeysContants.StartUp.DCTP.getValue());
        }
        if (!params.containsKey(KeysContants.StartUp.CHIP.getValue())) {
            throw new CheckParamsException("事件 EVENT_STARTUP 缺少必要参数:" + KeysContants.StartUp.CHIP.getValue());
        }
        if (!params.containsKey(KeysContants.StartUp.SDKVER.getValue())) {
            throw new CheckParamsException("事件 EVENT_STARTUP 缺少必要参数:" + KeysContants.StartUp.SDKVER.getValue());
        }
        if (!params.containsKey(KeysContants.StartUp.CPU.getValue())) {
            throw new CheckParamsException("事件 EVENT_STARTUP 缺少必要参数:" + KeysContants.StartUp.CPU.getValue());
        }
        if (!params.containsKey(KeysContants.StartUp.TAMP.getValue())) {
            throw new CheckParamsException("事件 EVENT_STARTUP 缺少必要参数:" + KeysContants.StartUp.TAMP.getValue());
        }
    }

    /**
     * 事件 EVENT_APPSTART 校验
     *
     * @param params
     * @throws CheckParamsException
     */
    public static void checkDvonStartUpParams(Map<String, String> params) throws CheckParamsException {
        // A null or empty map returns normally.
        if (params == null || params.isEmpty()) {
            return;
        }
        // Only two keys are required, ACT then BID. Their messages carry the label EVENT_APPSTART
        // rather than a label built from the method name.
        if (!params.containsKey(KeysContants.DvonStartUp.ACT.getValue())) {
            throw new CheckParamsException("事件 EVENT_APPSTART 缺少必要参数:" + KeysContants.DvonStartUp.ACT.getValue());
        }
        if (!params.containsKey(KeysContants.DvonStartUp.BID.getValue())) {
            throw new CheckParamsException("事件 EVENT_APPSTART 缺少必要参数:" + KeysContants.DvonStartUp.BID.getValue());
        }
    }


    /**
     * 事件 EVENT_APPLS 校验
     *
     * @param params
     * @throws CheckParamsException
     */
    public static void checkApplsParams(Map<String, String> params) throws CheckParamsException {
        // A null or empty map returns normally.
        if (params == null || params.isEmpty()) {
            return;
        }
        // Three keys are checked, ACT, BID and LIST, in that order. Only presence is tested, so
        // the LIST value is not parsed here.
        if (!params.containsKey(KeysContants.Appls.ACT.getValue())) {
            throw new CheckParamsException("事件 EVENT_APPLS 缺少必要参数:" + KeysContants.Appls.ACT.getValue());
        }
        if (!params.containsKey(KeysContants.Appls.BID.getValue())) {
            throw new CheckParamsException("事件 EVENT_APPLS 缺少必要参数:" + KeysContants.Appls.BID.getValue());
        }
        if (!params.containsKey(KeysContants.Appls.LIST.getValue())) {
            throw new CheckParamsException("事件 EVENT_APPLS 缺少必要参数:" + KeysContants.Appls.LIST.getValue());
        }
    }

    /**
     * 公共参数校验
     *
     * @param params
     * @throws CheckParamsException
     */
    public static void checkCommonParams(Map<String, String> params) throws CheckParamsException {
        // A null or empty map is accepted, as in the event-specific checks, so this method throws
        // only for a non-empty map lacking a key.
        if (params == null || params.isEmpty()) {
            return;
        }
        // Thirteen keys are checked in the order TIME, SESSIONID, DID, UUID, NET, ISDEBUG, MF,
        // MOD, SVER, AVER, LICS, UVIP, ASID. The first absent key is the one reported.
        if (!params.containsKey(KeysContants.CommonParams.TIME.getValue())) {
            throw new CheckParamsException("事件 EVENT_CLICK 缺少必要参数:" + KeysContants.CommonParams.TIME.getValue());
        }
        if (!params.containsKey(KeysContants.CommonParams.SESSIONID.getValue())) {
            throw new CheckParamsException("事件 EVENT_CLICK 缺少必要参数:" + KeysContants.CommonParams.SESSIONID.getValue());
        }
        if (!params.containsKey(KeysContants.CommonParams.DID.getValue())) {
            throw new CheckParamsException("事件 EVENT_CLICK 缺少必要参数:" + KeysContants.CommonParams.DID.getValue());
        }
        if (!params.containsKey(KeysContants.CommonParams.UUID.getValue())) {
            throw new CheckParamsException("事件 EVENT_CLICK 缺少必要参数:" + KeysContants.CommonParams.UUID.getValue());
        }
        if (!params.containsKey(KeysContants.CommonParams.NET.getValue())) {
            throw new CheckParamsException("事件 EVENT_CLICK 缺少必要参数:" + KeysContants.CommonParams.NET.getValue());
        }
        if (!params.containsKey(KeysContants.CommonParams.ISDEBUG.getValue())) {
            throw new CheckParamsException("事件 EVENT_CLICK 缺少必要参数:" + KeysContants.CommonParams.ISDEBUG.getValue());
        }
        if (!params.containsKey(KeysContants.CommonParams.MF.getValue())) {
            throw new CheckParamsException("事件 EVENT_CLICK 缺少必要参数:" + KeysContants.CommonParams.MF.getValue());
        }
        if (!params.containsKey(KeysContants.CommonParams.MOD.getValue())) {
            throw new CheckParamsException("事件 EVENT_CLICK 缺少必要参数:" + KeysContants.CommonParams.MOD.getValue());
        }
        if (!params.containsKey(KeysContants.CommonParams.SVER.getValue())) {
            throw new CheckParamsException("事件 EVENT_CLICK 缺少必要参数:" + KeysContants.CommonParams.SVER.getValue());
        }
        if (!params.containsKey(KeysContants.CommonParams.AVER.getValue())) {
            throw new CheckParamsException("事件 EVENT_CLICK 缺少必要参数:" + KeysContants.CommonParams.AVER.getValue());
        }
        if (!params.containsKey(KeysContants.CommonParams.LICS.getValue())) {
            throw new CheckParamsException("事件 EVENT_CLICK 缺少必要参数:" + KeysContants.CommonParams.LICS.getValue());
        }
        if (!params.containsKey(KeysContants.CommonParams.UVIP.getValue())) {
            throw new CheckParamsException("事件 EVENT_CLICK 缺少必要参数:" + KeysContants.CommonParams.UVIP.getValue());
        }
        // ASID is the last key. A map passing here has all thirteen keys present, whatever their
        // values.
        if (!params.containsKey(KeysContants.CommonParams.ASID.getValue())) {
            throw new CheckParamsException("事件 EVENT_CLICK 缺少必要参数:" + KeysContants.CommonParams.ASID.getValue());
        }
    }

    /**
     * Gives the event label used in the messages of checkVODPlayParams and checkLivePlayParams.
     * Each of the seven listed constants maps to its own toString(), so for those the result
     * equals eventType.toString(). Any other constant leaves the result null, and string
     * concatenation in the caller writes it as the text null. A null eventType makes the enum
     * switch throw NullPointerException.
     */
    private static String getStr(EventContants.EventType eventType) {
        // Starts as null so that a constant not matched by any case below falls through to the
        // return with null.
        String eventStr = null;
        // Each case breaks after assigning, so exactly one assignment runs for a listed constant.
        // No default branch is present.
        switch (eventType) {
            case EVENT_PLAY:
                eventStr = EventContants.EventType.EVENT_PLAY.toString();
                break;
            case EVENT_HEARTBEAT:
                eventStr = EventContants.EventType.EVENT_HEARTBEAT.toString();
                break;
            case EVENT_SWITCH:
                eventStr = EventContants.EventType.EVENT_SWITCH.toString();
                break;
            case EVENT_BUFFER:
                eventStr = EventContants.EventType.EVENT_BUFFER.toString();
                break;
            case EVENT_HB:
                eventStr = EventContants.EventType.EVENT_HB.toString();
                break;
            case EVENT_DRAG:
                eventStr = EventContants.EventType.EVENT_DRAG.toString();
                break;
            case EVENT_STOP:
                eventStr = EventContants.EventType.EVENT_STOP.toString();
                break;
        }
        // Returns the name for the seven listed types, otherwise null. It is called only while
        // building an exception message.
        return eventStr;
    }
}
