/*
 * Shows a progress dialog whose info text may be supplied before its layout exists. setInfoText
 * keeps the text as pending until onCreate applies it. setVisible is read only in onCreate, so it
 * must be called before the dialog is first created.
 */
package com.taltalia.qvfun.publico.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import es.golmar.g2callplus.R;

public class LoadingDialog extends Dialog {
	private TextView infoView;
	private boolean visible = false;
	private String pendingText;

	public LoadingDialog(Context context) {
		super(context, R.style.CustomDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publico_custom_progress);
		infoView = findViewById(R.id.tv_info);
		// If the layout has no info view, the visibility flag and any pending text are ignored.
		if (infoView == null) {
			return;
		}
		infoView.setVisibility(visible ? View.VISIBLE : View.GONE);
		// 如果在第一次显示之前有告知需要显示什么内容，则显示出来
		if (pendingText != null) {
			infoView.setText(pendingText);
		}
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setInfoText(String text) {
		if (infoView == null) {
			pendingText = text;
		} else {
			infoView
					.setText(text);
		}
	}
}
