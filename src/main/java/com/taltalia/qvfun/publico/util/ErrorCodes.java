package com.taltalia.qvfun.publico.util;

import es.golmar.g2callplus.R;

/**
 * Text resources for SDK result codes and for the extended codes devices and servers return.
 */
public class ErrorCodes {

    /**
     * 0 when the result code has no text of its own.
     */
    public static int getResultErrorRes(int result) {
        switch (result) {
            case 0:
                return R.string.key_ret_success;
            case 401:
                return R.string.key_ret_auth_unauthorized;
            case -10004:
                return R.string.key_ret_illegal_input;
            case -10009:
                return R.string.key_ret_no_device;
            case -10028:
                return R.string.key_sdk_password_error;
            case -10001:
                return R.string.key_ret_auth_invalid_email;
            case -10002:
            case -10003:
                return R.string.key_ret_illegal_input;
            default:
                return 0;
        }
    }

    public static int getExtErrorRes(int extCode) {
        return extCode == 401 ? R.string.key_ret_auth_unauthorized : R.string.key_ret_fail;
    }

    public static int getCmdErrorRes(String cmd, int extCode) {
        return getExtErrorRes(extCode);
    }
}
