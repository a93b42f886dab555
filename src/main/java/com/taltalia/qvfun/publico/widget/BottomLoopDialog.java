/*
 * Shows a bottom-anchored, full-width dialog with three scrolling wheel columns and reports the
 * chosen index of each column when OK is pressed. Callers set the three item lists and the
 * starting positions, then show it. On the first show, onCreate builds the wheels from those
 * fields. Each wheel's listener keeps its position field current while the user scrolls, and
 * show() re-applies the stored positions every time. Cancel only dismisses, and the fields keep
 * the scrolled positions for the next show.
 */
package com.taltalia.qvfun.publico.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.weigan.loopview.LoopView;

import es.golmar.g2callplus.R;

import java.util.List;

/*****************************底部弹出循环滚动选择Dialog，可显示三列选项*****************************/
public class BottomLoopDialog extends Dialog{
    private Button okButton, cancelButton;
    private LoopView loopFirst, loopSecond, loopThird;
    private List<String> firstItems, secondItems, thirdItems;
    /**
     * Indices into the matching item lists. They start at 0 and are replaced by setPositions or by
     * wheel scrolling. They survive dismiss, so a reopened dialog starts where the wheels were
     * last left.
     */
    private int firstPos = 0, secondPos = 0, thirdPos = 0;
    private OnConfirmListener confirmListener;
    private OnLoopSelectListener selectedListener;
    private Context context;

    public BottomLoopDialog(Context context) {
        super(context, R.style.CustomDialogTheme);
        this.context = context;
    }

    /**
     * The lists are read only in onCreate, which runs on the first show, so this must be called
     * before the dialog is first shown. Later calls do not reach wheels that are already built.
     */
    public void setItems(List<String> first, List<String> second, List<String> third) {
        firstItems = first;
        secondItems = second;
        thirdItems = third;
    }

    public void setPositions(int firPos, int secPos, int thirdPos) {
        this.firstPos = firPos;
        this.secondPos = secPos;
        this.thirdPos = thirdPos;
    }

    public void setOnClickListener(OnConfirmListener listener) {
        confirmListener = listener;
    }

    public void setOnItemSelectedListener(OnLoopSelectListener listener) {
        selectedListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publico_dialog_bottom_loop);

        Window window = this.getWindow();
        if(window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度

            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        okButton = (Button) findViewById(R.id.tv_ok);
        cancelButton = (Button) findViewById(R.id.tv_cancel);
        loopFirst = (LoopView) findViewById(R.id.lv_main1);
        loopSecond = (LoopView) findViewById(R.id.lv_main2);
        loopThird = (LoopView) findViewById(R.id.lv_main3);
        // Each wheel gets its list and start index, then a listener that copies every new
        // selection into the position field that confirm reads.
        setupLoopView(loopFirst, firstItems, firstPos);
        loopFirst.setListener(this::onFirstPosSelected);

        setupLoopView(loopSecond, secondItems, secondPos);
        loopSecond.setListener(this::onSecondPosSelected);

        setupLoopView(loopThird, thirdItems, thirdPos);
        loopThird.setListener(this::onThirdPosSelected);

        okButton.setOnClickListener(this::onConfirmClick);
        cancelButton.setOnClickListener(this::onCancelClick);
    }

    private void onFirstPosSelected(int position) {
        firstPos = position;
    }
    private void onSecondPosSelected(int position) {
        secondPos = position;
    }
    private void onThirdPosSelected(int position) {
        thirdPos = position;
    }

    /**
     * The listener is called before dismiss with the three indices as last scrolled; for example,
     * wheels left at 2, 0, 5 produce onConfirm(2, 0, 5).
     */
    private void onConfirmClick(View view) {
        if (confirmListener != null) confirmListener.onConfirm(firstPos, secondPos, thirdPos);
        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void setupLoopView(LoopView looper, List<String> items, int position) {
        looper.setTextSize(15);
        looper.setItems(items);
        looper.setInitPosition(position);
    }

    @Override
    public void show() {
        super.show();
        loopFirst.setCurrentPosition(firstPos);
        loopSecond.setCurrentPosition(secondPos);
        loopThird.setCurrentPosition(thirdPos);
    }

    public interface OnLoopSelectListener {
    }

    public interface OnConfirmListener {
        void onConfirm(int firstPosition, int secondPosition, int thirdPosition);
    }
}
