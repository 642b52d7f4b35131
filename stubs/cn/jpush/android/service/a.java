// Stands in for the push SDK's network state: b is whether the device is online, as last seen.
package cn.jpush.android.service;

public class a {
	public static boolean b;
}
