/*
 * A custom ConstraintLayout that hosts a camera PTZ control panel. It has two tabs: a control
 * wheel and a horizontal list of preset thumbnails. User actions go out through a PtzListener set
 * by the host. Views are bound in onFinishInflate, and every state change ends in refreshControls.
 * That method derives all visibility from ptzMode, hasPreset, showVsuFunction and the preset
 * adapter's edit mode. Preset data sits in the presets list, which is handed to an adapter built
 * lazily on the first non-empty refresh. The zoom, focus and iris buttons are looked up only when
 * VSU is first shown. Their plus and minus buttons send start and stop codes while they are held.
 */
package com.taltalia.qvfun.publico.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.e.util.DisplayUtil;
import com.taltalia.e.util.Logger;
import com.taltalia.e.util.TextHelper;
import com.taltalia.qvfun.me.bean.EditMode;
import com.taltalia.qvfun.publico.adapter.MyLinearLayoutManager;
import com.taltalia.qvfun.publico.adapter.PtzPresetAdapter;
import com.taltalia.qvfun.publico.entity.PTZPresetBean;

import es.golmar.g2callplus.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyPtzControllerView extends ConstraintLayout implements View.OnClickListener {
    /**
     * Host callbacks. Every call site in this view invokes the listener without a null check, so
     * it must be set before the user can tap a tab, add, delete, long-press or hold a function
     * button.
     */
    public interface PtzListener {
        // 云台参数复位
        void onReset();
        // 云台控制（PTZ）
        void onPtzControl(int functionMode, int state, int speed);
        // 获取预览画面的缩略图
        File getSnapshot();
        // 预置位选择操作
        void onPresetSelected(PTZPresetBean bean);
        // 预置位更新操作
        void onPresetUpdated(PTZPresetBean bean);
        // 预置位添加操作
        void onPresetAdded(PTZPresetBean bean);
        // 预置位删除操作
        void onPresetsRemoved(List<PTZPresetBean> presets);
        // 云台操作模式变化操作
        void onPtzModeChanged(boolean ptzMode);
    }

    private Context context;

    // 通用
    private CircleWheelView wheelView;
    private FrameLayout backgroundLayout;
    private View ptzCutLine;
    private TextView ptzHintView;
    private View presetCutLine;
    private TextView presetHintView;
    // 预置点
    private ImageView presetAddButton;
    private RecyclerView presetList;
    private PtzPresetAdapter presetAdapter;
    private MyLinearLayoutManager layoutManager;
    private ImageView selectAllButton;
    private ImageView deleteButton;
    private ScrollView presetScroll;
    // VSU 控制
    private LinearLayout functionLayout;
    private ImageView zoomButton;
    private ImageView focusButton;
    private ImageView irisButton;
    private ImageView addButton;
    private ImageView reduceButton;
    // 左右移动预置点
    private ImageView previousButton;
    private ImageView nextButton;

    /**
     * Selected VSU function: 0 for none, 1 for zoom, 2 for focus, 3 for iris, as written by
     * setButtonClick. It is sent as the first argument of onPtzControl.
     */
    private int functionMode;
    /**
     * Read only by updatePanelVisibility. setHavePreset does not redraw, so a change shows on the
     * next refreshControls.
     */
    private boolean hasPreset = false; // 是否含有预置位
    /**
     * When true, the preset tabs are hidden and only the wheel is shown, whatever the value of
     * hasPreset.
     */
    private boolean showVsuFunction = false; // 是否显示VSU功能
    private boolean ptzMode = true; // 当前是否为 PTZ 控制模式
    /**
     * Holds the latest add-preset dialog so that the cancel and confirm handlers can dismiss it.
     */
    private AlertDialog dialog;
    /**
     * Backing list for the preset strip. It is never reassigned, so the object handed to the
     * adapter stays the same one.
     */
    private List<PTZPresetBean> presets = new ArrayList<>();
    /** 灵活控制界面点击操作是否可用 */
    private boolean clickEnabled = true;
    private PtzListener listener;
    private TextView functionLabel;

    /**
     * onInterceptTouchEvent reads this flag on every touch, so a change applies from the next
     * gesture.
     */
    public void setClickEnable(boolean clickEnable) {
        clickEnabled = clickEnable;
    }

    public MyPtzControllerView(Context context) {
        super(context);
        init(context);
    }

    public MyPtzControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyPtzControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating with this view as root attaches the layout's children directly. Child lookups wait
     * for onFinishInflate, which the framework calls after this view is inflated from XML.
     */
    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.publico_ptz_controller, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
        bindListeners();
        initOptions();
        refreshControls();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When clicks are disabled, every touch is intercepted, so the wheel, tabs and buttons
        // underneath receive nothing. Otherwise the default ConstraintLayout decision applies.
        return !clickEnabled || super.onInterceptTouchEvent(ev);
    }

    /**
     * Only acts when the preset tab is showing and the view is visible. It goes back to the PTZ
     * tab without calling onPtzModeChanged, unlike togglePtzMode.
     */
    public void resetStatus() {
        if (!ptzMode && this.getVisibility() == View.VISIBLE) {
            Logger.info("reset status");
            ptzMode = true;
            refreshControls();
        }
    }

    private void bindViews() {
        backgroundLayout = findViewById(R.id.fl_background);

        wheelView = findViewById(R.id.circle_wheel);

        ptzHintView = findViewById(R.id.tv_ptz_hint);
        presetHintView = findViewById(R.id.tv_preset_hint);

        presetAddButton = findViewById(R.id.iv_ptz_preset);
        presetList = findViewById(R.id.list_ptz_preset_image);
        presetScroll = findViewById(R.id.sv_preset);

        selectAllButton = findViewById(R.id.iv_all);
        deleteButton = findViewById(R.id.iv_delete);

        ptzCutLine = findViewById(R.id.v_cut_line_ptz);
        presetCutLine = findViewById(R.id.v_cut_line_preset);

        previousButton = findViewById(R.id.iv_previous);
        nextButton = findViewById(R.id.iv_next);
    }

    private void bindListeners() {
        // A no-op click listener makes the loading overlay clickable, so it absorbs taps while
        // setLoading shows it.
        backgroundLayout.setOnClickListener(MyPtzControllerView::onBackgroundClick);

        ptzHintView.setOnClickListener(this::onPtzHintClick);

        presetHintView.setOnClickListener(this::onPresetHintClick);

        presetAddButton.setOnClickListener(this::onPresetAddClick);

        selectAllButton.setOnClickListener(this::onSelectAllClick);

        deleteButton.setOnClickListener(this::onDeleteClick);

        // Previous and next are routed through onClick by view id, not through method references.
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    private void initOptions() {
        // do nothing
    }

    private void onPtzHintClick(View ignore) {
        // 切换模式
        togglePtzMode();
    }

    private void onPresetHintClick(View ignore) {
        // 切换模式
        showPresetMode();
    }

    /**
     * Has two roles. In edit mode it is the exit-edit button. Otherwise it takes a snapshot,
     * resets the PTZ, and asks for a preset name.
     */
    private void onPresetAddClick(View ignore) {
        if (presetAdapter != null && presetAdapter.getMode() == EditMode.Edit) {
            // 表示编辑模式正在进行, 该图标转化为退出编辑图标
            presetAdapter.setMode(presetAdapter.getMode() == EditMode.Edit? EditMode.Normal : EditMode.Edit);
            refreshControls();// 更新标签图标
            return;
        }
        //获取预览快照
        File file = listener.getSnapshot();
        // Without a snapshot no dialog is shown, and the user gets no feedback.
        if (file == null) {
            return;
        }

        // The reset is requested after the snapshot is taken and before the naming dialog opens.
        listener.onReset();

        //添加预置点提示框
        showAddPresetDialog(file);
    }

    /**
     * Toggles between selecting everything and clearing the selection. No icons depend on this, so
     * controls are not refreshed.
     */
    private void onSelectAllClick(View ignore) {
        if (presetAdapter != null) {
            if (presetAdapter.isAllSelected()) {
                presetAdapter.clearSelection();
            } else {
                presetAdapter.selectAll();
            }
        }
    }

    /**
     * In Normal mode the first tap enters edit mode. In edit mode a tap reports the selected
     * presets, and an empty selection does nothing. The list itself shrinks only when the host
     * calls removePresets.
     */
    private void onDeleteClick(View ignore) {
        if (presetAdapter != null) {
            if (presetAdapter.getMode() == EditMode.Edit) {
                // 编辑模式下，在删除所选项
                if (presetAdapter.getSelectedPresets().size() > 0) {
                    listener.onPresetsRemoved(presetAdapter.getSelectedPresets());
                }
            } else {
                // 切换为编辑模式
                presetAdapter.setMode(presetAdapter.getMode() == EditMode.Edit ? EditMode.Normal : EditMode.Edit);
                refreshControls();
            }
        }
    }

    public void showPresetMode() {
        // Passing ptzMode as the gate makes this act only when the PTZ tab is active. If presets
        // are already showing, nothing changes and no callback fires.
        setPtzModeWithNotify(ptzMode, false);
    }

    public void togglePtzMode() {
        // The gate is always true here because the new value differs from the current one.
        setPtzModeWithNotify(!ptzMode, true);
    }

    /**
     * The first argument only decides whether to proceed, and the second is the new mode. The
     * listener is told before the controls redraw.
     */
    private void setPtzModeWithNotify(boolean ptzModeShouldChange, boolean newPtzMode) {
        if (!ptzModeShouldChange) {
            return;
        }

        ptzMode = newPtzMode;
        listener.onPtzModeChanged(ptzMode);
        refreshControls();
    }

    public void setOnItemClickListener(PtzListener ptzListener) {
        this.listener = ptzListener;
    }

    public void setCircleClickListener(CircleWheelView.OnWheelListener wheelListener) {
        // Needs wheelView, which is bound only in onFinishInflate.
        this.wheelView.setListener(wheelListener);
    }

    public void setHavePreset(boolean b) {
        hasPreset = b;
    }

    public void setShowVsuFunction(boolean show) {
        // Redraws at once. The first call with true also performs the lazy lookup of the VSU
        // buttons.
        this.showVsuFunction = show;
        refreshControls();
    }

    private void showAddPresetDialog(File presetThumb) {
        // 获取布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_ptz_preset, this, false);
        
        ImageView ivSnapshot = view.findViewById(R.id.iv_ptz_snapshot);
        EditText presetName = view.findViewById(R.id.et_ptz_preset_name);
        TextHelper.installInputFilter(presetName);
        Button buttonCancel = view.findViewById(R.id.bt_ptz_preset_cancel);
        Button buttonOk = view.findViewById(R.id.bt_ptz_preset_add);
        
        // decodeFile returns null for an unreadable file, which leaves the thumbnail blank instead
        // of failing.
        ivSnapshot.setImageBitmap(BitmapFactory.decodeFile(presetThumb.getAbsolutePath()));
        // 设置光标定位在末尾
        presetName.setSelection(presetName.getText().length());
        dialog = new AlertDialog.Builder(context).setView(view).create();
        buttonCancel.setOnClickListener(v -> cancelAddPreset(presetThumb, v));
        buttonOk.setOnClickListener(v -> confirmAddPreset(presetName, presetThumb, v));
        
        // Touches outside the dialog do not close it. Within this view, only cancel or a non-blank
        // name closes it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void cancelAddPreset(File file, View v) {
        // The snapshot is deleted because no preset will reference it.
        if (file.exists()) {
            file.delete();
        }
        dialog.dismiss();
    }

    /**
     * The name is trimmed, so "  Door " becomes "Door". A blank or whitespace-only name returns
     * early and keeps the dialog open. The new bean reaches the list only when the host later
     * calls setPresets.
     */
    private void confirmAddPreset(EditText editText, File presetFile, View v) {
        String presetName = editText.getText().toString().trim();
        if (!TextUtils.isEmpty(presetName)) {
            PTZPresetBean bean = new PTZPresetBean();
            bean.setPhotoPath(presetFile.getAbsolutePath());
            bean.setPresetName(presetName);
            listener.onPresetAdded(bean);
        } else {
            return;
        }
        dialog.dismiss();
    }

    public void setPresets(List<PTZPresetBean> presets) {
        // Clears and refills the list instead of replacing the field, so the adapter built from it
        // sees the new contents on notifyDataSetChanged.
        this.presets.clear();
        this.presets.addAll(presets);
        refreshPresetList();
    }

    public void removePresets(List<PTZPresetBean> removePresets) {
        // removeAll matches presets by PTZPresetBean equality. Clearing the selection needs the
        // adapter, which exists only after a non-empty setPresets.
        presets.removeAll(removePresets);
        presetAdapter.getSelectedPresets().clear();
        refreshPresetList();
    }

    /**
     * The first call with a non-empty list builds the adapter, the horizontal layout manager, item
     * spacing and click handlers. With no adapter and an empty list it returns, so layoutManager
     * stays null and the scroll arrows do nothing. Later calls only notify the adapter.
     */
    public void refreshPresetList() {
        if (presetAdapter == null) {
            if (presets.size() == 0) {
                return;
            }

            presetAdapter = new PtzPresetAdapter(presets);
            presetList.setAdapter(presetAdapter);
            layoutManager = new MyLinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            presetList.setLayoutManager(layoutManager);
            presetList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Each item gets 2.5dp on its left and right, so neighbouring thumbnails sit
                    // 5dp apart.
                    outRect.set(DisplayUtil.dpToPx(context, 2.5f), 0, DisplayUtil.dpToPx(context, 2.5f), 0);
                }
            });

            presetAdapter.setClickListener(new PtzPresetAdapter.OnPresetClickListener() {
                @Override
                public void onPresetClick(PTZPresetBean entity) {
                    listener.onPresetSelected(entity);
                }

                @Override
                public void onPresetLongClick(PTZPresetBean entity) {
                    // Resets the PTZ before offering the update menu, matching the add flow.
                    listener.onReset();
                    // 弹出修改预置点的菜单
                    String[] items = new String[1];
                    items[0] = context.getString(R.string.key_update_thumbnail);
                    // The menu has a single entry, so which is always 0 and the handler ignores
                    // it.
                    new AlertDialog.Builder(context).setItems(items, (dialog, which) -> onUpdateThumbnail(entity, dialog, which)).show();
                }

                private void onUpdateThumbnail(PTZPresetBean entity, DialogInterface dialog, int which) {
                    listener.onPresetUpdated(entity);
                }
            });
        } else {
            presetAdapter.notifyDataSetChanged();
        }
    }

    public void setLoading(boolean show) {
        Logger.debug("setLoading is show: " + show);
        // bringToFront puts the overlay above its siblings in drawing and touch order while
        // loading.
        backgroundLayout.setVisibility(show ? VISIBLE : GONE);
        if (show) {
            backgroundLayout.bringToFront();
        }
    }

    /**
     * Sets the tab directly without calling onPtzModeChanged.
     */
    public void setPtzMode(boolean ptzMode) {
        this.ptzMode = ptzMode;
        refreshControls();
    }

    @Override
    public void onClick(View v) {
        // The zoom, focus and iris cases are reachable only after updateFunctionButtons has
        // registered this listener on those buttons.
        switch (v.getId()) {
            case R.id.iv_previous:
                scrollToPreviousPreset();
                break;
            case R.id.iv_next:
                scrollToNextPreset();
                break;

            case R.id.iv_zoom:
                setButtonClick(1);
                break;
            case R.id.iv_focus:
                setButtonClick(2);
                break;
            case R.id.iv_iris:
                setButtonClick(3);
                break;
        }
    }

    private static void onBackgroundClick(View v) {
        //do nothing
    }

    /**
     * Nothing happens when the first visible item is already index 0. A first visible index of 3
     * scrolls to 2.
     */
    private void scrollToPreviousPreset() {
        if (layoutManager == null) {
            return;
        }
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItemPosition > 0) {
            presetList.smoothScrollToPosition(firstVisibleItemPosition - 1);
        }
    }

    private void scrollToNextPreset() {
        if (layoutManager == null) {
            return;
        }
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        // Targets the item right after the last visible one, so a last visible index of 4 scrolls
        // toward 5.
        presetList.smoothScrollToPosition(lastVisibleItemPosition + 1);
    }

    public void setButtonClick(int type) {

        // Does nothing until the VSU buttons have been looked up.
        if (zoomButton == null) {
            return;
        }

        //恢复默认图标
        zoomButton.setImageResource(R.drawable.selector_focal_add_length);
        focusButton.setImageResource(R.drawable.selector_far_focus);
        irisButton.setImageResource(R.drawable.selector_large_aperture);
        
        // 判断是点击操作，还是关闭通道操作
        if (type == functionMode) {     // 重复点击同一个按钮，切换变为cancel状态
            functionMode = 0;
            functionLayout.setVisibility(GONE);
            return;
        }

        functionMode = type;
        functionLayout.setVisibility(VISIBLE);
        // 设置新功能图标
        switch (functionMode) {
            case 1:
                zoomButton.setImageResource(R.drawable.live_btn_largefocallength_pre);
                functionLabel.setText(R.string.key_focal_length);
                break;
            case 2:
                focusButton.setImageResource(R.drawable.live_btn_farfocus_pre);
                functionLabel.setText(R.string.key_near_focus);
                break;
            case 3:
                irisButton.setImageResource(R.drawable.live_btn_largaperture_pre);
                functionLabel.setText(R.string.key_aperture);
                break;
        }
    }

    /**
     * Function buttons are updated first because that step may bind them, then panel visibility
     * follows.
     */
    public void refreshControls() {
        // VSU 图标控制
        updateFunctionButtons();
        updatePanelVisibility();
    }

    private void updatePanelVisibility() {
        // With VSU shown or no presets, only the wheel remains and the tabs are hidden. The early
        // return leaves the select-all and delete buttons as they were.
        if (showVsuFunction || !hasPreset) {
            presetAddButton.setVisibility(GONE);
            wheelView.setVisibility(VISIBLE);
            presetScroll.setVisibility(GONE);
            presetList.setVisibility(GONE);
            previousButton.setVisibility(GONE);
            nextButton.setVisibility(GONE);
            ptzHintView.setVisibility(GONE);
            presetHintView.setVisibility(GONE);
            ptzCutLine.setVisibility(GONE);
            presetCutLine.setVisibility(GONE);
            return;
        }
        ptzHintView.setVisibility(VISIBLE);
        presetHintView.setVisibility(VISIBLE);
        ptzCutLine.setVisibility(VISIBLE);
        presetCutLine.setVisibility(VISIBLE);
        //切换标签背景颜色
        ptzHintView.setTextColor(getResources().getColor(ptzMode ? R.color.colorPrimary
                : R.color.textcolor));
        ptzHintView.setBackgroundColor(getResources().getColor(ptzMode ? R.color.colorSubBackground
                : R.color.cut_line));
        ptzCutLine.setBackgroundColor(getResources().getColor(ptzMode ? R.color.colorPrimary
                : R.color.transparent));
        //切换标签背景颜色
        presetHintView.setTextColor(getResources().getColor(!ptzMode ? R.color.colorPrimary
                : R.color.textcolor));
        presetHintView.setBackgroundColor(context.getResources().getColor(ptzMode ? R.color.cut_line
                : R.color.colorSubBackground));
        presetCutLine.setBackgroundColor(getResources().getColor(ptzMode ? R.color.transparent
                : R.color.colorPrimary));
        
        // 云台控制转盘显示处理
        wheelView.setVisibility(ptzMode ? VISIBLE : GONE);
        // 预置点编辑模式
        boolean editMode = presetAdapter != null && presetAdapter.getMode() == EditMode.Edit;
        presetAddButton.setVisibility(ptzMode ? GONE : VISIBLE);
        // In edit mode the add button shows a back icon, matching its exit role in
        // onPresetAddClick.
        presetAddButton.setImageResource(editMode ? R.drawable.preview_ptz_edit_mode_back_btn
                : R.drawable.preview_ptz_preset_add_btn);
        
        // Select-all appears only on the preset tab during editing. Delete shows there in both
        // modes, with an enabled icon only in edit mode.
        selectAllButton.setVisibility(!ptzMode && editMode ? VISIBLE : GONE);
        deleteButton.setVisibility(ptzMode ? GONE : VISIBLE);
        deleteButton.setImageResource(editMode ? R.drawable.ptz_preset_delete_enable_btn
                : R.drawable.ptz_preset_delete_disable_btn);
        presetList.setVisibility(ptzMode ? GONE : VISIBLE);
        presetScroll.setVisibility(ptzMode ? GONE : VISIBLE);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void updateFunctionButtons() {
        // 判断是否显示VSU功能
        if (!showVsuFunction) {
            if (zoomButton == null) {
                return;
            }
            zoomButton.setVisibility(GONE);
            focusButton.setVisibility(GONE);
            irisButton.setVisibility(GONE);
            functionLayout.setVisibility(GONE);
            return;
        }
        if (zoomButton != null) {
            zoomButton.setVisibility(VISIBLE);
            focusButton.setVisibility(VISIBLE);
            irisButton.setVisibility(VISIBLE);
            return;
        }

        zoomButton = findViewById(R.id.iv_zoom);
        focusButton = findViewById(R.id.iv_focus);
        irisButton = findViewById(R.id.iv_iris);

        functionLayout = findViewById(R.id.ll_function);
        addButton = findViewById(R.id.iv_add);
        reduceButton = findViewById(R.id.iv_reduce);

        functionLabel = findViewById(R.id.tv_function);

        zoomButton.setOnClickListener(this);
        focusButton.setOnClickListener(this);
        irisButton.setOnClickListener(this);

        // Plus and minus use touch listeners so that the action runs while the button is held, not
        // per tap.
        addButton.setOnTouchListener(this::onAddTouch);

        reduceButton.setOnTouchListener(this::onReduceTouch);

        zoomButton.setVisibility(VISIBLE);
        focusButton.setVisibility(VISIBLE);
        irisButton.setVisibility(VISIBLE);
    }

    /**
     * Press sends state 0 and release or cancel sends state 2, both with speed 0. Returning true
     * keeps the gesture, so the matching release always arrives.
     */
    private boolean onAddTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                listener.onPtzControl(functionMode, 0, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onPtzControl(functionMode, 2, 0);
                v.setPressed(false);
                break;
        }
        return true;
    }

    /**
     * Same as onAddTouch except that press sends state 1.
     */
    private boolean onReduceTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                listener.onPtzControl(functionMode, 1, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onPtzControl(functionMode, 2, 0);
                v.setPressed(false);
                break;
        }
        return true;
    }

}
