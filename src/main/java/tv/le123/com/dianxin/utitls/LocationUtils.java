/*
 * Keeps the title-bar city name as shared static state, and looks up the device's local IPv4
 * address by walking its network interfaces.
 */
package tv.le123.com.dianxin.utitls;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class LocationUtils {

	/**
	 * The city shown in the title bar.
	 */
	public static String cityName = "";

	/**
	 * This device's first non-loopback IPv4 address, or null.
	 */
	public static String getLocalIpAddress() {
		try {
			// getNetworkInterfaces may return null, which the loop condition turns into a null
			// result.
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					// IPv6 and loopback addresses are skipped; the first match in enumeration
					// order is returned.
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// Any error ends the search and falls through to null.
			e.printStackTrace();
		}
		return null;
	}
}
