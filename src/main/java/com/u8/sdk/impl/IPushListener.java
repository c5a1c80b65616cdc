/*
 * Empty listener type for push events; it declares no callbacks.
 */
package com.u8.sdk.impl;

public interface IPushListener {
}
