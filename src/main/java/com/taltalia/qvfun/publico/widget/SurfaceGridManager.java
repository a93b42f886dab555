/*
 * Keeps SurfaceController views keyed by slot index, each driving its own QvPlayerCore, and
 * arranges the first column×column slots as a square grid over the RecyclerView's area. layout
 * sets surfaceCount, which bounds getSurfaceController, resizeAll and clearAll, so layout must run
 * first. Until then surfaceCount is 0 and getSurfaceController returns null. Controllers are
 * created on first request and no method here removes them. Slots beyond the current count are
 * hidden.
 */
package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.e.util.Logger;

import es.golmar.g2callplus.R;

import java.util.HashMap;
import java.util.Map;

public class SurfaceGridManager {

    private ConstraintLayout container;
    private RecyclerView recyclerView;
    private int capacity;
    private int surfaceCount;
    private int columns;

    private Map<Integer, SurfaceController> controllers;
    private Map<Integer, QvPlayerCore> players;

    private Context context;

    public SurfaceGridManager(ConstraintLayout container, RecyclerView recyclerView, Context context) {
        capacity = 16;
        surfaceCount = 0;
        controllers = new HashMap<>();
        players = new HashMap<>();
        this.container = container;
        this.context = context;
        this.recyclerView = recyclerView;

    }

    public void layout(int column) {
        // For example, column 3 gives 9 slots: keys 0 to 8 become visible and keys 9 and above
        // become GONE.
        surfaceCount = column * column;
        columns = column;
        for (Integer key : controllers.keySet()) {
            SurfaceController controller = controllers.get(key);
            if (controller != null) {
                controller.setVisibility(key >= surfaceCount? View.GONE: View.VISIBLE);
            }
        }
        // This needs the RecyclerView to be measured already, because a width of 0 gives zero-size
        // cells. For example, a 900x600 view with column 3 gives 300x200 cells, and slot 4 (i=1,
        // j=1) is placed at (300,200).
        int viewW = recyclerView.getWidth() / column;
        int viewH = recyclerView.getHeight() / column;
        Logger.debug("itemWidth = " + viewW + "  itemHeight = " + viewH);
        int k = 0;
        for (int i = 0; i < column; i++) {
            for (int j = 0; j < column; j++) {
                // k advances only when a controller is returned, and getSurfaceController returns
                // null once k reaches surfaceCount.
                if (k <= surfaceCount) {
                    SurfaceController controller = getSurfaceController(k);
                    if (controller != null) {
                        controller.setSize(viewW, viewH);
                        controller.setPosition(j * viewW, i * viewH);
                        k++;
                    }
                }
            }
        }
    }

    public SurfaceController getSurfaceController(int count) {
        Logger.info("getSurfaceController: " + count);
        if (count >= surfaceCount) {
            return null;
        }
        if (controllers.get(count) == null) {
            // The new controller starts with a 0x0 size and its top constrained to the title bar
            // bottom. layout later gives it its real size and position.
            SurfaceController controller = new SurfaceController(context, container);
            controllers.put(count, controller);
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, 0);
            layoutParams.topToBottom = R.id.publico_titlebar;
            controller.setLayoutParams(layoutParams);

            QvPlayerCore player = new QvPlayerCore();
            controller.setQvPlayerCore(player);
            player.setPlayView(controller.getSurfaceView());
            // Keeps the RecyclerView drawn above each newly added surface.
            recyclerView.bringToFront();
        }
        // The slot index is written again on every call, including for controllers that already
        // exist.
        controllers.get(count).setCount(count);
        return controllers.get(count);
    }

    public void resizeAll(int width, int height) {
        for (int i = 0; i < surfaceCount; i++) {
            SurfaceController controller = controllers.get(i);
            if (controller != null) {
                // Each visible controller is shifted by the given offsets through translateBy.
                controller.translateBy(width, height);
            }
        }
    }

    public void clearAll() {
        for (int i = 0; i < surfaceCount; i++) {
            SurfaceController controller = controllers.get(i);
            if (controller != null) {
                // Only slots below surfaceCount are cleared. Hidden controllers keep their last
                // frame.
                controller.getQvPlayerCore().clearScreen();
            }
        }
    }
}
