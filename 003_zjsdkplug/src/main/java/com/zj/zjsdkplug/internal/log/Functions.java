package com.zj.zjsdkplug.internal.log;

/**
 * Small functional interfaces. ThrowingFunction makes its checked exception a type parameter, and
 * RuntimeFunction fixes that parameter to RuntimeException so callers need no try block.
 */
public class Functions {
    public interface BiFunction<P1, P2, R> {
        R apply(P1 p1, P2 p2);
    }

    public interface RuntimeFunction<P1, R> extends ThrowingFunction<P1, R, RuntimeException> {
    }

    public interface Supplier<R> {
        R apply();
    }

    public interface ThrowingFunction<P1, R, T extends Throwable> {
        R apply(P1 p1) throws T;
    }
}
