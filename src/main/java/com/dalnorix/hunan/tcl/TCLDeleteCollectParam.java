/*
 * Declares an empty public class with no fields or methods.
 */
package com.dalnorix.hunan.tcl;

public class TCLDeleteCollectParam {
}
