/*
 * Gathers device identifiers and the local address for VipActivity's terminal_info and ip fields.
 * Readers that can fail catch the exception and return an empty string.
 */
package com.elvilia.nineonew.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.UUID

@SuppressLint("MissingPermission", "HardwareIds")
object MacUtil {
    fun getIMEI(context: Context): String = try {
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId ?: ""
    } catch (e: Exception) {
        ""
    }

    fun getMac(context: Context): String = try {
        (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo?.macAddress ?: ""
    } catch (e: Exception) {
        ""
    }

    fun getSerialNumber(): String = try {
        Build.getSerial() ?: ""
    } catch (e: Exception) {
        ""
    }

    fun getUniquePsuedoID(): String {
        // After the fixed "35", each digit is a field length mod 10, so a 12-character BOARD adds
        // 2, for 8 characters in all.
        val id = "35" + Build.BOARD.length % 10 + Build.BRAND.length % 10 + Build.DEVICE.length % 10 +
                Build.MANUFACTURER.length % 10 + Build.MODEL.length % 10 + Build.PRODUCT.length % 10
        // The two hash codes become the high and low halves of a UUID, so the same build fields
        // always give the same ID.
        return UUID(id.hashCode().toLong(), (Build.FINGERPRINT ?: "").hashCode().toLong()).toString()
    }

    fun getlocalIp(): String = try {
        // Takes the first non-loopback IPv4 address in interface enumeration order, or "" if there
        // is none.
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { !it.isLoopbackAddress && it is Inet4Address }?.hostAddress ?: ""
    } catch (e: Exception) {
        ""
    }
}
