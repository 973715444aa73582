/*
 * Logging helpers that tag each Android log line with the calling class, method and line, found by
 * reading the current thread's stack at a fixed depth.
 */
package com.rentera.radrt.smartsocket.util;

import android.os.Build;
import android.util.Log;

public class LinkStatus {
	private static String simpleClassName(StackTraceElement stackTraceElement) {
		String name = stackTraceElement.getClassName();
		// Drops the package part, e.g. "a.b.Foo" gives "Foo"; a name with no dot has idx -1 and is
		// returned whole.
		int idx = name.lastIndexOf(".");
		return name.substring(idx + 1);
	}

	public static void setLogTag(int level) {
		// Stores the level as a decimal string under the key log.tag followed by the caller's
		// simple class name.
		System.setProperty("log.tag." + callerClassName(), Integer.toString(level));
	}

	public static void logAtLevel(int level, String s) {
		Log.println(level, callerTag(), s);
	}

	public static void logAtLevel(int level, String s, Throwable t) {
		Log.println(level, callerTag(), s + '\n' + Log.getStackTraceString(t));
	}

	public static void debug(String s) {
		Log.println(Log.DEBUG, callerTag(), s);
	}

	public static boolean isUnknownManufacturer() {
		return (Build.MANUFACTURER.equals("unknown"));
	}

	/*
	 * Builds a log tag of the form Class.method():line from a fixed stack depth.
	 */
	private static String callerTag() {
		// Depth 4 assumes callerTag is reached directly from one of the public log methods; adding
		// a call layer in between would tag the wrong frame.
		int stackIndex = 4;
		final StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
		final StackTraceElement topOfStack = stackTraceElements[stackIndex];
		final String methodName = topOfStack.getMethodName();
		final int lineNumber = topOfStack.getLineNumber();
		return simpleClassName(topOfStack) + "." + methodName + "():" + lineNumber;
	}

	private static String callerClassName() {
		// The same fixed depth holds here, so this must be reached directly from setLogTag.
		final int stackIndex = 4;
		final StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
		final StackTraceElement topOfStack = stackTraceElements[stackIndex];
		return simpleClassName(topOfStack);
	}
}
