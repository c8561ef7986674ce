package com.tencent.mtt.external.reader.overlay;

import android.content.Context;

import com.tencent.mtt.external.reader.IReaderCallbackListener;

/**
 * The overlay view of an open document, between the component and the document's format reader:
 * the reader reports to it (it is the reader's listener), and what it does not take itself
 * (handleAction, onTapZone) goes on to the host listener; its own reports (dispatchAction) go to
 * the host too, its actions for the reader (dispatchAction2) to the action listener. The
 * implementor holds the view's state and, for a document its reader hands over as a page, the web
 * view the page loads in; the delegate holds its touch lock.
 */
public class ReaderView extends ExternalFileReaderView implements IReaderCallbackListener {

	protected final ReaderViewImplementor implementor = new ReaderViewImplementor();
	protected final ReaderViewDelegate delegate = new ReaderViewDelegate();
	private IReaderCallbackListener host;

	public ReaderView(Context context) {
		super(context);
		// Each view starts with a config of its own.
		setConfig(new ReaderConfig());
	}

	/** The host's listener: it gets the view's reports and the callbacks the view does not take. */
	public final void setHostListener(final IReaderCallbackListener host) {
		this.host = host;
		// host must not be null, since the handler calls it unchecked. Every report sent up counts
		// as handled.
		setActionHandler(new ActionHandler() {
			@Override
			public boolean handle(int what, Object arg1, Object arg2) {
				host.callbackAction(what, arg1, arg2);
				return true;
			}
		});
	}

	/** A callback of the reader the view takes itself; false hands it on to the host. */
	protected boolean handleAction(int what, Object arg1, Object arg2) {
		return false;
	}

	/** A tap on the page (view coordinates) the view does not take itself goes to the host. */
	protected void onTapZone(int x, int y) {
		// Without a host listener, taps are dropped. The same holds for the scroll, scale and
		// open-failure calls below.
		if (host != null)
			host.onSingleTap(x, y);
	}

	/** The document is shown. */
	protected void notifyLoaded() {
		config.loaded = true;
	}

	@Override
	public void release() {
		// The web view is destroyed before the base release.
		implementor.release();
		super.release();
	}

	@Override
	public void callbackAction(int action, Object arg, Object result) {
		// Subclasses see each reader callback first; false passes it to the host unchanged.
		if (!handleAction(action, arg, result))
			dispatchAction(action, arg, result);
	}

	@Override
	public void onSingleTap(int x, int y) {
		onTapZone(x, y);
	}

	@Override
	public void notifyScrollThumbRatio(float ratio) {
		if (host != null)
			host.notifyScrollThumbRatio(ratio);
	}

	@Override
	public void onScrollBegin(float ratio) {
		if (host != null)
			host.onScrollBegin(ratio);
	}

	@Override
	public void onScroll(float ratio) {
		if (host != null)
			host.onScroll(ratio);
	}

	@Override
	public void onScrollEnd(float ratio) {
		if (host != null)
			host.onScrollEnd(ratio);
	}

	@Override
	public void onScaleBegin(float scale) {
		if (host != null)
			host.onScaleBegin(scale);
	}

	@Override
	public void onScaleEnd(float scale) {
		if (host != null)
			host.onScaleEnd(scale);
	}

	@Override
	public void openBookFailed() {
		if (host != null)
			host.openBookFailed();
	}
}
