// Stand-in for the hosts the native libraries reach: where the stand-in cloud and device answer (system properties standin.*, this machine by default) and the stand-in device they find.
package com.taltalia.standin;

import com.taltalia.publico.entity.QvLanSearchInfo;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class Hosts {
    public static boolean deviceOnline = true;

    private Hosts() {
    }

    public static String cloudHost() {
        return System.getProperty("standin.cloud.host", "127.0.0.1");
    }

    public static int cloudPort() {
        return Integer.getInteger("standin.cloud.port", 0);
    }

    public static String cloudUrl() {
        return cloudPort() > 0 ? "http://" + cloudHost() + ":" + cloudPort() : "";
    }

    public static String deviceHost() {
        return System.getProperty("standin.device.host", "127.0.0.1");
    }

    public static int devicePort() {
        return Integer.getInteger("standin.device.port", 0);
    }

    public static String deviceUid() {
        return System.getProperty("standin.device.uid", "QVSTANDIN0001");
    }

    public static int channels() {
        return Integer.getInteger("standin.device.channels", 1);
    }

    public static boolean deviceUp() {
        return deviceOnline && reachable(deviceHost(), devicePort());
    }

    public static boolean isOnline(String uid) {
        return deviceUid().equals(uid) && deviceUp();
    }

    public static boolean reachable(String host, int port) {
        if (port <= 0) return false;
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), 1000);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A player url "quii://user:password@host:port/&..." reaches its host.
     */
    public static boolean reachable(String url) {
        if (url == null) return false;
        String rest = url.substring(url.indexOf("://") + 3);
        int slash = rest.indexOf('/');
        String address = rest.substring(0, slash < 0 ? rest.length() : slash);
        address = address.substring(address.lastIndexOf('@') + 1);
        int colon = address.lastIndexOf(':');
        try {
            return colon > 0 && reachable(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static QvLanSearchInfo lanSearchInfo() {
        QvLanSearchInfo info = new QvLanSearchInfo();
        ReflectionHelpers.setField(info, "uid", deviceUid());
        ReflectionHelpers.setField(info, "type", System.getProperty("standin.device.type", "IPC"));
        ReflectionHelpers.setField(info, "ipInfo", deviceHost());
        ReflectionHelpers.setField(info, "cgiPort", devicePort());
        ReflectionHelpers.setField(info, "directMode", 1);
        ReflectionHelpers.setField(info, "category", 2);
        info.setCount(10);
        return info;
    }

    /**
     * Writes the bytes to the file, making its folder.
     */
    public static boolean write(String path, byte[] data) {
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void reset() {
        deviceOnline = true;
    }
}
