/*
 * Holds integer key codes as public constants. There are four left swing codes, 808 to 811, and
 * four right swing codes, 804 to 807.
 */
package com.dalnorix.hunan.tcl;

/**
 *	TCL平台预定义的键码
 */
public class TCLKeyCode {
	public static final int TCL_SWING_L1 = 808;
	public static final int TCL_SWING_L2 = 809;
	public static final int TCL_SWING_L3 = 810;
	public static final int TCL_SWING_L4 = 811;
	public static final int TCL_SWING_R1 = 804;
	public static final int TCL_SWING_R2 = 805;
	public static final int TCL_SWING_R3 = 806;
	public static final int TCL_SWING_R4 = 807;
}
