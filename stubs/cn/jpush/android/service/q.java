// Stands in for the push SDK's reports about packages: one line telling that a package came or went.
package cn.jpush.android.service;

public class q {
	public static String a(String packageName) {
		return "installed " + packageName;
	}

	public static String b(String packageName) {
		return "removed " + packageName;
	}
}
