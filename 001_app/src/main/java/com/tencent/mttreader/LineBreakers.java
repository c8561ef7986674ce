package com.tencent.mttreader;

/** Hands out the shared line breaker. */
public class LineBreakers {
    /**
     * Created once with the class and shared by every caller.
     */
    private static final ReaderLineBreaker INSTANCE = new ReaderLineBreaker();

    public static ReaderLineBreaker getInstance() {
        return INSTANCE;
    }
}
