/*
 * Declares equalizer and sound-mode calls: a mode pair, per-band gain and range setters with a
 * band read that returns an EntityEqBand, curve values addressed by band plus key point, and
 * selection among the listed sound mode ids. The ResetAction annotation names eventSoundEqReset,
 * declared last.
 */
package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EntityEqBand;
import com.evrebex.tv.api.aidl.EnumCurveKeyPoint;
import com.evrebex.tv.api.aidl.EnumEqBand;
import com.evrebex.tv.api.aidl.EnumModeOptionId;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.EnumSoundEqMode;
import java.util.List;

/**
 * The SoundEq functions that the platform implements and MiddleWareApi hands to TVApiSoundEqService.
 */
@ResetAction(reset = "eventSoundEqReset")
public interface ITVApiSoundEq {
    EnumSoundEqMode eventSoundEqGetMode();

    boolean eventSoundEqSetMode(EnumSoundEqMode mode);

    EntityEqBand eventSoundEqGetBand(EnumEqBand eqBand);

    boolean eventSoundEqSetBand(EnumEqBand bandName, int bandGain);

    /**
     * Has no getter of its own; the only read path for band data in this interface is
     * eventSoundEqGetBand.
     */
    boolean eventSoundEqSetBandRange(EnumEqBand bandName, int maxRange);

    /**
     * Curve values are keyed by band and key point together, so the getter below takes the same
     * pair.
     */
    boolean eventSoundEqSetCurveValue(EnumEqBand bandName, EnumCurveKeyPoint keyPoint, int value);

    int eventSoundEqGetCurveValue(EnumEqBand bandName, EnumCurveKeyPoint keyPoint);

    /**
     * Takes no arguments, so which mode's data it commits is not passed in.
     */
    boolean eventCommitCurrentSoundModeDataAsDefault();

    boolean eventSetCurrentSoundMode(EnumModeOptionId soundModeID);

    EnumModeOptionId eventGetCurrentSoundMode();

    List<EnumModeOptionId> eventGetSoundModeOptions();

    boolean eventSoundEqReset(EnumResetLevel level);
}
