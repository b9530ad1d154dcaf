/*
 * Checks that MainActivity is declared in the manifest and that a full Robolectric start leaves it
 * running rather than finishing.
 */
package com.dalnorix.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The legacy client's plain MainActivity (nothing of its own): its manifest entry starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void itsManifestEntryStartsIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // resolveActivity gives null when no manifest entry matches the explicit component, so a
        // non-null result proves the declaration.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        assertFalse(Robolectric.buildActivity(MainActivity.class, intent).setup().get().isFinishing());
    }
}
