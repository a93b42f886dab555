// Stand-in for razerdp BasePopup 2.x BasePopupWindow (not served; its member names are obfuscated in the callers), over android.widget.PopupWindow.
package razerdp.basepopup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

/**
 * Wraps a PopupWindow, focusable and closable by outside touch at first, around the view a()
 * builds; c(View) drops it below the anchor unless g() has set a gravity, and m() plays any
 * dismiss animation before closing it.
 */
public abstract class BasePopupWindow {
    private final Context context;
    private final View contentView;
    private final PopupWindow popupWindow;
    private int gravity = -1;
    private Animation showAnimation;
    private Animation dismissAnimation;

    public BasePopupWindow(Context context) {
        this.context = context;
        contentView = a();
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
    }

    /** onCreateContentView */
    public abstract View a();

    /** createPopupById */
    public View b(int layoutResId) {
        return LayoutInflater.from(context).inflate(layoutResId, null);
    }

    /** findViewById */
    public View c(int id) {
        return contentView.findViewById(id);
    }

    /** showPopupWindow(anchor) */
    public void c(View anchor) {
        if (gravity != -1) {
            popupWindow.showAtLocation(anchor, gravity, 0, 0);
        } else {
            popupWindow.showAsDropDown(anchor);
        }
        if (showAnimation != null) contentView.startAnimation(showAnimation);
    }

    /** setWidth */
    public void j(int width) {
        popupWindow.setWidth(width);
    }

    /** getContext */
    public Context j() {
        return context;
    }

    /** setBackgroundColor */
    public void d(int color) {
        popupWindow.setBackgroundDrawable(new ColorDrawable(color));
    }

    /** setAllowDismissWhenTouchOutside */
    public void d(boolean allow) {
        popupWindow.setOutsideTouchable(allow);
    }

    /** setBackPressEnable */
    public void e(boolean enable) {
        popupWindow.setFocusable(enable);
    }

    /** setPopupGravity */
    public void g(int gravity) {
        this.gravity = gravity;
    }

    /** setShowAnimation */
    public void a(Animation animation) {
        showAnimation = animation;
    }

    /** setDismissAnimation */
    public void b(Animation animation) {
        dismissAnimation = animation;
    }

    /** dismiss */
    public void m() {
        if (!popupWindow.isShowing()) return;
        if (dismissAnimation == null) {
            popupWindow.dismiss();
            return;
        }
        dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                popupWindow.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentView.startAnimation(dismissAnimation);
    }
}
