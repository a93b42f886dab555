/*
 * Shows a configurable dialog with an optional title, a message with clickable spans, an icon, an
 * edit box and two buttons. The setters only store values. onCreate inflates the layout, and
 * updateViews then turns each stored value into view state, hiding any part whose value is null.
 * bindListeners wires the buttons. Setters therefore take effect only when called before the first
 * show. The buttons never dismiss the dialog themselves: the DialogFactory listeners call dismiss
 * before they forward the click.
 */
package com.taltalia.qvfun.publico.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.taltalia.e.util.TextHelper;
import com.taltalia.publico.utils.RtlUtils;
import com.taltalia.qvfun.publico.config.InputValidator;
import com.taltalia.qvfun.publico.view.ProhibitCopyEditText;

import es.golmar.g2callplus.R;

public class MessageEditDialog extends Dialog {
	private Button yesButton;
	private Button noButton;
	private ImageView iconView;
	private TextView messageView;
	private TextView titleView;
	private ProhibitCopyEditText editText;
	private ImageView showPasswordView;
	private ConfirmListener confirmListener;
	private CancelListener cancelListener;
	private ConstraintLayout editFrame;
	private String messageText;
	private String titleText;
	private String confirmText;
	private String cancelText;
	/**
	 * -1 means no icon, and updateViews then hides the icon view.
	 */
	private int iconRes = -1;
	private String hintText;
	private String editContent;

	private boolean trimText = false;
	/**
	 * Only a positive filterType installs the regex filter, and in that case maxLength is not
	 * applied.
	 */
	private int filterType = -1;
	private String filterChars = "";

	private boolean passwordMode = false;
	private boolean numericInput = false;
	private boolean passwordVisible = false;
	private boolean centerEdit;

	/**
	 * When both link arrays are non-null, linksPrimary wins in updateViews. setLinks fills
	 * linksSecondary.
	 */
	private TextHelper.TextSpanConfig[] linksPrimary;
	private TextHelper.TextSpanConfig[] linksSecondary;
	private int maxLength = -1;
	private Context context;

	public MessageEditDialog(Context context) {
		super(context, R.style.MyDialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_dialog);
		findViews();
		updateViews();
		bindListeners();
	}

	public interface ConfirmListener {
		void onClick();
	}

	public interface CancelListener {
		void onClick();
	}

	/**
	 * A null text keeps any earlier button text, but the listener is always replaced. A null
	 * listener makes the button do nothing.
	 */
	public void setCancelButton(String contentText, CancelListener listener) {
		if (contentText != null) {
			this.cancelText = contentText;
		}
		this.cancelListener = listener;
	}

	public void setCancelButtonRes(int textRes, CancelListener listener) {
		this.cancelText = context.getString(textRes);
		this.cancelListener = listener;
	}

	public void setConfirmButton(String contentText, ConfirmListener listener) {
		if (contentText != null) {
			this.confirmText = contentText;
		}
		this.confirmListener = listener;
	}

	public void setConfirmButtonRes(int textRes, ConfirmListener listener) {
		this.confirmText = context.getString(textRes);
		this.confirmListener = listener;
	}

	public void setTitleText(String title) {
		this.titleText = title;
	}

	/**
	 * This overrides Dialog.setTitle, so the resource string goes to the custom title view instead
	 * of the window title.
	 */
	@Override
	public void setTitle(int titleRes) {
		this.titleText = context.getString(titleRes);
	}

	public void setMessage(String message) {
		this.messageText = message;
	}

	public void setMessageRes(int messageRes) {
		this.messageText = context.getString(messageRes);
	}

	public void setHint(String hint) {
		this.hintText = hint;
	}

	public void setHintRes(int hintRes) {
		this.hintText = context.getString(hintRes);
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	/**
	 * Only valid after onCreate, because editText is null until findViews runs.
	 */
	public String getText() {
		return (trimText) ? editText.getText().toString().trim() : editText.getText().toString();
	}

	public void setPasswordMode(boolean passwordMode) {
		this.passwordMode = passwordMode;
	}

	public void setNumericInput(boolean numericInput) {
		this.numericInput = numericInput;
	}

	public void setLinks(TextHelper.TextSpanConfig... linksDefault) {
		this.linksSecondary = linksDefault;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	public void setCenterEdit(boolean center) {
		this.centerEdit = center;
	}

	private void bindListeners() {
		yesButton.setOnClickListener(this::onConfirmClicked);
		noButton.setOnClickListener(this::onCancelClicked);
	}

	/**
	 * With no listener, the click is ignored and the dialog stays open.
	 */
	private void onConfirmClicked(View v) {
		if (confirmListener != null) {
			confirmListener.onClick();
		}
	}

	private void onCancelClicked(View v) {
		if (cancelListener != null) {
			cancelListener.onClick();
		}
	}


	private void updateViews() {
		if (titleText != null) {
			titleView.setText(titleText);
		} else {
			titleView.setVisibility(View.GONE);
		}
		if (messageText != null) {
			messageView.setText(messageText);
			if (linksPrimary != null) {
				TextHelper.setClickableSpans(messageView, messageText, linksPrimary);
			} else if (linksSecondary != null) {
				TextHelper.setFormattedClickableSpans(messageView, messageText, linksSecondary);
			}
		} else {
			messageView.setVisibility(View.GONE);
		}
		if (confirmText != null) {
			yesButton.setText(confirmText);
		} else {
			yesButton.setVisibility(View.GONE);
		}
		if (cancelText != null) {
			noButton.setText(cancelText);
		} else {
			noButton.setVisibility(View.GONE);
		}
		// The hint decides whether the edit area appears at all. Content given to setEditContent
		// without a hint is set on a hidden field.
		if (hintText != null) {
			editText.setHint(hintText);
			if (centerEdit) {
				editText.setGravity(Gravity.CENTER);
			}
			RtlUtils.dealWithEdit(editText);
			Window window = getWindow();
			if (window != null) {
				// Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window interact with the soft
				// keyboard so the edit box can receive typed input.
				window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			}
			// The regex filter and the length limit exclude each other. For example, filterType 2
			// with maxLength 10 applies only the regex filter.
			if (filterType > 0) {
				InputValidator.addRegexFilter(editText, filterChars, filterType);
			} else {
				if (maxLength > 0) {
					// setFilters replaces any filters already on the field.
					editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
					if (window != null) {
						window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
					}
				}
			}
		} else {
			editText.setVisibility(View.GONE);
			editFrame.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(editContent)) {
			editText.setText(editContent);
			// Places the cursor after the preset text.
			editText.setSelection(editText.getText().toString().length());
		}

		// This can combine with password mode, giving a number keypad whose characters are still
		// masked.
		if (numericInput) {
			editText.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
		}
		if (passwordMode) {
			showPasswordView.setOnClickListener(this::onShowPasswordClicked);
			editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		} else {
			showPasswordView.setVisibility(View.GONE);
		}
		if (iconRes != -1) {
			iconView.setImageResource(iconRes);
		} else {
			iconView.setVisibility(View.GONE);
		}
	}

	private void onShowPasswordClicked(View view) {
		togglePasswordVisibility();
	}

	private void findViews() {
		yesButton = findViewById(R.id.yes);
		noButton = findViewById(R.id.no);
		titleView = findViewById(R.id.title);
		messageView = findViewById(R.id.message);
		editText = findViewById(R.id.my_dialog_edit);
		showPasswordView = findViewById(R.id.my_dialog_show_edit);
		editFrame= findViewById(R.id.my_dialog_edit_frame);
		iconView = findViewById(R.id.iv_drawStart);
	}

	/**
	 * passwordVisible starts false, so the first tap reveals the text and swaps in the selected
	 * eye icon. The next tap masks the text again.
	 */
	private void togglePasswordVisibility() {
		if (passwordVisible) {
			passwordVisible = false;
			editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
			showPasswordView.setImageResource(R.drawable.pubilco_btn_show_password_big);
		} else {
			passwordVisible = true;
			editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			showPasswordView.setImageResource(R.drawable.pubilco_btn_show_password_big_selected);
		}
		// Changing the transformation method moves the cursor, so it is put back at the end.
		editText.setSelection(editText.getText().length());
	}

	public void setEditContent(String content) {
        this.editContent = content;
    }

    public void setInputFilter(int filterType, String filterChars) {
		this.filterType = filterType;
		this.filterChars = filterChars;
	}

	/**
	 * Builds common dialog shapes. The confirm and cancel wrappers dismiss the dialog first and
	 * then call the caller's listener, which must be non-null when the button is tapped.
	 */
	public static class DialogFactory {
		public static MessageEditDialog createConfirm(
				Context context,
				int messageRes,
				ConfirmListener confirmListener
		) {
			return createConfirmWithMessage(context, context.getString(messageRes), confirmListener);
		}

		public static MessageEditDialog createConfirmWithMessage(
				Context context,
				String message,
				ConfirmListener confirmListener
		) {
			MessageEditDialog dialog = new MessageEditDialog(context);
			dialog.setMessage(message);
			dialog.setConfirmButtonRes(R.string.key_confirm, () -> {
				dialog.dismiss();
				confirmListener.onClick();
			});
			// Cancel here only closes the dialog.
			dialog.setCancelButtonRes(R.string.key_cancel, dialog::dismiss);
			return dialog;
		}

		public static void showConfirm(
				Context context,
				int messageRes,
				ConfirmListener confirmListener
		) {
			createConfirm(context, messageRes, confirmListener).show();
		}

		/**
		 * No cancel text is set, so updateViews hides the cancel button and only a confirm button
		 * remains.
		 */
		public static MessageEditDialog createInfo(Context context, int messageRes) {
			MessageEditDialog dialog = new MessageEditDialog(context);
			dialog.setMessageRes(messageRes);
			dialog.setConfirmButtonRes(R.string.key_confirm, dialog::dismiss);
			return dialog;
		}

		public static MessageEditDialog createChoice(
				Context context,
				int messageRes,
				ConfirmListener confirmListener,
				CancelListener cancelListener
		) {
			MessageEditDialog dialog = new MessageEditDialog(context);
			dialog.setMessageRes(messageRes);
			dialog.setConfirmButtonRes(R.string.key_confirm, () -> {
				dialog.dismiss();
				confirmListener.onClick();
			});
			dialog.setCancelButtonRes(R.string.key_cancel, () -> {
				dialog.dismiss();
				cancelListener.onClick();
			});
			return dialog;
		}
	}
}
