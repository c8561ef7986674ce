package app.office.reader;

/** What a workbook parser asks of the one who reads it. */
public interface ReaderCallback {

    /** Told when the workbook is protected with a password; returns once one was given. */
    interface PasswordRequest {
        /**
         * The parser goes on to decrypt as soon as this returns, so the password must be in place
         * by then.
         */
        void onPasswordRequired();
    }

    /** The receiver of a workbook's globals as the older loader reads them. */
    interface Sink extends PasswordRequest {
    }
}
