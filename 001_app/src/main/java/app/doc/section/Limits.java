package app.doc.section;

/**
 * Slots of the document statistics arrays: the character classes DocxUnitUtils.countCharClasses
 * counts (characters, words, bytes), then drawings and tables, which layout nodes add up and hand
 * to ReaderContext (addCharCount, addWordCount, addByteCount, addImageCount, addTableCount).
 */
public class Limits {
    /**
     * drawingIndex and ROOT are fixed at 3 and 4, so these three indices must stay distinct and
     * within 0 to 2.
     */
    public static final int CHAR_COUNT = DocxUnitUtils.CHAR_COUNT;
    public static final int WORD_COUNT = DocxUnitUtils.WORD_COUNT;
    public static final int BYTE_COUNT = DocxUnitUtils.BYTE_COUNT;
    /** The three character classes, in the order of the field setters (first, second, third). */
    public static final int FIELD_FIRST = CHAR_COUNT;
    public static final int FIELD_SECOND = WORD_COUNT;
    public static final int FIELD_THIRD = BYTE_COUNT;
    public static final int FIELD_COUNT = 3;
    public static final int charClassCount = FIELD_COUNT;
    /** Drawings (pictures, shapes) of a paragraph. */
    public static final int drawingIndex = 3;
    /** Tables: a table layout counts itself here. */
    public static final int ROOT = 4;
    /** Length of a full statistics array. */
    public static final int SIZE = 5;
    /**
     * SLOT_COUNT and countSize are only other names for SIZE, as charClassCount is for
     * FIELD_COUNT.
     */
    public static final int SLOT_COUNT = SIZE;
    public static final int countSize = SIZE;
}
