/*
 * Product query outcome: a list of T results, or a failure message.
 */
package com.u8.sdk.impl;

import java.util.List;

public interface IU8ProductQueryListener<T> {
    void onSuccess(List<T> list);

    void onFail(String message);
}
