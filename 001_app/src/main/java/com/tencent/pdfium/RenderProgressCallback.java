package com.tencent.pdfium;

/**
 * Handed to the native PDFium.renderPageProgressive, which calls back into it while it renders.
 */
public interface RenderProgressCallback {
}
