/*
 * Static helpers that build and parse small byte payloads for device messages. Builders return
 * fresh arrays whose unset bytes stay zero. Parsers return a negative or fallback code instead of
 * throwing when the payload is null or too short. Several parsers treat a leading byte of 0 as
 * success and take the answer from a later byte. Java bytes are signed, so any byte above 127
 * reaches callers as a negative int.
 */
package com.taltalia.qvnet.device;

import com.taltalia.publico.utils.LogUtil;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class DeviceMessageCodec {

    /**
     * Returns the first byte as is, so a byte of 0xFF yields -1, the same value as a null or empty
     * payload.
     */
    public static int parseHangUp(byte[] payload) {
        if (!hasMinLength(payload, 1)) {
            return -1;
        }
        LogUtil.i("ReceiveHangUpData type = " + payload[0]);
        return payload[0];
    }

    public static byte[] buildHangUp() {
        return new byte[]{0};
    }

    public static int parseStatus(byte[] payload) {
        // Only 0, 1 or 2 in the second byte pass through; any other value, or a nonzero first
        // byte, gives -1.
        if (!hasMinLength(payload, 2) || payload[0] != 0) {
            return -1;
        }
        switch (payload[1]) {
            case 0: return 0;
            case 1: return 1;
            case 2: return 2;
            default: return -1;
        }
    }

    /**
     * Only 1 and 2 are sent unchanged; every other status, including negatives, is sent as 0, so
     * status 5 gives {0}.
     */
    public static byte[] buildStatusPayload(int status) {
        byte[] payload = new byte[1];
        switch (status) {
            case 1: payload[0] = 1; break;
            case 2: payload[0] = 2; break;
            default: payload[0] = 0; break;
        }
        return payload;
    }

    public static byte[] buildCommand(int msgType) {
        byte[] payload = new byte[1];
        // The cast keeps only the low 8 bits, so msgType 256 is sent as 0.
        payload[0] = (byte) msgType;
        return payload;
    }

    /**
     * The layout is four header bytes, twelve zero bytes, then the name in the platform default
     * charset with no terminator or length field. A 4-byte name such as "cam1" gives a 20-byte
     * array.
     */
    public static byte[] buildNamedPacket(int firstByte, int thirdByte, boolean flag, String name) {
        byte[] nameBytes = name.getBytes();
        byte[] reserved = new byte[12];
        Arrays.fill(reserved, (byte) 0);

        ByteBuffer result = ByteBuffer.allocate(4 + reserved.length + nameBytes.length);
        result
                .put((byte) firstByte)
                .put((byte) 0)
                .put((byte) thirdByte)
                .put((byte) (flag ? 1 : 0))
                .put(reserved)
                .put(nameBytes);
        return result.array();
    }

    /**
     * A zero first byte means success whatever follows. Otherwise a second byte of 2 returns
     * -10029 and anything else returns -1.
     */
    public static int parseAckCode(byte[] payload) {
        if (!hasMinLength(payload, 2)) {
            return -1;
        }
        if (payload[0] == 0) {
            return 0;
        }
        if (payload[1] == 2) {
            return -10029;
        }
        return -1;
    }

    public static byte[] buildKeepAlive() {
        byte[] payload = new byte[1];
        payload[0] = 0;
        return payload;
    }

    public static int parseSubStatus(byte[] payload) {
        if (!hasMinLength(payload, 2) || payload[0] != 0) {
            return -1;
        }
        return payload[1];
    }

    public static byte[] buildStopPayload() {
        byte[] payload = new byte[1];
        payload[0] = 0;
        return payload;
    }

    public static byte[] buildToggle(int firstByte, boolean flag) {
        byte[] payload = new byte[2];
        payload[0] = (byte) firstByte;
        payload[1] = (byte) (flag ? 1 : 0);
        return payload;
    }

    /**
     * Only the channel is written; the second byte stays 0.
     */
    public static byte[] buildChannelPayload(int channelId) {
        byte[] payload = new byte[2];
        payload[0] = (byte) channelId;
        return payload;
    }

    /**
     * Accepts two layouts: a 2-byte payload of channel and level, or at least 3 bytes of 0,
     * channel and level. For channel 4, both {4,1} and {0,4,1} return 1. Anything else, including
     * null, returns 3.
     */
    public static int getResultForChannel(int channelId, byte[] payload) {
        if (payload == null) {
            return 3;
        }
        if (payload.length == 2 && payload[0] == channelId) {
            return mapLevel(payload[1]);
        }
        if (payload.length >= 3 && payload[0] == 0 && payload[1] == channelId) {
            return mapLevel(payload[2]);
        }
        return 3;
    }

    /**
     * Applies the same level mapping as mapLevel to the third byte, but only when the first byte
     * is 0.
     */
    public static int parseLevel(byte[] payload) {
        if (payload == null || payload.length < 3 || payload[0] != 0) {
            return 3;
        }
        switch (payload[2]) {
            case 0: return 2;
            case 1: return 1;
            default: return 3;
        }
    }

    /**
     * Only byte 5 is set; the other 19 bytes stay zero.
     */
    public static byte[] buildAlarmPayload(int alarmType) {
        byte[] payload = new byte[20];
        payload[5] = (byte) alarmType;
        return payload;
    }

    /**
     * Needs at least 21 bytes with the channel at index 6. Null returns -2 and a short or
     * mismatched payload returns -1, so callers can tell the two apart. A status of 0 returns byte
     * 1, 1 returns -10, and any other status is returned itself.
     */
    public static int parseDataField(int channelId, byte[] payload) {
        if (payload == null) {
            return -2;
        }
        if (payload.length < 21 || channelId != payload[6]) {
            return -1;
        }
        switch (payload[0]) {
            case 0: return payload[1];
            case 1: return -10;
            default: return payload[0];
        }
    }

    /**
     * Copies payload bytes 2 to 5 into reply bytes 1 to 4, so payload must hold at least 6 bytes
     * or this throws.
     */
    public static byte[] buildReplyPacket(byte[] payload, int channelId, int status) {
        byte[] reply = new byte[20];
        reply[0] = (byte) status;
        reply[1] = payload[2];
        reply[2] = payload[3];
        reply[3] = payload[4];
        reply[4] = payload[5];
        reply[5] = (byte) channelId;
        return reply;
    }

    /**
     * Uses the same guards as parseDataField but returns the status byte itself, except 1, which
     * becomes -10.
     */
    public static int parseValueField(int channelId, byte[] payload) {
        if (payload == null) {
            return -2;
        }
        if (payload.length < 21 || channelId != payload[6]) {
            return -1;
        }
        if (payload[0] == 1) {
            return -10;
        }
        return payload[0];
    }

    private static boolean hasMinLength(byte[] payload, int minLength) {
        return payload != null && payload.length >= minLength;
    }

    /**
     * Maps 0 to 2, 1 to 1 and everything else to 3, the same value callers return for an unusable
     * payload.
     */
    private static int mapLevel(int level) {
        switch (level) {
            case 0: return 2;
            case 1: return 1;
            default: return 3;
        }
    }
}
