/*
 * Translates the SDK's numeric media, record and stream codes into the device CGI's words, and
 * record and file words back into codes. Every method falls back to a catch-all for unknown input:
 * "all" going out, 0xFF or 0 coming back.
 */
package com.taltalia.qvweb.device;

/**
 * Maps the SDK's media, record and stream codes to the words of the device CGI and back.
 */
class CgiUtils {

    static String toCgiFileType(int mediaType) {
        return mediaType == 1 ? "rec" : mediaType == 2 ? "pic" : "all";
    }

    static String toCgiOccurType(int recordType) {
        switch (recordType) {
            case 0: return "timer";
            case 1: return "manual";
            case 2: return "alarm";
            default: return "all";
        }
    }

    static String toCgiSteamType(int streamType) {
        return streamType == 1 ? "main" : streamType == 2 ? "sub" : "all";
    }

    /**
     * String.valueOf turns null into "null", so a null occurType also falls to the default and
     * yields 0xFF.
     */
    static int getRecordType(String occurType) {
        switch (String.valueOf(occurType)) {
            case "timer": return 0;
            case "manual": return 1;
            case "alarm": return 2;
            default: return 0xFF;
        }
    }

    static short getComMediaType(String fileType) {
        return (short) ("rec".equals(fileType) ? 1 : "pic".equals(fileType) ? 2 : 0);
    }
}
