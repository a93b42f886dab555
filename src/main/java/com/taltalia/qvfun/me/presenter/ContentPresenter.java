/*
 * Only connects the tools model and view through the base presenter's constructor; it adds no
 * methods or state of its own.
 */
package com.taltalia.qvfun.me.presenter;

import com.taltalia.qvfun.me.contract.ProfileContract;
import com.taltalia.qvfun.publico.base.BasePresenter;

public class ContentPresenter extends BasePresenter<ProfileContract.ToolsModelApi, ProfileContract.ToolsViewApi>
        implements ProfileContract.ToolsPresenterApi {

    public ContentPresenter(ProfileContract.ToolsModelApi view, ProfileContract.ToolsViewApi viewApi) {
        super(view, viewApi);
    }
}
