package com.sec.android.fota.feature;

import com.welveza.db.file.XDBAccessory;
import com.welveza.db.file.XDBAccessoryInfo;

public class FotaFeature {
    /**
     * True when the stored push type of the accessory is "SPP".
     */
    public static boolean isSPPPushType() {
        XDBAccessoryInfo info = XDBAccessory.xdbAccessoryGetInfo();
        return info != null && "SPP".equals(info.m_pushtype);
    }
}
