/*
 * Contract for overlay views that close asynchronously and report back.
 */
package com.valtara.views;

public interface SubView {
	public void closeView(SubViewClosedListener listener);

	public SubView newInstance();
}
