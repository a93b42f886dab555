/*
 * Turns a listener for third-party join results into one that receives only the account id. When
 * the result is null, it passes the original result through unchanged. The listener field must be
 * set before onResult runs.
 */
package com.taltalia.c.alarm;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.userauth.bean.response.ThirdJoinRegisterResp;

class AccountManager$1 implements LoadListener<ThirdJoinRegisterResp> {
    LoadListener listener;

    @Override
    public void onResult(QvResult<ThirdJoinRegisterResp> result) {
        if (result.getResult() == null) {
            listener.onResult(result);
            return;
        }
        listener.onResult(new QvResult<>(result.getResult().getContent().getAccountId()));
    }
}
