package com.hfdocument.docxreader.docx2html.model.shape;

/**
 * Shape type numbers of the binary drawing format (an RTF shape's shapeType property) and the
 * DrawingML preset geometry names they stand for.
 */
public class TxShapeTypes {
    /**
     * 24 slots cover types 0 to 23. Numbers that have no name, such as 0, 14 and 21, stay null.
     */
    private static final String[] NAMES = new String[24];

    static {
        NAMES[1] = "rect";
        NAMES[2] = "roundRect";
        NAMES[3] = "ellipse";
        NAMES[4] = "diamond";
        NAMES[5] = "triangle";
        NAMES[6] = "rtTriangle";
        NAMES[7] = "parallelogram";
        NAMES[8] = "trapezoid";
        NAMES[9] = "hexagon";
        NAMES[10] = "octagon";
        NAMES[11] = "plus";
        NAMES[12] = "star5";
        NAMES[13] = "rightArrow";
        NAMES[16] = "cube";
        NAMES[20] = "line";
        NAMES[22] = "can";
        NAMES[23] = "donut";
    }

    /** The preset name of a shape type, or null for a type without one. */
    public static String typeName(int shapeType) {
        // A type outside the table gives null instead of throwing.
        if (shapeType < 0 || shapeType >= NAMES.length) return null;
        return NAMES[shapeType];
    }
}
