package app.error;

/** An engine failure carrying its ErrorCode (read as code or errorCode) and a message. */
public class SheetException extends Exception {
    public final ErrorCode code;
    /**
     * Both fields always hold the same code.
     */
    public final ErrorCode errorCode;
    public final String message;

    public SheetException(ErrorCode code) {
        this(code, null);
    }

    public SheetException(ErrorCode code, String message) {
        // The message reads "IO_ERROR: text". It is only the code's name when there is no message
        // or the message is empty.
        super(message != null && message.length() > 0 ? code + ": " + message : String.valueOf(code));
        this.code = code;
        this.errorCode = code;
        this.message = message;
    }
}
