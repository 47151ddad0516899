/*
 * A single mutable static name visible to the whole app; nothing here sets or clears it.
 */
package com.lanravo.mallLib.MaMaHelp.utils;

public class ActivityTracker {

	public static String currentActivity;
}
