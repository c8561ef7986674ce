package com.lantevan.pgyersdk.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * A throwable's full stack trace, causes included, as text.
 */
public class StackTraceReader {
    public static String read(Throwable throwable) {
        StringWriter out = new StringWriter();
        // Closing the PrintWriter flushes it into out before the text is read.
        try (PrintWriter writer = new PrintWriter(out)) {
            throwable.printStackTrace(writer);
        }
        return out.toString();
    }
}
