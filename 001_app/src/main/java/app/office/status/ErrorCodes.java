package app.office.status;

import app.error.ErrorCode;

/** The codes the workbook parts report with. */
public final class ErrorCodes {
    /** A part could not be written as SpreadsheetML. */
    public static final ErrorCode SERIALIZE_ERROR = ErrorCode.WRITE_FAILED;

    /**
     * No instances; the class only holds constants.
     */
    private ErrorCodes() {
    }
}
