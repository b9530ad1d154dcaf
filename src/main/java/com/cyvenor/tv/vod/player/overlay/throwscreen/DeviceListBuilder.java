/*
 * Builds display copies of the device list the messaging service reports, with names rewritten
 * through DeviceNameMatcher's rules and an ip-based label for devices without a name.
 */
package com.cyvenor.tv.vod.player.overlay.throwscreen;

import com.cyvenor.ipmsg.data.RemoteDevice;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.vod.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceListBuilder {

    public static List<RemoteDevice> buildDeviceList(List<RemoteDevice> sourceDevices) {
        // Returns null, not an empty list, for null or empty input or a missing app context; a
        // list holding only null entries yields an empty list instead.
        if (sourceDevices == null || sourceDevices.size() <= 0
                || AppContext.getContext() == null) {
            return null;
        }
        String unknownNameFormat = AppContext.getContext()
                .getString(R.string.throw_screen_unknown_format);
        List<RemoteDevice> modifiedList = new ArrayList();
        String name;
        String ip;
        for (RemoteDevice sourceDevice : sourceDevices) {
            if (sourceDevice == null) {
                continue;
            }
            name = sourceDevice.name;
            ip = sourceDevice.ip;
            String matchedName = DeviceNameMatcher.matchName(name);
            // The matcher comes back empty only for an empty device name, so such devices are
            // labelled by filling the format with their ip.
            if (StringUtils2.isEmpty(matchedName)) {
                matchedName = String.format(unknownNameFormat, ip);
            }
            modifiedList.add(new RemoteDevice(matchedName, ip,
                    sourceDevice.port, sourceDevice.version));
        }
        return modifiedList;
    }
}
