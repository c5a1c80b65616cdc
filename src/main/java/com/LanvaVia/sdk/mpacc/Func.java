/*
 * One-argument function that returns a result and may throw any exception.
 */
package com.lanvavia.sdk.mpacc;

public interface Func<T, R> {
    R invoke(T t) throws Exception;
}
