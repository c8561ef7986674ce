package com.Zalratec.annotation;

import com.Zalratec.text.BoxAnnotation;
import com.tencent.pdfium.PDFAnnotation;

/**
 * The annotation tools by PDF annotation type: 3 free text, 5 square, 6 circle, 13 stamp text,
 * 15 ink. Other types are not edited.
 */
public class AnnoItem {
    /**
     * Returns null for any other type, so callers must check before use.
     */
    public static AnnoShape create(int type) {
        switch (type) {
            case 3:
                return new BoxAnnotation();
            case 13:
                return new TextAnno();
            case 5:
            case 6:
            case 15:
                return new AnnoShape(type);
            default:
                return null;
        }
    }

    public static int typeOf(PDFAnnotation annotation) {
        return annotation.type;
    }
}
