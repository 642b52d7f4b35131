// Stands in for the push SDK's in-app message: how it is shown (B; C x D is its window's size), the
// messages it carries (P) shown every u ms, and the SDK's type and state codes (m, n, x).
package cn.jpush.android.a;

import java.util.ArrayList;

public class c extends a {
	public int B;
	public int C;
	public int D;
	public ArrayList P;
	public int m;
	public int n;
	public int u;
	public int x;

	// whether the message holds a finished download
	public boolean a() {
		return false;
	}
}
