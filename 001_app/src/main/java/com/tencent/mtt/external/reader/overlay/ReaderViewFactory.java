/*
 * Lazily created shared factory that holds ReaderSettings and builds reader components, either
 * from a numeric view type or from a file extension. clearInstance or setInstance swap the shared
 * object, and after a clear the next getInstance builds a new one with no settings.
 */
package com.tencent.mtt.external.reader.overlay;

import android.content.Context;

import com.tencent.mtt.external.reader.utils.FileTypeUtils;
import com.tencent.tbs.ug.component.business.ReaderSettings;

public class ReaderViewFactory {

	public static final int VIEW_TYPE_PDF = 1;
	public static final int VIEW_TYPE_CHM = 2;
	public static final int VIEW_TYPE_TXT = 1;
	public static final int VIEW_TYPE_EPUB = 2;
	public static final int VIEW_TYPE_UMD = 3;
	public static final int VIEW_TYPE_IMAGE = 4;
	public static final int VIEW_TYPE_TEXT = 5;
	public static final int VIEW_TYPE_OTHER = 6;
	public static final int VIEW_TYPE_UNKNOWN = 7;
	public static final int VIEW_TYPE_MAX = 8;

	static ReaderViewFactory instance = null;
	private ReaderSettings readerSettings = null;

	public static ReaderViewFactory getInstance() {
		if (instance == null) {
			instance = new ReaderViewFactory();
		}
		return instance;
	}

	public static void clearInstance() {
		// Drops the settings along with the instance; any caller still holding the old factory
		// keeps its reference, but with settings null.
		if (instance != null) {
			if (instance.readerSettings != null) {
				instance.readerSettings = null;
			}
			instance = null;
		}
	}

	public void setSettings(ReaderSettings settings) {
		readerSettings = settings;
	}

	public ReaderSettings getSettings() {
		return readerSettings;
	}

	public static void setInstance(ReaderViewFactory factory) {
		instance = factory;
	}

	public ReaderComponent createReader(Context context, int type) {
		ReaderComponent reader = null;
		// Only type 1 builds a component, a FrameReaderView; every other code, including 2,
		// returns null.
		switch (type) {
		case VIEW_TYPE_PDF:
			reader = new FrameReaderView(context);
			break;
		case VIEW_TYPE_CHM:
		default:
			break;
		}
		return reader;
	}

	/**
	 * Checks run in this order, so an extension matching several FileTypeUtils groups gets the
	 * first match. Unknown extensions return null, and a null ext throws. A .doc is shown as the
	 * HTML page its reader makes, in the chm's web view.
	 */
	public ReaderComponent createReaderByExt(Context context, String ext) {
		ReaderComponent reader = null;
		// Matching ignores case, so PDF or Epub hit these branches; a name with a dot, such as
		// .pdf, matches none of the literal checks.
		if (ext.equalsIgnoreCase("pdf")) {
			reader = new PdfReaderView(context);
		} else if (ext.equalsIgnoreCase("chm") || ext.equalsIgnoreCase("doc")) {
			reader = new CyvoFenView(context);
		} else if (ext.equalsIgnoreCase("epub")) {
			reader = new EpubReaderView(context);
		} else if (FileTypeUtils.isTextFile(ext)) {
			reader = new TextReaderView(context);
		} else if (FileTypeUtils.isTapZoneFile(ext)) {
			reader = new TapZoneReaderView(context);
		} else if (FileTypeUtils.isOtherFile(ext)) {
			reader = new ReaderView(context);
		}
		return reader;
	}
}
