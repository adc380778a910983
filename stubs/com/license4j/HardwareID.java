// Stand-in for the license4j licensing library (not served by any registry): the machine identifier.
package com.license4j;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.UUID;

public final class HardwareID {

    private HardwareID() {
    }

    /** An identifier derived from the host name. */
    public static String getHardwareIDFromHostName() {
        try {
            String host = InetAddress.getLocalHost().getHostName();
            return UUID.nameUUIDFromBytes(host.getBytes()).toString();
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
