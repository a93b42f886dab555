package com.taltalia.qvfun.share.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.qvfun.publico.base.BaseFragment;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;

import es.golmar.g2callplus.R;

/**
 * Hosts two FriendAllShareFragment tabs, only one of them shown at a time.
 */
public class FriendAllShareMangerActivity extends TitlebarBaseActivity {

    @BindView(R.id.tv_share_from)
    TextView tvShareFrom;
    @BindView(R.id.tv_share_with)
    TextView tvShareWith;

    private FriendAllShareFragment shareFromFragment;
    private FriendAllShareFragment shareWithFragment;
    private BaseFragment currentFragment;

    @Override
    public BasePresenter2 createPresenter() {
        return null;
    }

    @Override
    public void initData(Bundle data) {
        setTitleWithBack(getString(R.string.key_share_manage));
        // true marks the records shared by this user and false the records shared with this user.
        shareWithFragment = new FriendAllShareFragment(true);
        shareFromFragment = new FriendAllShareFragment(false);
        // The screen opens on the share-with tab.
        hideNavigationBar(shareWithFragment);
    }

    /**
     * Selects the tab for the given fragment: it sets the colours and icons of both tabs, then
     * swaps which fragment is shown.
     */
    private void hideNavigationBar(BaseFragment currentIndex) {
        // Tapping the tab that is already showing does nothing. If that fragment is not visible
        // yet, the switch still runs.
        if (currentFragment == currentIndex && currentIndex.isVisible()) {
            return;
        }
        boolean shareWithIsVisible = (currentIndex == shareWithFragment);
        tvShareWith.setTextColor(getResources().getColor(shareWithIsVisible ? R.color.colorPrimary : R.color.color_bottom_tab_text_normal));
        Drawable drawable = getResources().getDrawable(shareWithIsVisible ? R.drawable.share_with_pre : R.drawable.share_with);
        // setCompoundDrawables draws nothing unless the bounds are set first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvShareWith.setCompoundDrawables(null, null, null, drawable);
        tvShareFrom.setTextColor(getResources().getColor(shareWithIsVisible ? R.color.color_bottom_tab_text_normal : R.color.colorPrimary));
        Drawable drawable2 = getResources().getDrawable(shareWithIsVisible ? R.drawable.share_from : R.drawable.share_from_pre);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        tvShareFrom.setCompoundDrawables(null, null, null, drawable2);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // On the first call there is no current fragment.
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        // Each fragment is added only once and reused after that. Both fragments use the same
        // class-name tag, so the tag cannot tell them apart.
        if (!currentIndex.isAdded()) {
            ft.add(R.id.fl_main, currentIndex, currentIndex.getClass().getName());
        } else {
            ft.show(currentIndex);
        }
        ft.commit();

        // Recorded last so the next switch acts on this fragment.
        currentFragment = currentIndex;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_share_manger;
    }


    @OnClick({R.id.tv_share_with, R.id.tv_share_from})
    public void onViewClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_share_with) {
            hideNavigationBar(shareWithFragment);
        } else if (viewId == R.id.tv_share_from) {
            hideNavigationBar(shareFromFragment);
        }
    }


}
