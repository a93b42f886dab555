/*
 * Connects PhotoAlbumActivity's annotated fields and its onViewClicked handler to the views of its
 * layout. The constructor looks up each view by id, stores it in the field, and installs a
 * debouncing click listener that forwards to onViewClicked. tv_save and tv_delete get a listener
 * but no field. unbind undoes all of this and throws if called a second time.
 */
package com.taltalia.qvfun.me.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.stickygridheaders.StickyGridHeadersGridView;

import es.golmar.g2callplus.R;

public class PhotoAlbumActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private PhotoAlbumActivity target;
    /**
     * Each clickable view is kept here so unbind can remove its listener even after the target's
     * fields are cleared.
     */
    private View viewBtSave;
    private View viewBtDelete;
    private View viewIvFileType;
    private View viewIvFileName;
    private View viewIvFileTime;
    private View viewTvSave;
    private View viewTvDelete;

    public PhotoAlbumActivity_ViewBinding(final PhotoAlbumActivity target, View source) {
        // The base class binds the title bar views first.
        super(target, source);
        this.target = target;
        // Fails with an exception if the id is missing or the view has another type, so a layout
        // change shows up at binding time.
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
        target.fileGrid = Utils.findRequiredViewAsType(source, R.id.list_files, "field 'fileGrid'", StickyGridHeadersGridView.class);
        // One lookup serves both the field and the click listener. The description names both for
        // the error message.
        View view = Utils.findRequiredView(source, R.id.bt_save, "field 'btSave' and method 'onViewClicked'");
        target.btSave = Utils.castView(view, R.id.bt_save, "field 'btSave'", Button.class);
        viewBtSave = view;
        // The debouncing listener filters out rapid repeated clicks before calling onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_delete, "field 'btDelete' and method 'onViewClicked'");
        target.btDelete = Utils.castView(view, R.id.bt_delete, "field 'btDelete'", Button.class);
        viewBtDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_file_type, "field 'ivFileType' and method 'onViewClicked'");
        target.ivFileType = Utils.castView(view, R.id.iv_file_type, "field 'ivFileType'", ImageView.class);
        viewIvFileType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_file_name, "field 'ivFileName' and method 'onViewClicked'");
        target.ivFileName = Utils.castView(view, R.id.iv_file_name, "field 'ivFileName'", ImageView.class);
        viewIvFileName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_file_time, "field 'ivFileTime' and method 'onViewClicked'");
        target.ivFileTime = Utils.castView(view, R.id.iv_file_time, "field 'ivFileTime'", ImageView.class);
        viewIvFileTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Only a listener is bound here, because the activity has no field for this view.
        view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
        viewTvSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onViewClicked'");
        viewTvDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copies the target and then clears the field, so a repeated call reaches the exception
        // instead of running twice.
        PhotoAlbumActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.llBottom = null;
        target.fileGrid = null;
        target.btSave = null;
        target.btDelete = null;
        target.ivFileType = null;
        target.ivFileName = null;
        target.ivFileTime = null;
        // Each listener is removed before its reference is dropped, so the views no longer call
        // back into the activity.
        viewBtSave.setOnClickListener(null);
        viewBtSave = null;
        viewBtDelete.setOnClickListener(null);
        viewBtDelete = null;
        viewIvFileType.setOnClickListener(null);
        viewIvFileType = null;
        viewIvFileName.setOnClickListener(null);
        viewIvFileName = null;
        viewIvFileTime.setOnClickListener(null);
        viewIvFileTime = null;
        viewTvSave.setOnClickListener(null);
        viewTvSave = null;
        viewTvDelete.setOnClickListener(null);
        viewTvDelete = null;
        // The base title bar bindings are released last.
        super.unbind();
    }
}
