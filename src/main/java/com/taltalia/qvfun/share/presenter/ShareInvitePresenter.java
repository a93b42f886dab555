/*
 * Binds a model and view of the base share contract to BasePresenter and adds no behavior of its
 * own.
 */
package com.taltalia.qvfun.share.presenter;

import com.taltalia.qvfun.publico.base.BasePresenter;
import com.taltalia.qvfun.share.contract.ShareBaseContract;

public class ShareInvitePresenter extends BasePresenter<ShareBaseContract.Model, ShareBaseContract.ListView2> implements ShareBaseContract.Presenter {
    public ShareInvitePresenter(ShareBaseContract.Model view, ShareBaseContract.ListView2 listView) {
        super(view, listView);
    }
}
