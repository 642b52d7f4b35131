// Stands in for the push SDK's short-named logger: a() verbose, b() debug, c() info, e() warn, i() error,
// each logging where it was called from; b(tag, text) logs the text under the tag.
package cn.jpush.android.c;

import android.util.Log;

public class l {
	public static void a() {
		log(Log.VERBOSE);
	}

	public static void b() {
		log(Log.DEBUG);
	}

	public static void b(String tag, String text) {
		Log.d(tag, text);
	}

	public static void c() {
		log(Log.INFO);
	}

	public static void e() {
		log(Log.WARN);
	}

	public static void i() {
		log(Log.ERROR);
	}

	private static void log(int priority) {
		StackTraceElement at = new Throwable().getStackTrace()[2];
		Log.println(priority, "push", at.getClassName() + "." + at.getMethodName() + ":" + at.getLineNumber());
	}
}
