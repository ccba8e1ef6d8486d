/*
 * Looks up the interface named eth0 afresh on each call rather than caching it, so a cable or
 * interface that appears later is picked up. Neither method throws: a SocketException is printed
 * and turned into the same empty result as a missing interface.
 */
package com.norvalix;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * The wired interface (eth0): its MAC address ("aa:bb:cc:dd:ee:ff") and its IPv4 address, each ""
 * when there is no eth0 or no address.
 */
class EthernetUtil {
    private static final String ETH = "eth0";

    static String getMacAddress() {
        try {
            NetworkInterface eth = NetworkInterface.getByName(ETH);
            byte[] mac = eth == null ? null : eth.getHardwareAddress();
            // One check covers both cases: no eth0 at all, and an eth0 that reports no hardware
            // address.
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // Masking with 0xFF makes a signed byte such as -1 print as ff rather than
                // ffffffff. The separator goes before every byte but the first, so six bytes give
                // five colons.
                sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (SocketException e) {
            e.printStackTrace();
            return "";
        }
    }

    static String getEthernetIp() {
        try {
            NetworkInterface eth = NetworkInterface.getByName(ETH);
            if (eth == null) {
                return "";
            }
            Enumeration<InetAddress> addresses = eth.getInetAddresses();
            while (addresses.hasMoreElements()) {
                InetAddress address = addresses.nextElement();
                // IPv6 addresses are skipped, and the first IPv4 address in enumeration order
                // wins.
                if (address instanceof Inet4Address) {
                    return address.getHostAddress();
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Reached when eth0 has no IPv4 address or the lookup failed.
        return "";
    }
}
