/*
 * Abstract checker bound to one file path; subclasses drive it through start, stop and cancel and
 * can report results through the ResultListener or the ReaderEventSink set beforehand.
 */
package com.tencent.mtt.external.reader.overlay;

public abstract class ReaderChecker {

	private static final String TAG = "ReaderCheck";
	public static final int STATE_NONE = 0;
	public static final int STATE_CHECKED = 1;

	protected String filePath = null;

	public ReaderChecker(String path) {
		filePath = path;
	}

	protected ResultListener resultListener = null;
	public ReaderEventSink checkCallback = null;

	public interface ResultListener {
		public void onResult(int what, int status, Object object);
	}

	public final void setResultListener(ResultListener listener) {
		resultListener = listener;
	}

	public final void setCheckCallback(ReaderEventSink sink) {
		this.checkCallback = sink;
	}

	public abstract void start();

	public abstract void stop();

	public abstract void cancel();

	public abstract String getPath();

	public abstract String getName();

	public abstract String getTag();

}
