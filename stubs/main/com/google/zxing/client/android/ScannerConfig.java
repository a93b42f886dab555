// Stand-in for the settings class of the private zxing Android capture module (not served).
package com.google.zxing.client.android;

public class ScannerConfig {
    public static boolean IS_VIBRATE;
    public static boolean IS_PLAY_BEEP;
    public static int FRAME_BOTTOM;
}
