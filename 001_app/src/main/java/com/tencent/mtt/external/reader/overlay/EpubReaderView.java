package com.tencent.mtt.external.reader.overlay;

import android.content.Context;
import android.os.Bundle;

/**
 * The overlay view of an epub book: once the book opens, the host hears of it with the book's
 * chapter count, title and author (the reader's action 47) on the open callback (19).
 */
public class EpubReaderView extends ReaderView {

	public EpubReaderView(Context context) {
		super(context);
	}

	@Override
	protected boolean handleAction(int what, Object arg1, Object arg2) {
		// Only an open callback with null arg1 and result 0 is taken; anything else goes on
		// unchanged.
		if (what != 19 || arg1 != null || !Integer.valueOf(0).equals(arg2))
			return false;
		Bundle request = new Bundle();
		request.putBoolean("GetCover", true);
		Bundle info = new Bundle();
		// info goes to the reader first, then to the host as arg1 of callback 19.
		dispatchAction2(47, request, info);
		dispatchAction(19, info, arg2);
		return true;
	}
}
