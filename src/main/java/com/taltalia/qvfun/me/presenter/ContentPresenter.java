package com.taltalia.qvfun.me.presenter;

import com.taltalia.qvfun.me.contract.ProfileContract;
import com.taltalia.qvfun.publico.base.AppBasePresenter;

public class ContentPresenter extends AppBasePresenter<ProfileContract.SafetyView, ProfileContract.ToolsViewApi>
        implements ProfileContract.ToolsPresenterApi {

    /**
     * No behaviour of its own beyond what AppBasePresenter provides for this view pair.
     */
    public ContentPresenter(ProfileContract.SafetyView view, ProfileContract.ToolsViewApi viewApi) {
        super(view, viewApi);
    }
}
