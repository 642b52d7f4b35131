/*
 * Callback that receives a view once it has finished closing.
 */
package com.valtara.views;

import android.view.View;

public interface SubViewClosedListener {
	public void viewClosed(View v);
}
