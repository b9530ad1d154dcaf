package com.cyvenor.tv.lib.jumper.burrow.factory;

import android.net.Uri;
import android.os.Bundle;

/**
 * Builds the extras a target app reads from the jump URI.
 */
public interface IJumpParam {
    Bundle getBundle(Uri uri);
}
