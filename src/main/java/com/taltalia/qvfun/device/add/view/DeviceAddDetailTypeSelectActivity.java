/*
 * Shows a pull-to-refresh list of device sub-types for one device type. When an entry is tapped it
 * opens DeviceInfoInputActivity with the device uid and the config info looked up by that entry's
 * alias. The uid and type come from the launching Intent: readIntentExtras starts the first load,
 * a pull on the refresh layout repeats it, and the presenter answers through setRefreshing and
 * showExtendList. The activity and ExtendAdapter share one list object, so results are copied into
 * it in place.
 */
package com.taltalia.qvfun.device.add.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddActivity;
import com.taltalia.qvfun.device.add.contract.ConfigListContract;
import com.taltalia.qvfun.device.add.model.ExtendListModel;
import com.taltalia.qvfun.device.add.presenter.DeviceConfigPresenter;
import com.taltalia.qvfun.publico.entity.DeviceConfigListInfo.Model.Category.Type.Extend;
import com.taltalia.qvfun.publico.util.DeviceConfigManager;

import es.golmar.g2callplus.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceAddDetailTypeSelectActivity extends BaseDeviceAddActivity implements ConfigListContract.View2{
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    /**
     * Passed through unchanged to DeviceInfoInputActivity; it is null if the launching Intent has
     * no intent_device_uid.
     */
    private String deviceUid;
    /**
     * Category key for loadCategory; it is 0 when the Intent has no device_type extra.
     */
    private int deviceType;
    /**
     * This same list instance is handed to ExtendAdapter, so it must only be mutated, never
     * reassigned, for the adapter to see updates.
     */
    private List<Extend> extendList = new ArrayList<>();
    private ExtendAdapter adapter;

    @Override
    public BasePresenter2 createPresenter() {
        return this.buildPresenter();
    }

    public ConfigListContract.Presenter buildPresenter() {
        return new DeviceConfigPresenter(new ExtendListModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        this.setTitleWithBack(this.getString(R.string.key_device_select_device_type));
        this.setHomeRightButton();
        // setListeners dereferences the adapter, so it needs this line to have run first.
        this.adapter = new ExtendAdapter(this.extendList);
        this.rvList.setAdapter(this.adapter);
        this.rvList.setLayoutManager(new LinearLayoutManager(this.context));
    }

    @Override
    public void setListeners() {
        super.setListeners();
        this.adapter.setClickListener(this::onExtendSelected);
        this.srl.setOnRefreshListener(this::loadDeviceTypes);
    }

    private void onExtendSelected(Extend extend) {
        // The extras are filled through the callback that openActivity takes, using the entry that
        // was tapped.
        this.openActivity(DeviceInfoInputActivity.class, (intent) -> {
            this.fillExtendIntent(extend, intent);
        });
    }

    private void fillExtendIntent(Extend extend, Intent intent) {
        intent.putExtra("intent_device_uid", this.deviceUid);
        // The alias shown in the row is also the key used to find the device config info that is
        // sent on.
        intent.putExtra("device_config_info", DeviceConfigManager.getInstance().findDeviceConfigInfo(extend.getAlias()));
    }

    /**
     * Makes the same request as the initial load, so a pull to refresh replaces the list with
     * fresh results for the same device type.
     */
    private void loadDeviceTypes() {
        ((ConfigListContract.Presenter)this.getPresenter()).loadCategory(this.deviceType);
    }

    @Override
    public void readIntentExtras() {
        super.readIntentExtras();
        this.deviceUid = this.getIntent().getStringExtra("intent_device_uid");
        // Both extras are read before the first load because loadCategory needs the device type.
        this.deviceType = this.getIntent().getIntExtra("device_type", 0);
        ((ConfigListContract.Presenter)this.getPresenter()).loadCategory(this.deviceType);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // The refresh spinner runs while loading and stops when done.
        this.srl.setRefreshing(refreshing);
    }

    @Override
    public void showExtendList(List<Extend> list) {
        // Clearing and then adding keeps the adapter's list reference valid. An empty result
        // leaves an empty list, and the RecyclerView then shows no rows.
        this.extendList.clear();
        this.extendList.addAll(list);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_detail_type_select;
    }

    /**
     * Holds a reference to the activity's list, not a copy, and reports row taps through a
     * listener that may be absent.
     */
    private static class ExtendAdapter extends RecyclerView.Adapter<ExtendViewHolder> {
        private List<Extend> extendList;
        private OnItemClickListener clickListener;

        ExtendAdapter(List<Extend> extendList) {
            this.extendList = extendList;
        }

        void setClickListener(OnItemClickListener listener) {
            this.clickListener = listener;
        }

        @NonNull
        @Override
        public ExtendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ExtendViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_extend_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ExtendViewHolder holder, int position) {
            Extend extend = (Extend)this.extendList.get(position);
            holder.tvName.setText(extend.getAlias());
            // A new listener is set on every bind, replacing the one from the row's earlier use,
            // and it captures this bind's position.
            holder.llBackground.setOnClickListener((view) -> {
                this.onItemClicked(position, view);
            });
            // Glide shows the default device image while the icon loads from the entry's URL.
            Glide.with(holder.ivIcon).load(extend.getUrl()).placeholder(R.drawable.main_btn_device).into(holder.ivIcon);
        }

        private void onItemClicked(int position, @SuppressWarnings("unused") View view) {
            // Taps that arrive before a listener is set are ignored.
            if (this.clickListener != null) {
                this.clickListener.onItemClick((Extend)this.extendList.get(position));
            }

        }

        @Override
        public int getItemCount() {
            return this.extendList.size();
        }

        interface OnItemClickListener {
            void onItemClick(Extend extend);
        }
    }

    private static class ExtendViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llBackground;
        ImageView ivIcon;
        TextView tvName;

        /**
         * Looks up the three row views once per holder, so each later bind reuses them.
         */
        ExtendViewHolder(View itemView) {
            super(itemView);
            this.llBackground = (LinearLayout)itemView.findViewById(R.id.ll_background);
            this.ivIcon = (ImageView)itemView.findViewById(R.id.iv_icon);
            this.tvName = (TextView)itemView.findViewById(R.id.tv_name);
        }
    }
}
