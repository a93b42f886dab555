/*
 * Lists the device types the user may add in a grid and opens the info-input screen for the one
 * tapped. setListeners reads the device uid from the intent and fills three parallel lists (icon,
 * label, category) through addDeviceType, which keeps a type only if one of its preview modes is
 * in PreviewConfig.previewModes. It then refreshes the adapter that initData created over the same
 * icon and label list objects. A tap uses the grid position to pick the category at the same
 * index, so the three lists must grow together and in the same order. setListeners needs initData
 * to have run first, because it calls notifyDataSetChanged on typeAdapter.
 */
package com.taltalia.qvfun.device.add.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddActivity;
import com.taltalia.qvfun.device.add.contract.SimpleContract;
import com.taltalia.qvfun.device.add.model.DeviceInfoPlaceholderModel;
import com.taltalia.qvfun.device.add.presenter.DeviceSearchPresenter;
import com.taltalia.qvfun.publico.config.PreviewConfig;
import com.taltalia.qvfun.publico.util.DeviceConfigManager;

import es.golmar.g2callplus.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceAddTypeSelectActivity extends BaseDeviceAddActivity
    implements SimpleContract.View2 {
  @BindView(R.id.gv_main)
  GridView gvMain;

  /**
   * Taken from the incoming intent and passed unchanged to the next screen; it may be null.
   */
  private String deviceUid;
  private TypeAdapter typeAdapter;

  /**
   * These three lists are index-aligned: entry i of each describes grid cell i.
   */
  private List<Integer> iconResIds = new ArrayList<>();
  private List<Integer> labelResIds = new ArrayList<>();
  private List<Integer> categories = new ArrayList<>();

  @Override
  public BasePresenter2 createPresenter() {
    return createTypePresenter();
  }

  public DeviceSearchPresenter createTypePresenter() {
    return new DeviceSearchPresenter(new DeviceInfoPlaceholderModel(), this);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_device_add_type_select;
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    setTitleWithBack(getString(R.string.key_device_select_device_type));
    setHomeRightButton();

    // The adapter keeps these list references rather than copies, so entries appended later in
    // setListeners appear after notifyDataSetChanged.
    typeAdapter = new TypeAdapter(iconResIds, labelResIds);
    gvMain.setAdapter(typeAdapter);
  }

  @Override
  public void initViews() {
    gvMain.setOnItemClickListener(this::onItemClicked);
  }

  private void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
    // The lambda fills the extras of the intent that opens DeviceInfoInputActivity.
    openActivity(DeviceInfoInputActivity.class, intent -> fillIntentExtras(position, intent));
  }

  private void fillIntentExtras(int position, Intent intent) {
    // position is valid for categories only because every addDeviceType call appends to all three
    // lists at once.
    intent.putExtra("device_config_info", DeviceConfigManager.getInstance().createDefaultConfigInfo(categories.get(position)));
    intent.putExtra("intent_device_uid", deviceUid);
  }

  @Override
  public void setListeners() {
    super.setListeners();
    deviceUid = getIntent().getStringExtra("intent_device_uid");
    // Arguments after the label are the category, then the preview modes to test. The first
    // entry's category is 0 and its modes are 0, 1, 3 and 4.
    addDeviceType(R.drawable.device_icon_type_iot, R.string.key_device_type_pt, 0, 0, 1, 3, 4);
    // In reset mode the IPC and XVR entries are left out, so the grid shows only the other two
    // types.
    if (!isResetMode()) {
      addDeviceType(R.drawable.device_add_type_ipc, R.string.key_device_type_ipc, 6, 6, 7, 8, 9, 10);
    }
    addDeviceType(R.drawable.device_icon_type_ids, R.string.key_device_type_ids, -1, 2, 12);
    if (!isResetMode()) {
      addDeviceType(R.drawable.device_add_type_xvr, R.string.key_device_type_xvr, 5, 5, 11);
    }
    // Redraws the grid with whatever entries passed the preview-mode filter. If none passed, the
    // grid stays empty.
    typeAdapter.notifyDataSetChanged();
  }

  // Adds the entry once if any of the given types is supported.
  private void addDeviceType(int iconResId, int labelResId, int categories, int... previewModes) {
    // The outer loop walks the requested modes in order and returns on the first match. For
    // category -1 with modes 2 and 12, a supported set holding only 12 fails on 2, matches on 12
    // and adds the entry exactly once. The parameter categories shadows the list field, so the
    // list is reached through this.categories.
    for (int previewMode : previewModes) {
      for (int supportPreviewMode : PreviewConfig.previewModes) {
        if (previewMode != supportPreviewMode) continue;
        iconResIds.add(iconResId);
        labelResIds.add(labelResId);
        this.categories.add(categories);
        return;
      }
    }
  }

  // --------------------- inner class ---------------------

  private static class TypeViewHolder {
    /**
     * Cached child views of one grid cell, stored in the cell's tag so they are not looked up
     * again.
     */
    TextView label;
    ImageView icon;
  }

  /**
   * Reads only icons and labels; categories stay in the activity and are resolved on click.
   */
  private static class TypeAdapter extends BaseAdapter {
    private List<Integer> iconResIds;
    private List<Integer> labelResIds;

    TypeAdapter(List<Integer> iconResIds, List<Integer> labelResIds) {
      this.iconResIds = iconResIds;
      this.labelResIds = labelResIds;
    }

    @Override
    public int getCount() {
      return iconResIds.size();
    }

    @Override
    public Object getItem(int position) {
      // Returns the icon resource id as the item, because the adapter has no richer item object.
      return iconResIds.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      TypeViewHolder viewHolder;
      // A null convertView means no recycled cell is available, so one is inflated and its holder
      // attached. Otherwise the holder saved in the tag is reused.
      if (convertView == null) {
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_category, parent,false);
        viewHolder = new TypeViewHolder();
        viewHolder.label = (TextView) convertView.findViewById(R.id.tv_name);
        viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (TypeViewHolder) convertView.getTag();
      }

      // Both values are set on every call, because a recycled cell still shows the data of its
      // previous position.
      viewHolder.icon.setImageResource(iconResIds.get(position));
      viewHolder.label.setText(labelResIds.get(position));
      return convertView;
    }
  }
}
