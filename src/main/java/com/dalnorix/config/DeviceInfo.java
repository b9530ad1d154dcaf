/*
 * Tells which build variant and device the app runs on. The variant checks compare one fixed inner
 * name with the factory inner name that XmlConfig has loaded into its settings, so
 * XmlConfig.configData must be loaded before any of them is called. Version and agent strings are
 * assembled from MgtvVersion, which must already have been set up from the same settings. The MAC
 * address is looked up once and then cached.
 */
package com.dalnorix.config;

import android.os.Build;


import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device and the build variant it runs: MAC address, app version and, for each operator or
 * factory build the code knows, whether this build is that one (by the factory inner name of the
 * build's settings).
 */
public class DeviceInfo {
	/**
	 * Null until the first getMac call; after that it holds the result, which is empty if no
	 * address was found.
	 */
	private static String mac;

	/**
	 * If factoryInnerName is null, equalsIgnoreCase returns false, so every variant check answers
	 * false.
	 */
	private static boolean is(String innerName) {
		return innerName.equalsIgnoreCase(XmlConfig.configData.factoryInnerName);
	}

	/** The wired (else wireless) MAC address, upper case with colons; empty when none is found. */
	public static String getMac() {
		if (mac == null) {
			// The cache is set to empty before the search, so a failed or throwing search is not
			// run again on later calls.
			mac = "";
			try {
				// All interfaces are searched for eth0 before any for wlan0, so a wired address
				// wins when both exist.
				for (String name : new String[]{"eth0", "wlan0"}) {
					for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
						byte[] addr = ni.getHardwareAddress();
						// Only 6-byte hardware addresses count; interfaces with none, or with
						// another length, are skipped.
						if (name.equals(ni.getName()) && addr != null && addr.length == 6) {
							StringBuilder sb = new StringBuilder();
							for (byte b : addr) {
								// Each byte becomes two upper-case hex digits, and negative bytes
								// come out unsigned, so bytes 0x0A and -1 give "0A:FF".
								sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
							}
							mac = sb.toString();
							// The first match ends the whole search, so later interfaces are never
							// looked at.
							return mac;
						}
					}
				}
			} catch (Exception ignored) {
			}
		}
		return mac;
	}

	/** The app version with the build's factory and channel, e.g. 5.2.1.900011009.mango. */
	public static String getMGTVVersion() {
		return MgtvVersion.getVersion() + "." + MgtvVersion.getFactory() + "." + MgtvVersion.mgtvChannelName;
	}

	public static String getSimplifyVer() {
		return MgtvVersion.getVersion();
	}

	public static String getFactory() {
		return MgtvVersion.getFactory();
	}

	public static String getUserAgent() {
		// For version 5.2.1 this gives "hunan/5.2.1 (Android " plus the OS release, "; ", the
		// model and ")".
		return "hunan/" + MgtvVersion.getVersion() + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
	}

	/**
	 * Like all the checks below, this ignores case, so an inner name of "fjyd" also counts as
	 * FJYD.
	 */
	public static boolean isFJYD() {
		return is("FJYD");
	}

	public static boolean isJLLT() {
		return is("JLLT");
	}

	public static boolean isSDLT() {
		return is("SDLT");
	}

	public static boolean isSDLT_HMD() {
		return is("SDLT_HMD");
	}

	public static boolean isHMD() {
		return is("HMD");
	}

	public static boolean isHMDH7() {
		return is("HMDH7");
	}

	public static boolean isFactoryCH() {
		return is("CH");
	}

	public static boolean isFactoryTCL() {
		return is("TCL");
	}

	public static boolean isTclBox() {
		return is("TCL_BOX");
	}

	public static boolean isTclMango() {
		return is("TCL_MANGO");
	}

	public static boolean isTCLALLBILL_1() {
		return is("TCLALLBILL_1");
	}

	public static boolean isTCL_NOLICENCE_ALLBILL() {
		return is("TCL_NOLICENCE_ALLBILL");
	}

	public static boolean isTCLLH_RT2982() {
		return is("TCLLH_RT2982");
	}

	public static boolean isJianPuZhai() {
		return is("JPZ");
	}

	public static boolean isJPZGD_PND() {
		return is("JPZGD_PND");
	}

	public static boolean isJSDX() {
		return is("JSDX");
	}

	public static boolean isBDYB() {
		return is("BDYB");
	}

	public static boolean isHLZH_SC() {
		return is("HLZH_SC");
	}

	public static boolean isHunanTT() {
		return is("HUNANTT");
	}

	public static boolean isYNTT() {
		return is("YNTT");
	}

	public static boolean isKONKA() {
		return is("KONKA");
	}

	public static boolean isKLWS() {
		return is("KLWS");
	}

	public static boolean isMANGO_DOWNLOAD() {
		return is("MANGO_DOWNLOAD");
	}

	public static boolean isMango() {
		return is("MANGO");
	}

	public static boolean isSHYD() {
		return is("SHYD");
	}

	public static boolean isSWT() {
		return is("SWT");
	}

	public static boolean isXiaoMi() {
		return is("XIAOMI");
	}

	public static boolean isZW() {
		return is("ZW");
	}

	public static boolean isAoShi() {
		return is("AOSHI");
	}
}
