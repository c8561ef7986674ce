/*
 * Abstract lifecycle contract with create, show and destroy callbacks.
 */
package com.tencent.mtt.external.reader.overlay;

public abstract class ReaderLifecycle {
	public abstract void onCreate();

	public abstract void onShow();

	public abstract void onDestroy();
}
