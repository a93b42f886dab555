/*
 * Turns an EmitterUtils.ExtError into a display string using the string tables from ErrorCodes.
 * Only the result value 100108000 takes the extCode path, which maps the numeric extCode, with ext
 * code 115 also using the command. Any other result is mapped by the result code, and the server's
 * extMsg and extCode are appended when both are present. If the table has no entry for the result,
 * a generic connection-failure text with the raw values is used instead.
 */
package com.taltalia.qvfun.publico.util;

import android.content.Context;

import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.publico.widget.XRefreshView.utils.RefreshLog;

import es.golmar.g2callplus.R;

public class ExtErrorMessages {

    public static String getErrorMessage(Context context, EmitterUtils.ExtError qvExtError) {
        int result = qvExtError.getResult();
        if (result == 100108000) {
            return getExtCodeMessage(context, qvExtError);
        } else {
            return getResultMessage(context, qvExtError, result);
        }
    }

    private static String getExtCodeMessage(Context context, EmitterUtils.ExtError qvExtError) {
        String extCode = qvExtError.getExtCode();
        RefreshLog.log("extCode:" + extCode);
        // A null or non-numeric extCode is returned as the raw text.
        int num;
        try {
            num = Integer.parseInt(extCode);
        } catch (NumberFormatException e) {
            return extCode;
        }
        // Code 115 is looked up with the failing command through getCmdErrorRes; other codes use
        // getExtErrorRes.
        if (num == 115) {
            String cmd = qvExtError.getCmd();
            if (num > 0) {
                extCode = context.getString(ErrorCodes.getCmdErrorRes(cmd, num));
            }
        } else {
            // A zero or negative code skips the lookup, so for example "-3" is returned as the
            // text "-3".
            if (num > 0) {
                extCode = context.getString(ErrorCodes.getExtErrorRes(num));
            }
        }
        return extCode;
    }

    private static String getResultMessage(Context context, EmitterUtils.ExtError qvExtError, int result) {
        String extCode = qvExtError.getExtCode();
        RefreshLog.log("extCode:" + extCode);
        // A resId of 0 means the table has no entry for this result, which selects the fallback
        // branch below.
        int resId = ErrorCodes.getResultErrorRes(result);
        //SDK错误码表优先，不存在就显示服务器返回码
        String extMsg = qvExtError.getExtMsg();
        if (resId != 0) {
            // With an entry, extMsg "timeout" and extCode "7" give "<table text>(timeout,7)"; if
            // either is null, only the table text is returned.
            if (extCode != null && extMsg != null)
                extCode = context.getString(resId) + "(" + extMsg + "," + extCode + ")";
            else
                extCode = context.getString(resId);
        } else {
            // Without an entry, the result is shown too, for example "<conn fail
            // text>(500,timeout,7)", or "<conn fail text>(500)" when extMsg or extCode is null.
            if (extCode != null && extMsg != null)
                extCode = context.getString(R.string.key_sdk_server_conn_fail) + "(" + result + "," + extMsg + "," + extCode + ")";
            else
                extCode = context.getString(R.string.key_sdk_server_conn_fail) + "(" + result + ")";
        }
        return extCode;
    }
}
