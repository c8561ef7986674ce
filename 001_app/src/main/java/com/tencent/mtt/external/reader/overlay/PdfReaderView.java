package com.tencent.mtt.external.reader.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.Zalratec.MultiFingerGesture;
import com.Zalratec.PdfEngine;
import com.Zalratec.PdfReader;
import com.Zalratec.PdfScrollView;
import com.Zalratec.annotation.AnnotationView;

import java.io.File;
import java.io.IOException;

/**
 * The overlay view of a PDF document, which no format reader opens: prepare opens config.path with
 * the platform's PdfRenderer for the page count and sizes, lays the pages out (PdfScrollView) under
 * the annotation layer (AnnotationView) and joins them in a PdfReader; then reports the open (19)
 * and the page count (5048, as the OFD reader does). Pages are not drawn: that is PDFium's work.
 */
public class PdfReaderView extends ReaderView {

	/** Open result (callback 19) of a file the renderer does not read. */
	public static final int OPEN_FAILED = -1;

	private PdfScrollView pages;
	private AnnotationView annotations;
	private PdfReader reader;

	public PdfReaderView(Context context) {
		super(context);
	}

	@Override
	public int prepare() {
		int count;
		ParcelFileDescriptor file = null;
		try {
			file = ParcelFileDescriptor.open(new File(config.path), ParcelFileDescriptor.MODE_READ_ONLY);
			// The renderer owns the file from here and closes it with itself.
			PdfRenderer renderer = new PdfRenderer(file);
			file = null;
			count = renderer.getPageCount();
			pages = new PdfScrollView(context, renderer);
			renderer.close();
		} catch (IOException | RuntimeException e) {
			if (file != null) {
				try {
					file.close();
				} catch (IOException ignored) {
				}
			}
			dispatchAction(19, null, OPEN_FAILED);
			return OPEN_FAILED;
		}
		pages.setBackgroundColor(Color.LTGRAY);
		annotations = new AnnotationView(context, new PdfEngine());
		annotations.setScaleGestureDetector(new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener()));
		annotations.setMultiFingerSlipGestureDetector(
				new MultiFingerGesture(ViewConfiguration.get(context).getScaledTouchSlop()));
		reader = new PdfReader(pages, annotations, new Handler(Looper.getMainLooper()));
		FrameLayout.LayoutParams fill = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		container.addView(pages, fill);
		container.addView(annotations, new FrameLayout.LayoutParams(fill));
		notifyLoaded();
		dispatchAction(19, null, 0);
		Bundle pageInfo = new Bundle();
		pageInfo.putInt("cur_page", 1);
		pageInfo.putInt("page_count", count);
		dispatchAction(5048, pageInfo, null);
		return 0;
	}

	public PdfReader getReader() {
		return reader;
	}

	public AnnotationView getAnnotationView() {
		return annotations;
	}
}
