package com.tencent.mtt.external.reader.overlay;

import android.content.Context;

/** The overlay view of a plain-text document: its reader pages the text and takes its own taps. */
public class TextReaderView extends ReaderView {

	public TextReaderView(Context context) {
		super(context);
	}
}
