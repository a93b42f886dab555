/*
 * Shows a set of fisheye view-mode icons and install-type icons under one toggle icon, highlights
 * the chosen icon in each group and reports each tap to the host. A tap on a mode or install icon
 * first updates the drawables and the recorded state through setFishEyesTypeView or
 * setFishEyesFixTypeView. It then calls the matching OnFishModeListener method, then the
 * OnTypeChangeListener method with the new value. The install type also decides which mode icons
 * are shown, and an install tap that hides the current mode switches back to ball mode by clicking
 * the ball icon. Views must be looked up before listeners are attached, and inflateLayout does
 * these steps in that order.
 */
package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.qvplayer.publico.data.QvPlayParams;

import es.golmar.g2callplus.R;

public class FishEyeController extends RelativeLayout {
    private LinearLayout installFuncLayout;//安装模式分组按钮的容器
    private LinearLayout showTypeFuncLayout;//显示模式分组按钮的容器
    /**
     * Starts as a do-nothing listener so taps work before setListener is called; each method runs
     * after the icon state has already changed.
     */
    private OnFishModeListener modeListener = new OnFishModeListener() {
        @Override
        public void onBallSelected() {

        }

        @Override
        public void onOneToOneSelected() {

        }

        @Override
        public void onFourToOneSelected() {

        }

        @Override
        public void onBowlSelected() {

        }

        @Override
        public void onFourScreenSelected() {

        }

        @Override
        public void onHFourScreenSelected() {

        }

        @Override
        public void onThreeScreenSelected() {

        }

        @Override
        public void onFiveScreenSelected() {

        }

        @Override
        public void onWallSelected() {

        }

        @Override
        public void onUpsideDownSelected() {

        }

        @Override
        public void onPositiveSelected() {

        }
    };
    /**
     * Also starts as a do-nothing listener; unlike the per-button callbacks these carry the new
     * value, so one handler can cover every button of a group.
     */
    private OnTypeChangeListener typeChangeListener = new OnTypeChangeListener() {
        @Override
        public void onFixTypeChanged(int fixType) {

        }

        @Override
        public void onModeChanged(EapilSingleFishPlayerType fishPlayerType) {

        }

        @Override
        public void onFuncVisibilityChanged(boolean visible) {

        }
    };
    private ImageView fishToggleButton;//鱼眼模式控制总按钮
    private ImageView ballIcon;//球型按键
    private ImageView oneToOneIcon;//1+1按键
    private ImageView fourToOneIcon;//4+1按键
    private ImageView wallInstallIcon;//壁装按键
    private ImageView upsideDownInstallIcon;//底装按键
    private ImageView positiveInstallIcon;//正装按键
    private ImageView bowlIcon;//碗型按键
    private ImageView fourScreenIcon;//柱型四分割普通电眼按键
    private ImageView hFourScreenIcon;//柱型四分割防反转电眼按键
    private ImageView threeScreenIcon;//3分割电眼按键
    private ImageView fiveScreenIcon;//5分割电眼按键
    /**
     * Updated by setFishEyesTypeView; the wall and positive install handlers read it to decide
     * whether the current mode must fall back to ball.
     */
    private EapilSingleFishPlayerType fishEyeMode = EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE;//供获取现在的鱼眼模式
    /**
     * Holds the last value passed to setFishEyesFixTypeView, whether or not it matched one of the
     * three install constants.
     */
    private int fixType = QvPlayParams.PLAYFIXTYPEOFUPSIDEDOWNINSTALL;//供获取现在的安装模式
    /**
     * Starts false, so the first tap on the toggle icon shows both button groups and switches the
     * toggle to its focus drawable.
     */
    private boolean funcVisible = false;//鱼眼模式控制按钮二级菜单的显隐状态

    /**
     * One callback per icon with no arguments, fired after the controller has already highlighted
     * that icon and recorded the new state.
     */
    public interface OnFishModeListener {
        void onBallSelected();
        void onOneToOneSelected();
        void onFourToOneSelected();
        void onBowlSelected();
        void onFourScreenSelected();
        void onHFourScreenSelected();
        void onThreeScreenSelected();
        void onFiveScreenSelected();
        void onWallSelected();
        void onUpsideDownSelected();
        void onPositiveSelected();
    }

    /**
     * onModeChanged and onFixTypeChanged receive the same constants the icon handlers pass to the
     * view setters, and onFuncVisibilityChanged receives the new toggle state.
     */
    public interface OnTypeChangeListener {
        void onFixTypeChanged(int fixType);
        void onModeChanged(EapilSingleFishPlayerType fishPlayerType);
        void onFuncVisibilityChanged(boolean visible);
    }

    public FishEyeController(Context context) {
        super(context);
        inflateLayout(context);
    }

    public FishEyeController(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public FishEyeController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    //供activity/fragment里手动设置鱼眼模式和安装模式的初始值
    public void setFishEyesState(EapilSingleFishPlayerType type, int fixType){
        // The install type goes first because it sets which mode icons are visible, and the mode
        // is highlighted after that. Neither setter calls any listener, so the host gets no
        // callbacks for this initial state, and unlike a tap on an install icon this never
        // switches the mode to ball.
        this.setFishEyesFixTypeView(fixType);
        this.setFishEyesTypeView(type);
    }

    /**
     * 鱼眼模式按钮选中监听
     */
    public void setListener(OnFishModeListener listener){
        // The icon handlers call the stored listener directly, so pass a non-null listener.
        this.modeListener = listener;
    }


    public void setOnTypeChangeListener(OnTypeChangeListener listener){
        // Only the toggle handler checks this listener for null; the mode and install handlers
        // call it directly, so pass a non-null listener.
        this.typeChangeListener = listener;
    }

    /**
     * 加载鱼眼控制按钮layout
     */
    private void inflateLayout(Context context){
        // Attaching the inflated children to this view is what lets the findViewById calls in
        // initViews find them.
        LayoutInflater.from(context).inflate(R.layout.publico_fish_eye_controller, this, true);
        initViews();
        initListener();
        initData();
    }

    /**
     * The framework calls this only when this view is inflated from XML. An instance created with
     * new never gets here, but inflateLayout has already set up its views and listeners.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        initListener();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initViews(){
        // Every icon and both containers must exist in publico_fish_eye_controller, because
        // initListener calls setOnClickListener on each of these fields right after this.
        positiveInstallIcon = (ImageView) findViewById(R.id.iv_fish_positive_install);//正装按键
        fishToggleButton = (ImageView) findViewById(R.id.iv_fish_btn);
        installFuncLayout = (LinearLayout) findViewById(R.id.ll_install_func);
        threeScreenIcon = (ImageView)findViewById(R.id.iv_fish_3screen);
        fiveScreenIcon = (ImageView)findViewById(R.id.iv_fish_5screen);
        fourToOneIcon = (ImageView) findViewById(R.id.iv_fish_4to1);
        bowlIcon = (ImageView)findViewById(R.id.iv_fish_bowl);
        fourScreenIcon = (ImageView)findViewById(R.id.iv_fish_4screen);
        hFourScreenIcon = (ImageView)findViewById(R.id.iv_fish_h4screen);
        ballIcon = (ImageView) findViewById(R.id.iv_fish_ball);
        oneToOneIcon = (ImageView) findViewById(R.id.iv_fish_1to1);
        wallInstallIcon = (ImageView) findViewById(R.id.iv_fish_wall_install); //壁式
        upsideDownInstallIcon = (ImageView) findViewById(R.id.iv_fish_upside_down_install); //底装
        showTypeFuncLayout = (LinearLayout)findViewById(R.id.ll_show_type_func);

    }

    /**
     * 设置控件12个点击按钮的监听响应事件
     */
    private void initListener(){
        // Each mode handler keeps the same order: update the icon and fishEyeMode, then the
        // per-button callback, then onModeChanged with the same enum value.
        ballIcon.setOnClickListener(v -> {
            setFishEyesTypeView(EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE);
            modeListener.onBallSelected();
            typeChangeListener.onModeChanged(EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE);
        });

        oneToOneIcon.setOnClickListener(v -> {
            setFishEyesTypeView(EapilSingleFishPlayerType.SINGLEFISH_ONE_TO_ONE_MODE);
            modeListener.onOneToOneSelected();
            typeChangeListener.onModeChanged(EapilSingleFishPlayerType.SINGLEFISH_ONE_TO_ONE_MODE);
        });

        fourToOneIcon.setOnClickListener(v -> {
            setFishEyesTypeView(EapilSingleFishPlayerType.SINGLEFISH_FOUR_TO_ONE_MODE);
            modeListener.onFourToOneSelected();
            typeChangeListener.onModeChanged(EapilSingleFishPlayerType.SINGLEFISH_FOUR_TO_ONE_MODE);
        });

        bowlIcon.setOnClickListener(v -> {
            setFishEyesTypeView(EapilSingleFishPlayerType.SINGLEFISH_BOWL_MODE);
            modeListener.onBowlSelected();
            typeChangeListener.onModeChanged(EapilSingleFishPlayerType.SINGLEFISH_BOWL_MODE);
        });

        fourScreenIcon.setOnClickListener(v -> {
            setFishEyesTypeView(EapilSingleFishPlayerType.SINGLEFISH_FOURSCREEN_MODE);
            modeListener.onFourScreenSelected();
            typeChangeListener.onModeChanged(EapilSingleFishPlayerType.SINGLEFISH_FOURSCREEN_MODE);
        });

        hFourScreenIcon.setOnClickListener(v -> {
            setFishEyesTypeView(EapilSingleFishPlayerType.SINGLEFISH_FOURSCREEN_H_MODE);
            modeListener.onHFourScreenSelected();
            typeChangeListener.onModeChanged(EapilSingleFishPlayerType.SINGLEFISH_FOURSCREEN_H_MODE);
        });

        threeScreenIcon.setOnClickListener(v -> {
            setFishEyesTypeView(EapilSingleFishPlayerType.SINGLEFISH_MIX_THREESCREEN_MODE);
            modeListener.onThreeScreenSelected();
            typeChangeListener.onModeChanged(EapilSingleFishPlayerType.SINGLEFISH_MIX_THREESCREEN_MODE);
        });

        fiveScreenIcon.setOnClickListener(v -> {
            setFishEyesTypeView(EapilSingleFishPlayerType.SINGLEFISH_MIX_SIXSCREEN_MODE);
            modeListener.onFiveScreenSelected();
            typeChangeListener.onModeChanged(EapilSingleFishPlayerType.SINGLEFISH_MIX_SIXSCREEN_MODE);
        });

        wallInstallIcon.setOnClickListener(v ->{
            setFishEyesFixTypeView(QvPlayParams.PLAYFIXTYPEOFWALLINSTALL);
            // Trace: the mode is SINGLEFISH_FOUR_TO_ONE_MODE and wall is tapped. The wall icon is
            // highlighted and the four-to-one icon hidden, then the ball click sets ball mode and
            // fires onBallSelected and onModeChanged(ball), and only after that do onWallSelected
            // and onFixTypeChanged run.
            if(fishEyeMode == EapilSingleFishPlayerType.SINGLEFISH_FOUR_TO_ONE_MODE){
                //壁装时隐藏4+1按键，当前为4+1模式时切回球型
                ballIcon.performClick();
            }
            modeListener.onWallSelected();
            typeChangeListener.onFixTypeChanged(QvPlayParams.PLAYFIXTYPEOFWALLINSTALL);
        });

        // Upside-down install shows every mode icon, so no mode fallback is needed here.
        upsideDownInstallIcon.setOnClickListener(v -> {
            setFishEyesFixTypeView(QvPlayParams.PLAYFIXTYPEOFUPSIDEDOWNINSTALL);
            modeListener.onUpsideDownSelected();
            typeChangeListener.onFixTypeChanged(QvPlayParams.PLAYFIXTYPEOFUPSIDEDOWNINSTALL);
        });

        positiveInstallIcon.setOnClickListener(v -> {
            setFishEyesFixTypeView(QvPlayParams.PLAYFIXTYPEOFPOSITIVEINSTALL);
            // Same pattern as the wall handler: the three-screen icon is hidden for this install
            // type, so a current three-screen mode is replaced by ball, with the ball callbacks
            // firing before onPositiveSelected.
            if (fishEyeMode == EapilSingleFishPlayerType.SINGLEFISH_MIX_THREESCREEN_MODE) {
                //正装时隐藏3分割按键，当前为3分割模式时切回球型
                ballIcon.performClick();
            }
            modeListener.onPositiveSelected();
            typeChangeListener.onFixTypeChanged(QvPlayParams.PLAYFIXTYPEOFPOSITIVEINSTALL);
        });

        fishToggleButton.setOnClickListener(v -> {
            // Flips the stored state; both containers and the toggle drawable follow the new value
            // so they stay in step with funcVisible.
            boolean visible = !funcVisible;
            showTypeFuncLayout.setVisibility(visible ?
                    VISIBLE : GONE);

            installFuncLayout.setVisibility(visible ?
                    VISIBLE : GONE);

            fishToggleButton.setImageResource(visible ?
                    R.drawable.preview_btn_fish_focus : R.drawable.preview_btn_fish_normal);

            // Stored before the callback, so isFuncVisible already returns the new value inside
            // onFuncVisibilityChanged.
            funcVisible = visible;

            if (typeChangeListener!=null){
                typeChangeListener.onFuncVisibilityChanged(funcVisible);
            }

        });
    }

    /**
     * Returns the state last set by the toggle icon; nothing else in this class changes it.
     */
    public boolean isFuncVisible(){
        return funcVisible;
    }

    private void initData(){
    }

    /**
     * 改变选择的鱼眼模式按钮图标，并记录当前的鱼眼模式
     * @param type
     */
    public void setFishEyesTypeView(EapilSingleFishPlayerType type) {
        // Recorded before the icons change; a type missing from the switch is still recorded but
        // leaves every mode icon in its normal drawable.
        fishEyeMode = type;
        // Clearing all icons first means at most one mode icon shows its focus drawable.
        resetTypeIcons();
        switch (type) {
            case SINGLEFISH_BALL_MODE:
                ballIcon.setImageResource(R.drawable.preview_btn_fish_ball_focus);
                break;
            case SINGLEFISH_ONE_TO_ONE_MODE:
                oneToOneIcon.setImageResource(R.drawable.preview_btn_fish_11_focus);
                break;
            case SINGLEFISH_FOUR_TO_ONE_MODE:
                fourToOneIcon.setImageResource(R.drawable.preview_btn_fish_41_focus);
                break;
            case SINGLEFISH_BOWL_MODE:
                bowlIcon.setImageResource(R.drawable.preview_btn_fish_upside_bowl_focus);
                break;
            case SINGLEFISH_FOURSCREEN_MODE:
                fourScreenIcon.setImageResource(R.drawable.preview_btn_fish_4screen_focus);
                break;
            case SINGLEFISH_FOURSCREEN_H_MODE:
                hFourScreenIcon.setImageResource(R.drawable.preview_btn_fish_h4screen_focus);
                break;
            case SINGLEFISH_MIX_THREESCREEN_MODE:
                threeScreenIcon.setImageResource(R.drawable.preview_btn_fish_3screen_focus);
                break;
            case SINGLEFISH_MIX_SIXSCREEN_MODE:
                fiveScreenIcon.setImageResource(R.drawable.preview_btn_fish_5screen_focus);
                break;
        }
    }

    /**
     * 恢复所有按钮到未聚焦状态，需要更改或初始化时使用
     */
    public void resetTypeIcons() {
        // Lists all eight mode icons; a new mode icon needs an entry here and a case in the switch
        // of setFishEyesTypeView.
        ballIcon.setImageResource(R.drawable.preview_btn_fish_ball_normal);
        oneToOneIcon.setImageResource(R.drawable.preview_btn_fish_11_normal);
        fourToOneIcon.setImageResource(R.drawable.preview_btn_fish_41_normal);
        bowlIcon.setImageResource(R.drawable.preview_btn_fish_upside_bowl_normal);
        fourScreenIcon.setImageResource(R.drawable.preview_btn_fish_4screen_normal);
        hFourScreenIcon.setImageResource(R.drawable.preview_btn_fish_h4screen_normal);
        threeScreenIcon.setImageResource(R.drawable.preview_btn_fish_3screen_normal);
        fiveScreenIcon.setImageResource(R.drawable.preview_btn_fish_5screen_normal);
    }

    /**
     * 恢复所有按钮到未聚焦状态，需要更改或初始化时使用
     */
    public void resetFixTypeIcons() {
        // Only the three install icons are reset; the mode icons keep their drawables.
        wallInstallIcon.setImageResource(R.drawable.preview_btn_fish_wall_normal);
        upsideDownInstallIcon.setImageResource(R.drawable.preview_btn_fish_upside_normal);
        positiveInstallIcon.setImageResource(R.drawable.preview_btn_fish_positive_normal);
    }

    /**
     * 改变选择的安装方式按钮图标，并记录当前的安装模式
     */
    public void setFishEyesFixTypeView(int type) {
        fixType = type;
        resetFixTypeIcons();
        // Each install type sets both the four-to-one and the three-screen visibility, so a new
        // install type fully overrides the previous one. Wall hides four-to-one, positive hides
        // three-screen, and upside-down shows both. A value matching none of the three constants
        // leaves all install icons normal and the visibility unchanged.
        if (type == QvPlayParams.PLAYFIXTYPEOFWALLINSTALL) {
            wallInstallIcon.setImageResource(R.drawable.preview_btn_fish_wall_focus);
            fourToOneIcon.setVisibility(GONE);
            threeScreenIcon.setVisibility(VISIBLE);
        } else if (type == QvPlayParams.PLAYFIXTYPEOFUPSIDEDOWNINSTALL) {
            upsideDownInstallIcon.setImageResource(R.drawable.preview_btn_fish_upside_focus);
            fourToOneIcon.setVisibility(VISIBLE);
            threeScreenIcon.setVisibility(VISIBLE);
        }
        else if (type == QvPlayParams.PLAYFIXTYPEOFPOSITIVEINSTALL){
            positiveInstallIcon.setImageResource(R.drawable.preview_btn_fish_positive_focus);
            fourToOneIcon.setVisibility(VISIBLE);
            threeScreenIcon.setVisibility(GONE);
        }
    }
}
