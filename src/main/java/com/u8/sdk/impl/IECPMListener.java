/*
 * Receives ECPMData from an ad plugin through a single callback.
 */
package com.u8.sdk.impl;

import com.u8.sdk.entity.ad.ECPMData;

public interface IECPMListener {
    void onECPMInfo(ECPMData data);
}
