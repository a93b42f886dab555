/*
 * Clears a pre-filled masked password as soon as the user edits it. On the first change whose text
 * still starts with the mask's first nine characters, it empties the field, clears the saved
 * password in AppInfo and removes itself. After that, later typing is left alone.
 */
package com.taltalia.qvfun.account.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.taltalia.qvfun.publico.entity.AppInfo;

/**
 * Description: 密码输入控制
 */
public class PasswordWatcher implements TextWatcher {
    private EditText editText;

    public PasswordWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
        if (sequence != null) {
            // Matching only a 9-character prefix means that deleting or appending a few characters
            // at the end of the 15-character mask still counts as editing the mask.
            if (sequence.toString().startsWith("●●●●●●●●●●●●●●●".substring(0, 9))) {
                // setText fires onTextChanged again while this watcher is still attached. The
                // empty text fails the prefix check, so the call does not repeat.
                editText.setText("");
                AppInfo.getInstance().clearPassword();
                editText.removeTextChangedListener(this);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
