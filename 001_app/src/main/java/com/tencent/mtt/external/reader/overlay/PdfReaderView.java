package com.tencent.mtt.external.reader.overlay;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.Zalratec.MultiFingerGesture;
import com.Zalratec.PdfEngine;
import com.Zalratec.PdfReader;
import com.Zalratec.PdfScrollView;
import com.Zalratec.annotation.AnnotationView;
import com.tencent.pdfium.PDFium;

/**
 * The overlay view of a PDF document, which no format reader opens: prepare opens config.path with
 * PDFium (no password), lays the pages out (PdfScrollView, which has PDFium render them) under the
 * annotation layer (AnnotationView) and joins them in a PdfReader; then reports the open (19) and
 * the page count (5048, as the OFD reader does).
 */
public class PdfReaderView extends ReaderView {

	/** Open result (callback 19) of a file PDFium does not open. */
	public static final int OPEN_FAILED = -1;

	private PdfScrollView pages;
	private AnnotationView annotations;
	private PdfReader reader;

	public PdfReaderView(Context context) {
		super(context);
	}

	@Override
	public int prepare() {
		PDFium pdfium = new PDFium();
		long document;
		try {
			// A throw from PDFium is treated like a 0 handle.
			document = pdfium.openDocument(config.path, "");
		} catch (RuntimeException e) {
			document = 0;
		}
		// A 0 handle means no document. The failure goes to the host as callback 19 and is also
		// returned.
		if (document == 0) {
			dispatchAction(19, null, OPEN_FAILED);
			return OPEN_FAILED;
		}
		int count = pdfium.getPageCount(document);
		pages = new PdfScrollView(context, pdfium, document);
		pages.setBackgroundColor(Color.LTGRAY);
		annotations = new AnnotationView(context, new PdfEngine());
		annotations.setScaleGestureDetector(new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener()));
		annotations.setMultiFingerSlipGestureDetector(
				new MultiFingerGesture(ViewConfiguration.get(context).getScaledTouchSlop()));
		reader = new PdfReader(pages, annotations, new Handler(Looper.getMainLooper()));
		FrameLayout.LayoutParams fill = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Pages go first with annotations over them, both filling the container.
		container.addView(pages, fill);
		container.addView(annotations, new FrameLayout.LayoutParams(fill));
		// Marked loaded before the host hears callback 19.
		notifyLoaded();
		dispatchAction(19, null, 0);
		Bundle pageInfo = new Bundle();
		// Pages are numbered from 1 in this report.
		pageInfo.putInt("cur_page", 1);
		pageInfo.putInt("page_count", count);
		dispatchAction(5048, pageInfo, null);
		return 0;
	}

	@Override
	public void release() {
		// The pages are closed before the base release; a second call skips this step.
		if (pages != null) {
			pages.close();
			pages = null;
		}
		super.release();
	}

	public PdfReader getReader() {
		return reader;
	}

	public AnnotationView getAnnotationView() {
		return annotations;
	}
}
