/*
 * Base for reader parts: each supplies a container, prepare and release, and sends numbered
 * actions to an optional ActionHandler.
 */
package com.tencent.mtt.external.reader.overlay;

import android.widget.FrameLayout;

public abstract class ReaderComponent {

	public ReaderComponent() {
		this.kindId = 1;
		this.sizeX = 2;
		this.sizeY = 1;
		this.sizeX1 = 2;
	}

	final int kindId;
	final int sizeX;
	final int sizeY;
	final int sizeX1;
	ActionHandler actionHandler = null;

	public final void setActionHandler(ActionHandler handler) {
		actionHandler = handler;
	}

	public final void dispatchAction(int what, Object arg1, Object arg2) {
		// A missing handler drops the action; the handler's boolean result is ignored.
		if (actionHandler != null) {
			actionHandler.handle(what, arg1, arg2);
		}
	}

	public abstract int prepare();

	public abstract void release();

	public abstract FrameLayout getContainer();

	public void onPause() {
	};

}
