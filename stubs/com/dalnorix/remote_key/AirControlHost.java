/*
 * Stand-in for the air-control (air mouse) host: the app registers its listeners here and the
 * device's air-control service sends them its keys and text. There is no such device on this
 * machine, so it keeps the listeners and sends nothing.
 */
package com.dalnorix.remote_key;

import java.util.ArrayList;

public class AirControlHost {
    private static final ArrayList<IAirCommandListener> listeners = new ArrayList<IAirCommandListener>();

    public static synchronized void registerAirCommandListener(IAirCommandListener listener) {
        listeners.add(listener);
    }

    public static synchronized void unregisterAirCommandListener(IAirCommandListener listener) {
        listeners.remove(listener);
    }
}
