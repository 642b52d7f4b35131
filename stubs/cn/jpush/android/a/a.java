// Stands in for the push SDK's pushed message: its app key, id (c) and text; d_2 says it is to be shown
// as a notification, f_2 that it was.
package cn.jpush.android.a;

import java.io.Serializable;

public class a implements Serializable {
	public String appKey;
	public String c;
	public String text;
	public boolean d_2;
	public boolean f_2;
}
