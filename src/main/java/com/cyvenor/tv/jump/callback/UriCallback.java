package com.cyvenor.tv.jump.callback;

import android.net.Uri;

/**
 * Used for passing the uri that to load launch page.
 */
public interface UriCallback {
    /**
     * Called with the resolved uri.
     *
     * @param uri uri of resolve, may be null.
     */
    void onUriResolved(Uri uri);
}
