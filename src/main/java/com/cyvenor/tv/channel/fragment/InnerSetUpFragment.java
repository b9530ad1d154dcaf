package com.cyvenor.tv.channel.fragment;

/**
 * The Settings tab on systems without their own setup (every flavor but the OS one): the same
 * rows, less the system's play settings page, which such a system does not have; playback is set
 * in the player's own menu.
 */
public class InnerSetUpFragment extends SetUpFragment {

    @Override
    protected boolean hasOsPlaySetting() {
        return false;
    }
}
