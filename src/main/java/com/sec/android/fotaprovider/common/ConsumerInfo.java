/*
 * Keeps an in-memory copy of the paired accessory's record and writes it back to the accessory
 * table on every change. getConsumerDB loads the stored row into the copy; the getters read from
 * the copy. Each setter changes one field and then stores the whole record. So on a new instance,
 * call getConsumerDB before any setter. Otherwise the default empty and zero fields of the copy
 * overwrite the values stored for the other columns.
 */
package com.sec.android.fotaprovider.common;

import com.welveza.db.file.XDBAccessory;
import com.welveza.db.file.XDBAccessoryInfo;

/**
 * The accessory's stored info. Each setter stores its value at once.
 */
public class ConsumerInfo {
    /**
     * Starts as a fresh record with empty text and zero numbers, so before a successful load the
     * getters return "".
     */
    private XDBAccessoryInfo mInfo = new XDBAccessoryInfo();

    /**
     * When no accessory row exists, the copy is left as it was, not reset.
     */
    public void getConsumerDB() {
        XDBAccessoryInfo info = XDBAccessory.xdbAccessoryGetInfo();
        if (info != null) {
            mInfo = info;
        }
    }

    /**
     * Only prefixes the number: status 3 gives "Status 3".
     */
    public static String displayConsumerStatus(int status) {
        return "Status " + status;
    }

    public String getDeviceID() {
        return mInfo.m_deviceid;
    }

    public String getModelName() {
        return mInfo.m_modelname;
    }

    public String getCustomerCode() {
        return mInfo.m_cc;
    }

    public void setDeviceID(String deviceId) {
        mInfo.m_deviceid = deviceId;
        // Writes all thirteen fields of mInfo, not just the device ID. Any field not loaded from
        // the store replaces its stored value.
        XDBAccessory.xdbAccessorySetInfo(mInfo);
    }

    public void setModelName(String modelName) {
        mInfo.m_modelname = modelName;
        XDBAccessory.xdbAccessorySetInfo(mInfo);
    }

    public void setCustomerCode(String customerCode) {
        mInfo.m_cc = customerCode;
        XDBAccessory.xdbAccessorySetInfo(mInfo);
    }

    public void setFWVersion(String fwVersion) {
        mInfo.m_fwv = fwVersion;
        XDBAccessory.xdbAccessorySetInfo(mInfo);
    }

    public void setHWVersion(String hwVersion) {
        mInfo.m_hwv = hwVersion;
        XDBAccessory.xdbAccessorySetInfo(mInfo);
    }

    public void setSN(String sn) {
        mInfo.m_sn = sn;
        XDBAccessory.xdbAccessorySetInfo(mInfo);
    }

    public void setUN(String un) {
        mInfo.m_un = un;
        XDBAccessory.xdbAccessorySetInfo(mInfo);
    }

    public void setStatus(int status) {
        mInfo.m_status = status;
        XDBAccessory.xdbAccessorySetInfo(mInfo);
    }

    public void setMCC(String mcc) {
        mInfo.m_mcc = mcc;
        XDBAccessory.xdbAccessorySetInfo(mInfo);
    }

    public void setPushType(String pushType) {
        mInfo.m_pushtype = pushType;
        XDBAccessory.xdbAccessorySetInfo(mInfo);
    }

    public void setMemorySize(long memorySize) {
        mInfo.m_memorysize = memorySize;
        XDBAccessory.xdbAccessorySetInfo(mInfo);
    }

    public void setCacheSize(long cacheSize) {
        mInfo.m_cachesize = cacheSize;
        XDBAccessory.xdbAccessorySetInfo(mInfo);
    }

    public void setBatteryLevel(int batteryLevel) {
        mInfo.m_batterylevel = batteryLevel;
        XDBAccessory.xdbAccessorySetInfo(mInfo);
    }
}
