package com.tencent.pdfium;

/**
 * An image of a page, made by the native PDFium.getImage.
 */
public class PdfImage {
}
