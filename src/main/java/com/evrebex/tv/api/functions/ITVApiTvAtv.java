/*
 * Declares analog TV scanning: start, stop and query a scan, tune a frequency and save a manual
 * result to a channel number, look up frequencies and the channel number range, and pick
 * manual-scan video and audio standards from their option lists. The ResetAction annotation names
 * eventTvScanAtvReset.
 */
package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumAtvScanType;
import com.evrebex.tv.api.aidl.EnumAudioStandard;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.EnumVideoStandard;
import java.util.List;

/**
 * The TvAtv functions that the platform implements and MiddleWareApi hands to TVApiTvAtvService.
 */
@ResetAction(reset = "eventTvScanAtvReset")
public interface ITVApiTvAtv {
    boolean eventTvScanAtvIsScanning();

    boolean eventTvScanAtvStartScan(EnumAtvScanType mode);

    boolean eventTvScanAtvStopScan();

    /**
     * Channel numbers here are plain ints, as are the values read from the min and max getters
     * below.
     */
    boolean eventTvScanAtvSaveManualScanResultToChannel(int chNum);

    boolean eventTvScanAtvSetFrequency(int frequency);

    int eventTvScanAtvGetFrequencyByChannel(int channelNumber);

    int eventTvScanAtvGetMinChNum();

    int eventTvScanAtvGetMaxChNum();

    /**
     * Takes one of the EnumVideoStandard values, the same type that the options list below
     * returns.
     */
    boolean eventTvScanAtvSetManualScanVideoStandard(EnumVideoStandard videoStandard);

    EnumVideoStandard eventTvScanAtvGetManualScanVideoStandard();

    List<EnumVideoStandard> eventTvScanAtvGetVideoStandardOptionsList();

    boolean eventTvScanAtvSetManualScanAudioStandard(EnumAudioStandard audioStandard);

    EnumAudioStandard eventTvScanAtvGetManualScanAudioStandard();

    List<EnumAudioStandard> eventTvScanAtvGetAudioStandardOptionsList();

    boolean eventTvScanAtvReset(EnumResetLevel eLevel);
}
