/*
 * Reads and writes the provider's state across three stores: system settings for EULA agreement,
 * auto-update and Wi-Fi-only, a private SharedPreferences file for the registered flag, and the
 * XDM register database for device and push registration. The settings getters return true only
 * for a stored 1. setDefaultSettings turns an unset (-1) auto-update or Wi-Fi-only value into 1.
 * resetData clears the registered preference and then the whole XDB store. Each method taking a
 * Context returns false, or writes nothing, when the Context is null.
 */
package com.sec.android.fotaprovider.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.sec.android.fota.feature.FotaFeature;
import com.welveza.db.file.XDB;
import com.welveza.db.sql.XDMRegisterDbSqlQuery;

public class FotaProviderState {
    private static final String FOTA_PROVIDER_PREFS = "FOTAPROVIDER_PREFERENCE";
    public static final String FOTA_PROVIDER_REGISTER_PREF_STATE = "FOTAPROVIDER_REGISTER_STATE";
    public static final String FOTA_PROVIDER_PUSH_PREF_STATE = "FOTAPROVIDER_PUSH_STATE";
    
    /**
     * Only read here; 1 means agreed, and a missing key reads as 0 so it counts as not agreed.
     */
    public static final String FOTA_PROVIDER_EULA_SETTINGS_STATE = "wmanager_eula_agree";
    public static final String FOTA_PROVIDER_POLLING_SETTINGS_STATE = "FOTAPROVIDER_UPDATE_AUTO_UPDATE";
    public static final String FOTA_PROVIDER_NETWORK_SETTINGS_STATE = "FOTAPROVIDER_UPDATE_WIFI_ONLY";

    public static final int FOTA_PROVIDER_STATE_ON = 1;
    public static final int FOTA_PROVIDER_STATE_OFF = 0;
    /**
     * Marks a settings key that was never written; setDefaultSettings replaces only this value, so
     * an explicit 0 chosen by the user is kept.
     */
    public static final int FOTA_PROVIDER_STATE_DEFAULT = -1;

    public static final int FOTA_PROVIDER_STATE_AGREE = 1;
    /**
     * NONE and OFF are both 0, so a preference reset to NONE reads back as not registered.
     */
    public static final int FOTA_PROVIDER_STATE_NONE = 0;

    public static boolean isEulaAgreeSettings(Context context) {
        if (context != null) {
            if (Settings.System.getInt(context.getContentResolver(),
                    FotaProviderState.FOTA_PROVIDER_EULA_SETTINGS_STATE, FOTA_PROVIDER_STATE_NONE) == FOTA_PROVIDER_STATE_AGREE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for an unset key (-1) as well as for 0, so an untouched device reads true only
     * after setDefaultSettings has run.
     */
    public static boolean isAutoUpdateSettings(Context context) {
        if (context != null) {
            if (Settings.System.getInt(context.getContentResolver(),
                    FotaProviderState.FOTA_PROVIDER_POLLING_SETTINGS_STATE, FOTA_PROVIDER_STATE_DEFAULT) == FOTA_PROVIDER_STATE_ON) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWifiOnlySettings(Context context) {
        if (context != null) {
            if (Settings.System.getInt(context.getContentResolver(),
                    FotaProviderState.FOTA_PROVIDER_NETWORK_SETTINGS_STATE, FOTA_PROVIDER_STATE_DEFAULT) == FOTA_PROVIDER_STATE_ON) {
                return true;
            }
        }
        return false;
    }

    public static void setDefaultSettings(Context context) {
        if (context != null) {
            // Each key is checked on its own: with auto-update at 0 and Wi-Fi-only unset, only
            // Wi-Fi-only is written, to 1.
            if (Settings.System.getInt(context.getContentResolver(),
                    FOTA_PROVIDER_POLLING_SETTINGS_STATE, FOTA_PROVIDER_STATE_DEFAULT) == FOTA_PROVIDER_STATE_DEFAULT) {
                Settings.System.putInt(context.getContentResolver(), FOTA_PROVIDER_POLLING_SETTINGS_STATE,
                        FOTA_PROVIDER_STATE_ON);
            }

            if (Settings.System.getInt(context.getContentResolver(),
                    FotaProviderState.FOTA_PROVIDER_NETWORK_SETTINGS_STATE, FOTA_PROVIDER_STATE_DEFAULT) == FOTA_PROVIDER_STATE_DEFAULT) {
                Settings.System.putInt(context.getContentResolver(), FotaProviderState.FOTA_PROVIDER_NETWORK_SETTINGS_STATE,
                        FOTA_PROVIDER_STATE_ON);
            }
        }
    }

    public static boolean isRegisteredPrefs(Context context) {
        if (context != null) {
            SharedPreferences settingPrefs = context.getSharedPreferences(FOTA_PROVIDER_PREFS, Context.MODE_PRIVATE);
            if (settingPrefs != null) {
                // A missing key defaults to OFF, so a fresh install reads as unregistered.
                if (settingPrefs.getInt(FOTA_PROVIDER_REGISTER_PREF_STATE, FOTA_PROVIDER_STATE_OFF) == FOTA_PROVIDER_STATE_ON) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void setRegisteredPrefs(Context context, int state) {
        if (context != null) {
            SharedPreferences settingPrefs = context.getSharedPreferences(FOTA_PROVIDER_PREFS, Context.MODE_PRIVATE);
            if (settingPrefs != null) {
                SharedPreferences.Editor prefsEditor = settingPrefs.edit();
                prefsEditor.remove(FOTA_PROVIDER_REGISTER_PREF_STATE);
                prefsEditor.putInt(FOTA_PROVIDER_REGISTER_PREF_STATE, state);
                prefsEditor.apply();
                prefsEditor.commit();

            }
        }
    }

    /**
     * True only when the stored register status is exactly 1; any other value gives false.
     */
    public static boolean isDeviceRegisteredDB() {
        if (XDMRegisterDbSqlQuery.xdmregisterDbSqlGetRegisterStatus() == 1)
            return true;
        else
            return false;
    }

    public static boolean isPushRegisteredDB() {
        // SPP push completes with status 1, other push types with status 2
        if (FotaFeature.isSPPPushType()) {
            if (XDMRegisterDbSqlQuery.xdmregisterDbSqlGetPushStatus() == 1)
                return true;
            else
                return false;
        } else {
            if (XDMRegisterDbSqlQuery.xdmregisterDbSqlGetPushStatus() == 2)
                return true;
            else
                return false;
        }
    }

    public static void resetData(Context context) {
        // Writes 0 instead of removing the key, which isRegisteredPrefs then reads as false
        // because it needs 1; with a null context this step does nothing but the database below is
        // still cleared.
        setRegisteredPrefs(context, FOTA_PROVIDER_STATE_NONE);

        XDB.xdbFullRestAll(); // DB data clear
    }

}
