/*
 * Serializable volume reply for a getAppState request, tagged with stateType playerVolume and
 * carrying the current volume as text.
 */
package com.dalnorix.hunan.hwairsharing.data;

import com.dalnorix.hunan.hwairsharing.config.HWAirSharingConfig;

import java.io.Serializable;

public class VolumeInfo implements Serializable{
    private static final long serialVersionUID = 1L;

    private String respondAction = HWAirSharingConfig.ACTION_GET_APP_STATE;

    private String stateType = HWAirSharingConfig.TYPE_PLAYER_VOLUME;

    private String currentVolume = "";

    public String getCurrentVolume(){
        return currentVolume;
    }

    public VolumeInfo(int currentVolume1){
        // The int is stored as its decimal string, so a volume of 35 becomes "35".
        currentVolume = String.valueOf(currentVolume1);
    }

    @Override
    public String toString() {
        return "当前的VolumeInfo为"
                + "currentVolume=" + currentVolume;
    }
}
