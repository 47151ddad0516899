/*
 * A single mutable static class name shared app-wide; nothing here sets it.
 */
package com.lanravo.mallLib.MaMaHelp.utils;

public class CrashHandler {

	public static String current_classname;
}
