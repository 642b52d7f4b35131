// Stands in for the push SDK's download message: ac is the path of the file it downloaded.
package cn.jpush.android.a;

import java.io.File;

public class g extends c {
	public String ac;

	@Override
	public boolean a() {
		return ac != null && new File(ac).isFile();
	}
}
