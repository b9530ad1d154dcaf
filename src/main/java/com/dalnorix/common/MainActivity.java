/*
 * Empty Activity subclass that adds no behaviour of its own.
 */
package com.dalnorix.common;

import android.app.Activity;

public class MainActivity extends Activity {
}
