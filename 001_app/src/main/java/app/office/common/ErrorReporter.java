package app.office.common;

/** Takes the errors met while a workbook is converted: a code, what was being done, the cause. */
public interface ErrorReporter {

    void report(int code, String message, Throwable cause);
}
