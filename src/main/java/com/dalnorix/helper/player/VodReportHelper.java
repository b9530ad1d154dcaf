/*
 * Declares an empty helper class with no fields or methods.
 */
package com.dalnorix.helper.player;

public class VodReportHelper {}
