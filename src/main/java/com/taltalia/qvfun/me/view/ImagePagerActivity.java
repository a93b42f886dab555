/*
 * Shows a swipeable pager of album items taken from AppSettings.albumItems, with a name, optional
 * label, date and time, and buttons to save, delete or play the item on screen. setListeners
 * builds the adapter, gives the same list to the AlbumPresenter, and jumps to the "position"
 * extra. Every page change runs updateInfo, which keeps the position field in step with the pager,
 * and every button action reads the item at that position. The presenter reports back through
 * onSaveResult, refreshPage and onDeleteResult, and the last two set RESULT_OK for the opener.
 * Play opens LocalVideoPlayActivity, and a RESULT_OK from it deletes the current item.
 */
package com.taltalia.qvfun.me.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.qvfun.me.adapter.PhotoPagerAdapter;
import com.taltalia.qvfun.me.bean.AlbumItem;
import com.taltalia.qvfun.me.contract.ReplayContract;
import com.taltalia.qvfun.me.presenter.AlbumPresenter;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.widget.MessageEditDialog;
import com.taltalia.qvfun.publico.widget.MultiTouchViewPager;

import es.golmar.g2callplus.R;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerActivity extends TitlebarBaseActivity implements ReplayContract.ReplayViewApi {
    @BindView(R.id.viewPager)
    MultiTouchViewPager viewPager;
    @BindView(R.id.iv_save)
    ImageView ivSave;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_channel_name)
    TextView tvChannelName;
    @BindView(R.id.tv_time)
    TextView tvTime;

    /**
     * Index into images of the item on screen, written only by updateInfo and read by every action
     * through currentItem.
     */
    private int position;
    private PhotoPagerAdapter adapter;
    private List<AlbumItem> images;

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public BasePresenter2 createPresenter() {
        return newPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_pager;
    }

    public AlbumPresenter newPresenter() {
        return new AlbumPresenter(this, this);
    }

    @Override
    public void initViews() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs for swipes and for programmatic jumps to a different page, so labels and
                // position always follow the page actually shown.
                updateInfo(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void setListeners() {
        Intent intent = getIntent();
        // The list comes from AppSettings.albumItems, not from the intent. The adapter and the
        // presenter receive the same list reference.
        images = AppSettings.albumItems;
        adapter = new PhotoPagerAdapter(context, images);
        viewPager.setAdapter(adapter);
        ((AlbumPresenter) getPresenter()).setAlbumList(images);
        // Defaults to the first page when the opener passes no "position" extra.
        setCurrentItem(intent.getIntExtra("position", 0));
    }

    @OnClick({R.id.iv_save, R.id.iv_delete, R.id.iv_play})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_save:
                List<String> paths = new ArrayList<>();
                // Saves only the item on screen, wrapped in a one-element list because the
                // presenter takes a list of paths.
                paths.add(images.get(position).getFilePath());
                ((AlbumPresenter) getPresenter()).saveSelected(paths);
                break;
            case R.id.iv_delete:
                showDeleteDialog();
                break;
            case R.id.iv_play:
                // only items with status 1 show the play button
                if (currentItem().getStatus() == 1)
                    openActivityForResult(LocalVideoPlayActivity.class, 0,
                            intent -> fillIntentExtras(intent));
                break;
        }
    }

    /**
     * Passes the player what it needs to show without reloading the album, with the title built as
     * in the pager; for example, position 2 in a 5-item list gives "3/5".
     */
    private void fillIntentExtras(Intent intent) {
        intent.putExtra("intent_path", currentItem().getFilePath());
        intent.putExtra("intent_title", (position + 1) + "/" + images.size());
        intent.putExtra("intent_file_name", currentItem().getFileName());
        intent.putExtra("intent_file_time", currentItem().getDateTime());
    }

    @Override
    public void onSaveResult(boolean isSuccess) {
        showToast(isSuccess ? R.string.key_save_success : R.string.key_save_fail);
    }

    /**
     * Called after the presenter has changed the shared list. The adapter is told to redraw, the
     * remembered page is reselected, and updateInfo runs explicitly because setCurrentItem alone
     * fires no page event when the page index does not change.
     */
    @Override
    public void refreshPage() {
        setResult(Activity.RESULT_OK);
        adapter.notifyDataSetChanged();
        setCurrentItem(position);
        updateInfo(position);
    }

    /**
     * Closes the pager entirely instead of refreshing it, and RESULT_OK lets the opener reload its
     * own view of the album.
     */
    @Override
    public void onDeleteResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void showDeleteDialog() {
        MessageEditDialog dialog = new MessageEditDialog(context);
        dialog.setMessageRes(R.string.key_delete_hint);
        // Confirm first closes the dialog and then asks the presenter to delete; cancel only
        // closes it.
        dialog.setConfirmButtonRes(R.string.key_delete, () -> deleteCurrent(dialog));
        dialog.setCancelButtonRes(R.string.key_cancel, dialog::dismiss);
        dialog.show();
    }

    private void deleteCurrent(MessageEditDialog dialog) {
        dialog.dismiss();
        ((AlbumPresenter) getPresenter()).deleteItem(currentItem());
    }

    private void setCurrentItem(int pos) {
        viewPager.setCurrentItem(pos, false);
        // the first page is already selected, so the page listener does not fire for it
        if (pos == 0) updateInfo(0);
    }

    private void updateInfo(int pos) {
        // Title is one-based over the list size; for example, pos 0 with 4 items shows "1/4".
        setTitleWithBack((pos + 1) + "/" + images.size());
        // Must be set before the currentItem calls below, which index images with this field.
        position = pos;
        boolean canPlay = currentItem().getStatus() == 1;
        // INVISIBLE rather than GONE keeps the button's space, so the other controls do not shift
        // between pages.
        ivPlay.setVisibility(canPlay ? View.VISIBLE : View.INVISIBLE);
        tvName.setText(currentItem().getFileName());
        // TextUtils.isEmpty treats null and "" alike, so the label is removed from the layout in
        // both cases.
        if (TextUtils.isEmpty(currentItem().getThumbPath())) {
            tvChannelName.setVisibility(View.GONE);
        } else {
            tvChannelName.setVisibility(View.VISIBLE);
            tvChannelName.setText(currentItem().getThumbPath());
        }
        // Expects getDateTime to hold a date part and a time part separated by a space. The text
        // before the first space goes on the first line and the next part on the second, so "A B"
        // becomes "A\nB".
        tvTime.setText(String.format("%s\n%s", currentItem().getDateTime().split(" ")[0], currentItem().getDateTime().split(" ")[1]));
    }

    private AlbumItem currentItem() {
        return images.get(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so a RESULT_OK from any activity started here deletes the
        // item on screen; the player returns RESULT_OK only from its delete action.
        if (resultCode == Activity.RESULT_OK) ((AlbumPresenter) getPresenter()).deleteItem(currentItem());
    }

}
