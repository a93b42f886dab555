/*
 * Shows a bottom-anchored, full-width dialog with a title and a single-choice list, and reports
 * the tapped row's position to a listener. The setters only store the title, options and selected
 * index, and onCreate applies them, so they need to be set before the first show. A tap marks the
 * row as selected in the adapter, closes the dialog and then notifies the listener. The extra text
 * view below the list only closes the dialog.
 */
package com.taltalia.qvfun.publico.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltalia.qvfun.publico.adapter.BottomDialogAdapter;

import es.golmar.g2callplus.R;

/******************************底部弹出选项列表Dialog，可显示列表项内容******************************/
public class BottomOptionDialog extends Dialog {
    private TextView titleView, addDevView;
    private ListView listView;
    private BottomDialogAdapter adapter;
    private Context context;
    private String title;
    private String[] stringOptions;
    private int[] intOptions;
    private int selectedIndex;
    private OnItemClickListener itemListener;

    public BottomOptionDialog(Context context) {
        super(context, R.style.CustomDialogTheme);
        this.context = context;
    }

    /**
     * selectedIndex is handed to the adapter in onCreate, so that row starts out marked.
     */
    public void setItems(String[] items, int selectedIndex) {
        stringOptions = items;
        this.selectedIndex = selectedIndex;
    }

    public void setListener(OnItemClickListener listener) {
        itemListener = listener;
    }

    /**
     * Only stores the text for the layout's own title view. It is read in onCreate, so a call
     * after the first show does not change the displayed title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publico_dialog_bottom_option);

        Window window = this.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度

            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        titleView = (TextView) findViewById(R.id.tv_dialog_title);
        addDevView = (TextView) findViewById(R.id.tv_adddev);
        listView = (ListView) findViewById(R.id.lv_adddev);
        titleView.setText(title);
        addDevView.setOnClickListener(this::onAddDevClick);
        // Integer options take precedence over string options when both are present.
        if (intOptions != null) {
            adapter = new BottomDialogAdapter(context, intOptions, selectedIndex);
        } else if (stringOptions != null) {
            adapter = new BottomDialogAdapter(context, stringOptions, selectedIndex);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this::onOptionItemClick);
    }

    private void onAddDevClick(View v) {
        dismiss();
    }

    /**
     * The selection is written into the adapter and the list is refreshed before dismissing, so
     * the new row is marked if the same dialog is shown again. The listener runs after dismiss.
     */
    private void onOptionItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.selectedIndex = position;
        adapter.notifyDataSetChanged();
        dismiss();
        if (itemListener != null) itemListener.onItemClick(position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
