// Stands in for the push SDK's string check: is a string missing or blank.
package cn.jpush.android.c;

public class r {
	public static boolean a(String s) {
		return s == null || s.trim().length() == 0;
	}
}
