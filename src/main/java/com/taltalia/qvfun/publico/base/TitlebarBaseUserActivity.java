/*
 * Activity base for pages about one device of a user. Before the parent create step runs the page
 * hooks, it reads uid and userId from the intent, looks the user up in UserList and picks the
 * user's device whose cid equals uid. Pages opened through createIntent get the same two extras.
 */
package com.taltalia.qvfun.publico.base;

import android.content.Intent;
import android.os.Bundle;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.entity.UserList;

public abstract class TitlebarBaseUserActivity<P extends BasePresenter2> extends TitlebarBaseActivity<P> {
    protected String uid;
    protected User user;
    protected String userId;
    protected Device device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        uid = getIntent().getStringExtra("intent_device_uid");
        userId = getIntent().getStringExtra("userId");
        user = UserList.getUser(userId);
        if (user != null) {
            // With no break every device is checked, so if several share the uid the last one is
            // kept; an unknown user or uid leaves device null.
            for (Device dv : user.getDeviceList()){
                if(dv.getCid().equals(uid)){
                    device = dv;
                }
            }
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void openActivity(Class cls) {
        Intent intent = createIntent(cls);
        startActivity(intent);
    }

    @Override
    public void openActivityForResult(Class cls, int requestCodeId) {
        Intent intent = createIntent(cls);
        startActivityForResult(intent, requestCodeId);
    }

    @Override
    protected Intent createIntent(Class cls) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("intent_device_uid", uid);
        intent.putExtra("userId", userId);
        return intent;
    }
}
