/*
 * Derives a UUID string from device build properties: a short digit string built from build field
 * lengths supplies the high 64 bits by its hash, and the hash of the serial supplies the low 64
 * bits.
 */
package com.ixvavia.pseudouid;

import android.os.Build;

import java.util.UUID;

public class PseudoUID
{
    public static String getPseudoUID()
    {
        // Each term is a field length modulo 10, one digit, e.g. a 7-character BRAND adds "7"; the
        // result is "35" followed by seven digits.
        String devIdShort = "35" +
                Build.BOARD.length() % 10 +
                Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 +
                Build.DEVICE.length() % 10 +
                Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 +
                Build.PRODUCT.length() % 10;

        String serial;
        try
        {
            // The serial is read by reflection, and any failure takes the fallback path.
            serial = Build.class.getField("SERIAL").get(null).toString();
            UUID deviceUuid = new UUID(devIdShort.hashCode(), serial.hashCode());
            return deviceUuid.toString();
        }
        catch (Exception e)
        {
            // Fixed fallback value when the serial is unavailable
            UUID deviceUuid = new UUID(devIdShort.hashCode(), -905839116);
            return deviceUuid.toString();
        }
    }
}
