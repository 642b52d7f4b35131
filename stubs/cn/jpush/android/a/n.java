// Stands in for the push SDK's message with a page of content (Q).
package cn.jpush.android.a;

public class n extends c {
	public String Q = "";
}
