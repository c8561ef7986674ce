package org.apache.poi.hwpf.usermodel;

import org.apache.poi.hwpf.HWPFDocumentCore;
import org.apache.poi.hwpf.model.Colorref;
import org.apache.poi.hwpf.model.FontTable;
import org.apache.poi.hwpf.sprm.SprmOperation;

/**
 * Reads what a character run holds but the library keeps to its own package: the run's resolved
 * character properties, the font names its font indexes stand for, whether it sets its own shading
 * and its underline colour (sprmCCvUl).
 */
public final class CharacterRunAccess {
    /**
     * sprmCShd; only its presence is tested.
     */
    private static final short SPRM_CSHD = (short) 0xCA71;
    /**
     * sprmCCvUl; its operand is the underline colour.
     */
    private static final short SPRM_CCV_UL = (short) 0x6877;

    private CharacterRunAccess() {
    }

    public static CharacterProperties properties(CharacterRun run) {
        // Returns the run's own properties object, so changes to it show in the run.
        return run._props;
    }

    /** The run's own character sprms set its shading. */
    public static boolean hasSprmCShd(CharacterRun run) {
        // Only the run's direct sprms count; shading that comes from a style does not.
        return run._chpx != null && run._chpx.findSprm(SPRM_CSHD) != null;
    }

    /** The underline colour the run sets, null when it sets none. */
    public static Colorref getUnderlineColor(CharacterRun run) {
        SprmOperation op = run._chpx != null ? run._chpx.findSprm(SPRM_CCV_UL) : null;
        // The operand's int is read as a Colorref.
        return op != null ? new Colorref(op.getOperand()) : null;
    }

    /** The document the run is read from. */
    public static HWPFDocumentCore document(CharacterRun run) {
        return run.getDocument();
    }

    /** The font name of a font index (ftc) in the run's document, null when it has none. */
    public static String fontName(CharacterRun run, int ftc) {
        // A run without a document, or a document without a font table, gives null.
        FontTable fonts = run.getDocument() != null ? run.getDocument().getFontTable() : null;
        return fonts != null ? fonts.getMainFont(ftc) : null;
    }
}
