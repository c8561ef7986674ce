package com.tencent.mtt.external.reader.overlay;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * What an overlay ReaderView works with: the reader's mode and full-screen state and, for a
 * document its format reader hands over as a page (a URL), the web view the page loads in. Busy
 * while that page loads.
 */
public class ReaderViewImplementor {

	public ReaderWebView view;
	private int mode = BaseReaderView.MODE_DEFAULT;
	private boolean fullscreen;
	private boolean busy;

	/** Puts the web view, made once, into container. */
	public void attach(FrameLayout container, Context context) {
		if (view == null)
			view = new ReaderWebView(context, this);
		// A view has only one parent, so it is moved from any earlier one; attaching it again to
		// the same container does nothing.
		if (view.getParent() != container) {
			if (view.getParent() != null)
				((ViewGroup) view.getParent()).removeView(view);
			container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * attach must come first, since view is null before it and again after release.
	 */
	public void load(String url) {
		busy = true;
		view.loadUrl(url);
	}

	void onPageFinished() {
		// Every finished page, a followed link included, clears busy.
		busy = false;
	}

	public boolean isBusy() {
		return busy;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public boolean isFullscreen() {
		return fullscreen;
	}

	public void setFullscreen(boolean fullscreen) {
		this.fullscreen = fullscreen;
	}

	public void release() {
		if (view != null) {
			view.destroy();
			view = null;
		}
		busy = false;
	}
}
