package com.tencent.mttreader.tools;

import android.os.Bundle;

/** Answers a host query bundle (actions 48 and 49) by copying its values into the result. */
public class BundleProcessor {

    public void process(Bundle in, Object out) {
        // A null query, or a result that is not a Bundle, leaves out untouched.
        if (in != null && out instanceof Bundle) {
            ((Bundle) out).putAll(in);
        }
    }
}
