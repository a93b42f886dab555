package com.taltalia.qvfun.share.view;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.qvfun.publico.base.TitlebarBaseUserActivity;
import com.taltalia.qvfun.share.contract.ShareBaseContract;
import com.taltalia.qvfun.share.model2.ShareBaseImpl;
import com.taltalia.qvfun.share.presenter.ShareInvitePresenter;

import es.golmar.g2callplus.R;

/**
 * User detail screen. It only sets its title, and its views and listeners need no setup.
 */
public class FriendsDetailActivity extends TitlebarBaseUserActivity implements ShareBaseContract.ListView2 {

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_friends_detail;
    }

    @Override
    public void initData(Bundle data) {
        setTitleWithBack(getString(R.string.key_details));
    }

    @Override
    public void initViews() {
    }

    @Override
    public void setListeners() {

    }

    @Override
    public BasePresenter2 createPresenter() {
        return buildPresenter();
    }

    /**
     * createPresenter returns this presenter, which is built on ShareBaseImpl.
     */
    public ShareInvitePresenter buildPresenter() {
        return new ShareInvitePresenter(new ShareBaseImpl(), this);
    }
}
