/*
 * Shows a narrow popup that lists options through a ModeAdapter and reports the tapped row to a
 * listener. The constructor inflates the layout, hides the title and add-device views, fixes the
 * width at 100 dp and estimates a height. showAbove uses that width and height to place the popup
 * above its anchor. A tap passes the row position to the listener given to setListener and then
 * dismisses the popup, so setListener must be called before the user can tap a row.
 */
package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltalia.qvfun.preview.adapter.ModeAdapter;
import com.taltalia.qvfun.preview.presenter.PreviewDefaults;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;

import es.golmar.g2callplus.R;

public class BottomOptionPopup extends PopupWindow {

    private View contentView;
    private TextView titleView;
    private TextView addDevView;
    private ListView listView;
    private Context context;
    private int popupWidth;
    private int popupHeight;
    private OnItemSelectListener listener;


    public BottomOptionPopup(Context context, String title, int[] resourceArrays, int currentSelect) {
        this.context = context;

        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.publico_dialog_bottom_option, null);

        setContentView(contentView);

        contentView.setBackgroundColor(context.getResources().getColor(R.color.white_transparent));

        titleView = contentView.findViewById(R.id.tv_dialog_title);
        addDevView = contentView.findViewById(R.id.tv_adddev);

        addDevView.setVisibility(View.GONE);
        titleView.setText(title);
        // The title text is stored but the view is hidden, so the title argument is never seen on
        // screen.
        titleView.setVisibility(View.GONE);

        listView = contentView.findViewById(R.id.lv_adddev);
        listView.setAdapter(new ModeAdapter(context,resourceArrays,currentSelect));
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));

        int screenHeight = ScreenUtils.getScreenHeight(context);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // The width is kept in a field because showAbove needs it to centre the popup over the
        // anchor.
        popupWidth = (int) ScreenUtils.dp2Px(context, 100);
        setWidth(popupWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Together with the background drawable set below, focusable plus outside-touchable lets a
        // tap outside the popup dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);

        update();

        // The background is fully transparent. PopupWindow needs a background to handle outside
        // touches on older platform versions.
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        // A measure spec of 0 means UNSPECIFIED for both axes, so the measured height is the
        // layout's own preferred height.
        contentView.measure(0, 0);
        // The estimate is the measured content height times the number of options plus 50 px. For
        // example, 40 px with 3 options gives 40*3+50 = 170 px.
        popupHeight = contentView.getMeasuredHeight() * resourceArrays.length + 50;
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener must already be set, because it is called without a null check.
        listener.selectItem(position);
        dismiss();
    }

    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    // Shows the popup centred above the anchor, or dismisses it when already showing
    public void showAbove(View anchor) {
        if(!isShowing()) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            if (PreviewDefaults.defaultValue == 1) {
                // The x value centres the popup on the anchor's midpoint. With the anchor at
                // x=300, anchor width 60 and popupWidth 200, x is 300-100+30 = 230. The y value
                // puts the popup's estimated bottom at the anchor's top. When
                // PreviewDefaults.defaultValue is 1, the popup sits 5 px higher.
                showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - popupWidth / 2 + anchor.getWidth() / 2, location[1] - popupHeight - 5);
            } else {
                showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - popupWidth / 2 + anchor.getWidth() / 2, location[1] - popupHeight);
            }
        } else {
            dismiss();
        }
    }

    public interface OnItemSelectListener {
        void selectItem(int position);
    }
}
