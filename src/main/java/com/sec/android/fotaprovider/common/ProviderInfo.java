package com.sec.android.fotaprovider.common;

import com.welveza.adapter.XDMDevinfAdapter;

/**
 * Info of this phone, the provider side of the accessory link.
 */
public class ProviderInfo {
    public String getDeviceID() {
        return XDMDevinfAdapter.xdmDevAdpGetFullDeviceID();
    }
}
