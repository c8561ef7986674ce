/*
 * Wraps a ChmDocument behind a document-reader plugin interface. The host sets the native library
 * paths, the listener and the activity, then opens a book and queries navigation through numbered
 * actions. setLibsPath loads the native chm library, and once the static libLoaded flag is set no
 * later call loads it again. openBook creates the document lazily, opens it on a background task
 * and reports the outcome to the static listener. doAction answers queries by writing into the
 * Bundle passed as its result argument, and toFinish drops the document so the next openBook
 * builds a new one.
 */
package com.CyvoFen;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.tencent.mtt.external.reader.IReaderCallbackListener;
import com.tencent.mtt.external.reader.DocumentReader;

import dalvik.system.DexClassLoader;

import java.io.IOException;

public class CyvoFenPlugin implements DocumentReader {
	String libsPath = null;
	String libDir = null;
	ChmDocument document = null;
	/**
	 * Static, so once any instance has loaded the native library, setLibsPath calls on every
	 * instance skip loading.
	 */
	static boolean libLoaded = false;
	static Handler uiHandler = new Handler();
	static Activity activity;
	/**
	 * Static and shared by all instances, so the latest setListener call wins. openBook reports to
	 * whichever listener is set when its progress update runs.
	 */
	static IReaderCallbackListener listener;

	public void addPlugin(final DexClassLoader classLoader, final String path) {

	}

	/**
	 * Answers host queries by filling the Bundle passed as result, and arg1 is not read. A null or
	 * non-Bundle result makes the call a no-op. Actions 301 to 306 read from the document, so
	 * openBook must have been called first.
	 */
	public void doAction(int action, Object arg1, Object result) {
		Bundle bundle = null;
		if (result != null && (result instanceof Bundle)) {
			bundle = (Bundle) result;
		}else {
			return;
		}
		
		switch (action) {
		case 10000: // get reader version
			bundle.putString("version", "1.8");
			break;

		case 10001: // get reader name
			bundle.putString("name", "CyvoFen");
			break;

		case 301:
		{
			String url = bundle.getString("chmUrl");
			String location = document.resolveUrl(url);
			bundle.putString("urlResult", location);
			break;
		}

		case 302:
		{
			String url = bundle.getString("chmUrl");
			document.goTo(url);
			break;
		}

		case 303:
			bundle.putBoolean("canGoPrev", document.canGoPrev());
			break;

		case 304:
			bundle.putBoolean("canGoNext", document.canGoNext());
			break;

		case 305:
			bundle.putString("prev_url", document.getPrevUrl());
			break;

		case 306:
			bundle.putString("next_url", document.getNextUrl());
			break;

		default:
			break;
		}
	}

	public String getVersion() {
		return null;
	}

	public boolean isDocumentTop() {
		return false;
	}

	/**
	 * startHref is not read. The same document is reused across calls until toFinish clears it,
	 * and its libs path is refreshed from the latest setLibsPath before each open.
	 */
	public void openBook(final String bookPath, String startHref) {
		if (document == null) {
			document = new ChmDocument();
		}
		document.setLibsPath(libsPath);
		// Opening runs off the UI thread, and the outcome comes back through publishProgress so
		// the listener is called on the UI thread.
		new AsyncTask<Object, Integer, boolean[]>() {
			// Carries the open result from the background thread to onProgressUpdate; null marks a
			// failed open.
			private String result = null;
			@Override
			protected boolean[] doInBackground(Object... params) {
				// With a null bookPath this returns before publishProgress, so the listener is
				// never called.
				if (document == null || bookPath == null)
					return null;
				try {
					result = document.open(bookPath);
				} catch (IOException e) {
					result = null;
					publishProgress(EditListener.OPEN_FAILED);
					return null;
				}
				// The progress value is not read; onProgressUpdate judges success from result
				// alone.
				publishProgress(0);
				return null;
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				if (listener == null)
					return;
				if (result != null) {
					// Action 19 carries the string that document.open returned; on failure the
					// third argument is OPEN_FAILED instead of 0.
					listener.callbackAction(19, result, 0);
				} else {
					listener.callbackAction(19, null, EditListener.OPEN_FAILED);
				}
			}
		}.execute();
	}

	public void setActivity(Activity activity) {
		this.activity = activity;

	}

	/**
	 * Loads by name from the standard library path first, and if that throws, falls back to
	 * libchmlib.so inside libDir when libDir is non-empty. Errors are printed, not thrown, and
	 * they leave libLoaded false, so a later call tries again.
	 */
	public void setLibsPath(String libDir, String libPath) {
		this.libsPath = libPath;
		this.libDir = libDir;

		if (libLoaded == false) {
			try {
				System.loadLibrary("chmlib");
				libLoaded = true;
			} catch (Throwable t) {
				if (!TextUtils.isEmpty(this.libDir)) {
					try {
						System.load(this.libDir + "/" + "libchmlib.so");
						libLoaded = true;
					} catch (Throwable t2) {
						t2.printStackTrace();
					}
				}
			}
		}

	}

	public void setListener(IReaderCallbackListener cb) {
		listener = cb;
	}

	public void setMainView(View mainView) {
	}

	public void setNightMode(boolean flag) {
	}

	public void setRootView(View view) {
	}

	/**
	 * Only drops the reference; the next openBook builds a new ChmDocument.
	 */
	public void toFinish() {
		document = null;
	}
}
