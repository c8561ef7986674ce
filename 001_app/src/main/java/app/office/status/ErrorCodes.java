package app.office.status;

/** Codes handed to an ErrorReporter. */
public final class ErrorCodes {

    /** A part of the workbook could not be written out. */
    public static final int SERIALIZE_ERROR = 3;

    private ErrorCodes() {
    }
}
