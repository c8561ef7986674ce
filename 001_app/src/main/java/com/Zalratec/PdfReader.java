package com.Zalratec;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;

import com.Zalratec.annotation.AnnoShape;
import com.Zalratec.annotation.AnnotationView;
import com.Zalratec.signature.SignatureInfo;
import com.tencent.pdfium.PDFAnnotation;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The PDF reader engine. PDFium loads its native libraries from libsDir when the system path has none;
 * it opens and draws the pages (PdfScrollView) and finds text (search).
 * It keeps the document's annotations (page index and page rectangle) and placed signatures, answers
 * the overlay's hit tests, scrolls the pages, and hands the reader's events to the host's handler
 * (Message.what one of the EVENT_ codes).
 */
public class PdfReader {
	public static String libsDir = "";

	public static final int EVENT_ANNO_CHANGED = 1;
	public static final int EVENT_ANNO_CLEARED = 2;
	public static final int EVENT_DOCUMENT = 3;
	public static final int EVENT_FIND_FINISHED = 4;
	public static final int EVENT_FONT_CHANGED = 5;
	public static final int EVENT_STRING = 6;
	public static final int EVENT_TOOLBAR = 7;

	private final PdfScrollView scrollView;
	private final AnnotationView annotationView;
	private final Handler events;
	/**
	 * Insertion order is kept, and putting an existing key again keeps its place; the hit test
	 * walks this order backwards, so the latest annotation wins.
	 */
	private final Map<PDFAnnotation, Integer> annotations = new LinkedHashMap<>();
	private final List<SignatureInfo> signatures = new ArrayList<>();
	private boolean annotationMode;
	private boolean toolbarShown;

	public PdfReader(PdfScrollView scrollView, AnnotationView annotationView, Handler events) {
		this.scrollView = scrollView;
		this.annotationView = annotationView;
		this.events = events;
		annotationView.setAxisConverter(scrollView);
		annotationView.setPDFReader(this);
	}

	private void notify(int what, int arg, Object obj) {
		// Queued on the handler's looper, so listeners run on that thread, not on the caller's,
		// and after this call returns.
		Message.obtain(events, what, arg, 0, obj).sendToTarget();
	}

	public void scrollPagesBy(int dx, int dy) {
		scrollView.scrollBy(dx, dy);
	}

	/** Saves a new annotation in the page coordinates of its page. */
	public synchronized void addAnnotation(AnnoShape anno) {
		// The rectangle starts empty and updateAnnotation fills it; the annotation is attached
		// first so updateAnnotation does not call back here.
		PDFAnnotation annotation = new PDFAnnotation(anno.getType(), new RectF(), anno.getStrokeColor());
		anno.setAnnotation(annotation);
		updateAnnotation(anno);
	}

	public synchronized void updateAnnotation(AnnoShape anno) {
		PDFAnnotation annotation = anno.getAnnotation();
		if (annotation == null) {
			addAnnotation(anno);
			return;
		}
		int index = anno.getPageIndex();
		RectF bounds = anno.getBounds();
		// Stored in page units of the shape's page, so the rectangle follows scrolling and width
		// changes.
		PointF start = scrollView.viewToPage(bounds.left, bounds.top, index);
		PointF end = scrollView.viewToPage(bounds.right, bounds.bottom, index);
		annotation.rect = new RectF(start.x, start.y, end.x, end.y);
		annotation.color = anno.getStrokeColor();
		annotations.put(annotation, index);
		scrollView.postInvalidate();
	}

	/** Takes a deleted annotation out of its page. */
	public synchronized void insertAnnotation(AnnoShape anno, PDFAnnotation annotation) {
		annotations.remove(annotation);
		scrollView.postInvalidate();
	}

	/** Opens the annotation under (x, y) for editing, the last drawn first; tells the listener of a miss. */
	public void hitTestAnnotation(float x, float y, AnnotationView.TapMissListener listener) {
		List<Map.Entry<PDFAnnotation, Integer>> entries;
		synchronized (this) {
			// A copy taken under the lock; the loop and loadAnnotation then run without holding
			// it.
			entries = new ArrayList<>(annotations.entrySet());
		}
		for (int i = entries.size() - 1; i >= 0; i--) {
			PDFAnnotation annotation = entries.get(i).getKey();
			int index = entries.get(i).getValue();
			// View rectangles are recomputed from the current scroll on every test.
			if (toView(index, annotation.rect).contains(x, y)) {
				annotationView.loadAnnotation(index, annotation);
				return;
			}
		}
		listener.onTapMiss();
	}

	/** Opens the signature under (x, y) in the signature editor. */
	public boolean hitTestSignature(float x, float y) {
		for (int i = signatures.size() - 1; i >= 0; i--) {
			SignatureInfo info = signatures.get(i);
			if (toView(info.pageIndex, info.rect).contains(x, y)) {
				annotationView.beginPageEdit(info, true);
				return true;
			}
		}
		return false;
	}

	private RectF toView(int index, RectF rect) {
		PointF start = scrollView.pageToView(index, rect.left, rect.top);
		PointF end = scrollView.pageToView(index, rect.right, rect.bottom);
		return new RectF(start.x, start.y, end.x, end.y);
	}

	/** A signature is kept from its first placement on. */
	public void updateSignatureTransform(SignatureInfo info) {
		// contains goes by equals, so placing the same signature again keeps one entry.
		if (!signatures.contains(info)) {
			signatures.add(info);
		}
		scrollView.postInvalidate();
	}

	public void updateSignatureAlpha(SignatureInfo info) {
		updateSignatureTransform(info);
	}

	public void removeSignature(SignatureInfo info) {
		signatures.remove(info);
		scrollView.postInvalidate();
	}

	public boolean isAnnotationMode() {
		return annotationMode;
	}

	public void setAnnotationMode(boolean annotationMode) {
		this.annotationMode = annotationMode;
	}

	public boolean isToolbarShown() {
		return toolbarShown;
	}

	public void toggleToolbar() {
		toolbarShown = !toolbarShown;
		// arg1 is 1 when the toolbar is now shown, 0 when hidden.
		notify(EVENT_TOOLBAR, toolbarShown ? 1 : 0, null);
	}

	public void notifyAnnoChanged(AnnoShape anno) {
		// arg1 carries the annotation type, obj the shape.
		notify(EVENT_ANNO_CHANGED, anno.getType(), anno);
	}

	public void notifyAnnoCleared() {
		notify(EVENT_ANNO_CLEARED, 0, null);
	}

	public void notifyDocumentEvent() {
		notify(EVENT_DOCUMENT, 0, null);
	}

	public void notifyFindFinished() {
		notify(EVENT_FIND_FINISHED, 0, null);
	}

	/**
	 * Finds key in the document through PDFium (its text as UTF-16LE, from the first page on); the find event
	 * carries the number of hits and, per page, their boxes in page coordinates.
	 */
	public void search(String key) {
		// PDFium's text search takes its key as UTF-16LE bytes; the result holds one list of boxes
		// per page.
		ArrayList<ArrayList<Rect>> found = scrollView.pdfium.search(key.getBytes(StandardCharsets.UTF_16LE), 0, 0,
				0, 0, scrollView.document);
		int hits = 0;
		// The hit count sums the boxes of every page; no hits gives 0.
		for (List<Rect> boxes : found) {
			hits += boxes.size();
		}
		notify(EVENT_FIND_FINISHED, hits, found);
	}

	public void notifyFontChanged(int size, String color) {
		notify(EVENT_FONT_CHANGED, size, color);
	}

	public void notifyStringEvent(String message) {
		notify(EVENT_STRING, 0, message);
	}
}
