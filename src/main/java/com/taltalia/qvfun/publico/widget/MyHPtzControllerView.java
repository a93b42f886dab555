/*
 * Lays out a PTZ panel with a direction wheel and, when enabled, three lens buttons; the selected
 * lens button is adjusted with press-and-hold add and reduce buttons. The wheel and the add and
 * reduce buttons report through OnPtzListener. onPtzCommand carries the selected button number and
 * a control code, and onPtzActive is true while a control is held and false on release. The lens
 * buttons are looked up and wired only when setShowVsuFunction(true) first makes them visible;
 * until then setButtonClick does nothing.
 */
package com.taltalia.qvfun.publico.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import es.golmar.g2callplus.R;

public class MyHPtzControllerView extends ConstraintLayout implements View.OnClickListener {
    private ImageView zoomIcon;
    private ImageView focusIcon;
    private ImageView irisIcon;
    private LinearLayout functionLayout;
    private ImageView addIcon;
    private ImageView reduceIcon;
    private TextView functionText;
    /**
     * 0 means no lens button is selected; 1, 2 and 3 are zoom, focus and iris as mapped in
     * onClick, and this value is the first argument of every onPtzCommand.
     */
    private int selectedButton;
    private CircleWheelView circleWheel;
    private OnPtzListener itemListener;
    /**
     * Starts false, so the lens buttons stay unresolved after inflation until
     * setShowVsuFunction(true) is called.
     */
    private boolean showVsu = false;

    public interface OnPtzListener{
        void onItemClicked();
        void onPtzCommand(int func,int ctrl,int move);
        void onPtzActive(boolean active);
    }
    public MyHPtzControllerView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public MyHPtzControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public MyHPtzControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    private void inflateLayout(Context context){
        // Children are attached to this view so that findViewById can reach them in
        // onFinishInflate.
        LayoutInflater.from(context).inflate(R.layout.publico_h_ptz_controller, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        initListener();
        initData();
        // Applies the current showVsu value after inflation; with the default false and no buttons
        // looked up yet, this changes nothing.
        refreshVisibility();
    }

    private void initViews(){
        circleWheel = (CircleWheelView) findViewById(R.id.circle_wheel);
    }

    public void setButtonClick(int ImageType){
        // The lens buttons stay null until updateViews has looked them up, so calls before that
        // are ignored.
        if (zoomIcon ==null){
            return;
        }
        // All three icons go back to their selector drawables before one is highlighted, so at
        // most one shows its pressed drawable.
        zoomIcon.setImageResource(R.drawable.selector_h_focal_add_length);
        focusIcon.setImageResource(R.drawable.selector_h_far_focus);
        irisIcon.setImageResource(R.drawable.selector_h_large_aperture);

        // clicking the selected button again deselects it and hides the function bar
        if (ImageType==selectedButton){
            selectedButton =0;
            functionLayout.setVisibility(GONE);
            return;
        }

        // Example: with 2 selected, setButtonClick(1) selects 1 and shows the bar with the zoom
        // drawable and key_focal_length text. A value outside 1 to 3 shows the bar with no icon
        // highlighted and the text unchanged.
        selectedButton = ImageType;
        functionLayout.setVisibility(VISIBLE);
        switch (ImageType){
            case 1:
                zoomIcon.setImageResource(R.drawable.live_btn_h_largefocallength_pre);
                functionText.setText(R.string.key_focal_length);
                break;
            case 2:
                focusIcon.setImageResource(R.drawable.live_btn_h_farfocus_pre);
                functionText.setText(R.string.key_near_focus);
                break;
            case 3:
                irisIcon.setImageResource(R.drawable.live_btn_h_largaperture_pre);
                functionText.setText(R.string.key_aperture);
                break;
        }

    }

    /**
     * The wrapper forwards each direction to the given listener and then reports
     * onPtzActive(true), and it reports onPtzActive(false) on release. It uses circleWheel, set in
     * onFinishInflate, and it calls itemListener, which must be set before the wheel is used.
     */
    public void setCircleClickListener(final CircleWheelView.OnWheelListener listener){
        circleWheel.setListener(new CircleWheelView.OnWheelListener() {
            @Override
            public void onLeft() {
                listener.onLeft();
                itemListener.onPtzActive(true);
            }

            @Override
            public void onRight() {
                listener.onRight();
                itemListener.onPtzActive(true);
            }

            @Override
            public void onUp() {
                listener.onUp();
                itemListener.onPtzActive(true);
            }

            @Override
            public void onDown() {
                listener.onDown();
                itemListener.onPtzActive(true);
            }

            @Override
            public void onRelease() {
                listener.onRelease();
                itemListener.onPtzActive(false);
            }
        });
    }

    private void initListener(){
    }

    public void setOnItemClickListener(OnPtzListener l){
        itemListener = l;
    }

    private void initData(){
    }

    public void setShowVsuFunction(boolean showVsu){
        this.showVsu = showVsu;
        refreshVisibility();
    }

    @Override
    public void onClick(View v) {
        // onItemClicked fires before the selection changes, for every click routed here.
        itemListener.onItemClicked();
        int id = v.getId();
        if (id == R.id.iv_zoom) {
            setButtonClick(1);
        } else if (id == R.id.iv_focus) {
            setButtonClick(2);
        } else if (id == R.id.iv_iris) {
            setButtonClick(3);
        }
    }

    public void refreshVisibility(){
        updateViews();
    }

    // the VSU buttons are looked up and wired lazily the first time they are shown
    @SuppressLint("ClickableViewAccessibility")
    private void updateViews() {
        if (!showVsu) {
            if (zoomIcon != null) {
                // INVISIBLE keeps the buttons' space in the layout, while the function bar is
                // removed with GONE; selectedButton keeps its value.
                zoomIcon.setVisibility(INVISIBLE);
                focusIcon.setVisibility(INVISIBLE);
                irisIcon.setVisibility(INVISIBLE);
                functionLayout.setVisibility(View.GONE);
            }
        } else if (zoomIcon != null) {
            // Already looked up, so only the visibility needs restoring.
            zoomIcon.setVisibility(VISIBLE);
            focusIcon.setVisibility(VISIBLE);
            irisIcon.setVisibility(VISIBLE);
        } else {
            // First time shown: the buttons are looked up and the handlers attached once, since
            // later calls take one of the branches above.
            zoomIcon = (ImageView) findViewById(R.id.iv_zoom);
            focusIcon = (ImageView) findViewById(R.id.iv_focus);
            irisIcon = (ImageView) findViewById(R.id.iv_iris);
            functionLayout = (LinearLayout) findViewById(R.id.ll_function);
            addIcon = (ImageView) findViewById(R.id.iv_add);
            reduceIcon = (ImageView) findViewById(R.id.iv_reduce);
            functionText = (TextView) findViewById(R.id.tv_function);
            zoomIcon.setOnClickListener(this);
            focusIcon.setOnClickListener(this);
            irisIcon.setOnClickListener(this);


            // Touch listeners are used instead of click listeners so that one command is sent on
            // press and another on release.
            addIcon.setOnTouchListener((v, event) -> onAddTouch(v, event));

            reduceIcon.setOnTouchListener((v, event) -> onReduceTouch(v, event));

            zoomIcon.setVisibility(VISIBLE);
            focusIcon.setVisibility(VISIBLE);
            irisIcon.setVisibility(VISIBLE);
        }
    }

    private boolean onAddTouch(View view, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Returning true for every action consumes the whole gesture, so this listener
                // also receives the up or cancel that ends it. The view's own touch handling is
                // skipped, so the pressed state is set by hand here.
                view.setPressed(true);
                // Down sends control code 0 here (reduce sends 1), and up or cancel sends code 2,
                // both with the current selectedButton.
                itemListener.onPtzCommand(selectedButton,0,0);
                itemListener.onPtzActive(true);
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                itemListener.onPtzCommand(selectedButton,2,0);
                itemListener.onPtzActive(false);
                view.setPressed(false);
                return true;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * Same as onAddTouch except that the press sends control code 1.
     */
    private boolean onReduceTouch(View view, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                view.setPressed(true);
                itemListener.onPtzCommand(selectedButton,1,0);
                itemListener.onPtzActive(true);
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                itemListener.onPtzCommand(selectedButton,2,0);
                itemListener.onPtzActive(false);
                view.setPressed(false);
                return true;
            }
            default:
                break;
        }
        return true;
    }
}
