/*
 * Static pass-throughs to the game SDK's Machine, one per value, with no caching or conversion.
 * Every call asks Machine again.
 */
package lib.base.common.device.info;

import android.content.Context;

import com.fungameplay.gamesdk.common.common.Machine;

/**
 * The device values the game reports, from the game SDK's Machine.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static int getAppVersion(Context context) {
        return Machine.getAppVersion(context);
    }

    public static String getChannel(Context context) {
        return Machine.getChannel(context);
    }

    public static String getCountry(Context context) {
        return Machine.getCountry(context);
    }

    public static String getDeviceId(Context context) {
        return Machine.getDeviceId(context);
    }

    /**
     * Returns Machine's string form of the network type, not a numeric code.
     */
    public static String getNetType(Context context) {
        return Machine.getNetworkTypeString(context);
    }
}
