// Stands in for the push SDK's logger: each call logs, at its level, where it was called from.
package cn.jpush.android.util;

import android.util.Log;

public class Logger {
	public static void verbose() {
		log(Log.VERBOSE);
	}

	public static void debug() {
		log(Log.DEBUG);
	}

	public static void info() {
		log(Log.INFO);
	}

	public static void warn() {
		log(Log.WARN);
	}

	public static void error() {
		log(Log.ERROR);
	}

	private static void log(int priority) {
		StackTraceElement at = new Throwable().getStackTrace()[2];
		Log.println(priority, "push", at.getClassName() + "." + at.getMethodName() + ":" + at.getLineNumber());
	}
}
