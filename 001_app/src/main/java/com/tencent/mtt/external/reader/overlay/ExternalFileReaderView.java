/*
 * Reader view base that keeps the caller's Context and offers empty hooks for fullscreen, open,
 * save-name, back, close, result and progress events, for subclasses to override.
 */
package com.tencent.mtt.external.reader.overlay;

import android.content.Context;

public class ExternalFileReaderView extends BaseReaderView {

	public static final String FROM_FILE_READER_QUERY = "?from_file_reader=1";
	public Context context = null;

	public ExternalFileReaderView(Context context) {
		this.context = context;
	}

	public void onFullscreenChanged(boolean isFullscreen) {
	}

	public void onOpenUrl(String url) {
	}

	public void onSaveName(String name) {

	}

	public void onBack() {

	}

	public void onClose() {

	}

	public void onResult(Object arg1, String arg2) {
	}

	public void onProgress(int progress) {
	}
}
