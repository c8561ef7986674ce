/*
 * Reader component that owns a new FrameLayout and, after prepare, reports that layout's size and
 * margins from its layout params.
 */
package com.tencent.mtt.external.reader.overlay;

import android.content.Context;
import android.widget.FrameLayout;

public class FrameReaderView extends ReaderComponent {

	public FrameReaderView(Context context) {
		container = new FrameLayout(context);

	}

	FrameLayout container = null;
	FrameLayout.LayoutParams layoutParams = null;

	@Override
	public FrameLayout getContainer() {
		return container;
	}

	@Override
	public int prepare() {
		// The cast throws unless the params are FrameLayout.LayoutParams; null params make every
		// getter below return 0.
		layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
		return 0;
	}

	@Override
	public void release() {
		// After release the container is null, so getContainer returns null and a later prepare
		// would throw.
		if (container != null) {
			container.removeAllViews();
		}
		container = null;
	}

	public int getBottomMargin() {
		return layoutParams != null ? layoutParams.bottomMargin : 0;
	}

	public int getHeight() {
		// Values come from the params captured in prepare, so width and height may be -1 or -2 for
		// match or wrap.
		return layoutParams != null ? layoutParams.height : 0;
	}

	public int getLeftMargin() {
		return layoutParams != null ? layoutParams.leftMargin : 0;
	}

	public int getRightMargin() {
		return layoutParams != null ? layoutParams.rightMargin : 0;
	}

	public int getTopMargin() {
		return layoutParams != null ? layoutParams.topMargin : 0;
	}

	public int getWidth() {
		return layoutParams != null ? layoutParams.width : 0;
	}

	public void onOrientationChanged(int orientation) {

	}

	public void onSizeChanged(int orientation) {

	}

}
