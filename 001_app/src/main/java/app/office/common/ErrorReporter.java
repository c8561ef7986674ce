package app.office.common;

import app.error.ErrorCode;

/** Where the parts of a workbook report an error they recover from. */
public interface ErrorReporter {
    void report(ErrorCode code, String message, Throwable error);
}
