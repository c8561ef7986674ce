package app.error;

import android.os.Bundle;

/**
 * Result codes of the office engines (load, parse, save, modify). 0 is success; the rest are
 * negative and sent to the host as "errcode" (PptxReaderWrapper: callback 19 and 210).
 */
public enum ErrorCode {
    /**
     * NONE, OK and SUCCESS share 0, so test success with getCode() == 0 and not by comparing
     * constants.
     */
    NONE(0),
    OK(0),
    SUCCESS(0),
    /** Not reported: the operation stops without telling the user. */
    SILENT(1),
    WARNING(2),
    /** Returned where an engine does not do the asked job (RtfParser.exportImage). */
    Y(3),
    UNKNOWN(-1),
    UNKNOWN_ERROR(-2),
    UNEXPECTED(-3),
    CANCELLED(-4),
    FILE_NOT_FOUND(-5),
    FILE_MISSING(-6),
    MISSING_DOCUMENT(-7),
    IO_ERROR(-8),
    OPEN_FAILED(-9),
    PARSE_ERROR(-10),
    PARSE_FAILED(-11),
    SHEET_PARSE_FAILED(-12),
    DRAWING_PARSE_FAILED(-13),
    NO_SHEETS(-14),
    OUT_OF_MEMORY(-15),
    ENCRYPTED(-16),
    XLSX_ENCRYPTED(-17),
    PASSWORD_REQUIRED(-18),
    PASSWORD_UNSUPPORTED(-19),
    DECRYPT_FAILED(-20),
    OFFICE_XML(-21),
    READ_ONLY(-22),
    MODIFY_ERROR(-23),
    FLUSH_ERROR(-24),
    SAVE_FAILED(-25),
    SAVE_OUT_OF_MEMORY(-26),
    WRITE_FAILED(-27);

    private final int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The code as the host receives it: "errcode" and "errname". */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("errcode", code);
        // errname tells apart constants that share a code, such as NONE, OK and SUCCESS, which
        // errcode cannot.
        bundle.putString("errname", name());
        return bundle;
    }
}
