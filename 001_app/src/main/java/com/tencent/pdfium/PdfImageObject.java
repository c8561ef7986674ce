package com.tencent.pdfium;

/**
 * An image object of a page found in a rectangle, made by the native PDFium.getImageObject.
 */
public class PdfImageObject {
}
