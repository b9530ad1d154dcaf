/*
 * Declares an empty interface; UpgradeChecker only stores instances of it and sets its field back
 * to null.
 */
package com.cyvenor.tv.upgrade.download;

public interface UpgradeCallback {
}
