package com.taltalia.publico.utils;

import io.reactivex.ObservableEmitter;

/**
 * Ends a stream with an error whose message is the SDK error code (RxLoadHelper reads it back).
 */
public class EmitterUtils {

    /**
     * An error with the server's detail: result is the SDK code, extCode/extMsg the server's.
     */
    public static class ExtError extends Exception {
        private final int result;
        private final String cmd;
        private final String extCode;
        private final String extMsg;

        public ExtError(int result, String cmd, String extCode, String extMsg) {
            super(String.valueOf(result));
            this.result = result;
            this.cmd = cmd;
            this.extCode = extCode;
            this.extMsg = extMsg;
        }

        public int getResult() {
            return result;
        }

        public String getCmd() {
            return cmd;
        }

        public String getExtCode() {
            return extCode;
        }

        public String getExtMsg() {
            return extMsg;
        }
    }

    public static void onError(ObservableEmitter<?> emitter, int code) {
        emitter.tryOnError(new Exception(String.valueOf(code)));
    }

    public static void onError(ObservableEmitter<?> emitter, String message) {
        emitter.tryOnError(new Exception(message));
    }

    public static void onError(ObservableEmitter<?> emitter, Throwable e) {
        emitter.tryOnError(e);
    }
}
