/*
 * Reads connectivity state through the system ConnectivityManager: whether the active network is
 * connected, a label for its type, and the device's IPv4 and hardware addresses on it. The address
 * lookups use ContextUtil's context rather than one passed in. When nothing is found they fall
 * back to the loopback address and a fixed zero MAC string.
 */
package com.obberia.ftrendpos.Util.shortName;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;

/**
 * The device's network state and its own address as Android reports them for the active network.
 */
public class NetUtils {

    private static ConnectivityManager manager(Context context) {
        // Looks up the service through the application context, so the lookup does not depend on
        // which context the caller passes.
        return (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = manager(context).getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so both checks are needed.
        return info != null && info.isConnected();
    }

    /**
     * 以太网 / WIFI / 移动网络，无网络时为 无连接
     */
    public static String getCurrentNetType(Context context) {
        NetworkInfo info = manager(context).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "无连接";
        } else if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return "以太网";
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Any connected type other than Ethernet or Wi-Fi, such as cellular, ends up here.
        return "移动网络";
    }

    /**
     * The IPv4 address of the active network; the loopback address when the active network reports
     * none.
     */
    public static String getLocalIpAddress() {
        InetAddress address = getLocalAddress();
        // Never null, because getLocalAddress falls back to the loopback address, whose text form
        // is returned in that case.
        return address.getHostAddress();
    }

    /**
     * The hardware address of the interface that holds getLocalIpAddress, as xx:xx:xx:xx:xx:xx.
     */
    public static String getMacAddress() {
        try {
            // A null interface, or an interface with no hardware address, falls through to the
            // fixed zero string.
            NetworkInterface ni = NetworkInterface.getByInetAddress(getLocalAddress());
            byte[] mac = ni == null ? null : ni.getHardwareAddress();
            if (mac != null) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < mac.length; i++) {
                    // Each byte becomes two lowercase hex digits with colons only between bytes,
                    // so bytes 0x0A and 0xFF give 0a:ff.
                    sb.append(i == 0 ? "" : ":").append(String.format("%02x", mac[i] & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "00:00:00:00:00:00";
    }

    private static InetAddress getLocalAddress() {
        try {
            ConnectivityManager cm = manager(ContextUtil.getContext());
            // With no active network getActiveNetwork gives null and getLinkProperties then
            // returns null, which the check below handles.
            LinkProperties lp = cm.getLinkProperties(cm.getActiveNetwork());
            if (lp != null) {
                for (LinkAddress la : lp.getLinkAddresses()) {
                    // The first IPv4 address wins; IPv6 link addresses are skipped.
                    if (la.getAddress() instanceof Inet4Address) {
                        return la.getAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return InetAddress.getLoopbackAddress();
    }
}
