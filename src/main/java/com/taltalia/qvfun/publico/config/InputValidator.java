/*
 * Validates form fields built on MyCheckEditView and restricts what can be typed into them. Each
 * bind method attaches an input-change listener that runs a check on every edit. The check sets or
 * clears the view's error text and reports pass or fail through a CheckCallback. The password-pair
 * binders cross-check two fields: the confirm field reruns the main field's check once the texts
 * match, so the final verdict always passes through the full rules. The filter helpers install
 * InputFilters that strip characters and cap length in characters or bytes.
 */
package com.taltalia.qvfun.publico.config;

import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.taltalia.e.util.Logger;
import com.taltalia.e.util.TextHelper;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.view.MyCheckEditView;

import es.golmar.g2callplus.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared validation helpers for input forms.
 */
public class InputValidator {
    /**
     * Receives the pass or fail result of each live check. The pair binders report true only when
     * both fields are valid and equal.
     */
    public interface CheckCallback {
        void onCheck(boolean check);
    }

    /**
     * One-shot check for a submit action. Empty text gets the empty-username error, all-digit text
     * such as 612345678 gets the phone-number hint, and anything else passes.
     */
    public static boolean validateUsername(MyCheckEditView etInput, String text) {
        if (TextUtils.isEmpty(text)) {
            etInput.setErrorText(R.string.key_username_cannot_empty);
            return false;
        }
        if (TextHelper.isDigitsOnly(text)) {
            etInput.setErrorText(R.string.key_add_friend_add_phone_number_friend_hint);
            return false;
        }
        return true;
    }

    /**
     * Only emptiness is checked here; length and format rules live in the pair binders.
     */
    public static boolean validatePassword(MyCheckEditView etInput, String text) {
        if (TextUtils.isEmpty(text)) {
            etInput.setErrorText(R.string.key_password_cannot_empty);
            return false;
        }
        return true;
    }

    /**
     * Passes a null callback, so only the error text updates.
     */
    public static void bindEmptyCheck(MyCheckEditView etInput, int errorRes) {
        bindCheck(etInput, etInput.getContext().getString(errorRes), null);
    }

    public static void bindNonEmptyCheck(MyCheckEditView etInput, CheckCallback callback) {
        bindCheck(etInput, etInput.getContext().getString(R.string.key_input_empty), callback);
    }

    public static void bindEmptyCheckWith(MyCheckEditView etInput, int errorRes, CheckCallback callback) {
        bindCheck(etInput, etInput.getContext().getString(errorRes), callback);
    }

    public static void bindCheck(MyCheckEditView etInput, String errorString, CheckCallback callback) {
        etInput.setOnInputChangeListener(text -> applyCheckResult(etInput, errorString, callback, text));
    }

    /**
     * Empty text shows errorString and reports false. Any other text clears the error with an
     * empty string and reports true. Unlike the other checks, a null callback is allowed here.
     */
    private static void applyCheckResult(MyCheckEditView etInput, String errorString,
                                         CheckCallback callback, String text) {
        if (TextUtils.isEmpty(text)) {
            etInput.setErrorText(errorString);
            if (callback != null) callback.onCheck(false);
        } else {
            etInput.setErrorText("");
            if (callback != null) callback.onCheck(true);
        }
    }

    public static void bindEmailCheck(MyCheckEditView etInput, CheckCallback callback) {
        etInput.setOnInputChangeListener(text -> checkEmail(etInput, callback, text));
    }

    /**
     * Empty text clears the error but still reports false, so an untouched field shows no message
     * yet still blocks submission. Only the presence of '@' is tested, so "a@" passes. The
     * callback is called without a null check and must not be null.
     */
    private static void checkEmail(MyCheckEditView etInput, CheckCallback callback, String text) {
        if (TextUtils.isEmpty(text)) {
            etInput.setErrorText("");
            callback.onCheck(false);
            return;
        }
        if (!text.contains("@")) {
            etInput.setErrorText(etInput.getContext().getString(R.string.key_ret_auth_invalid_email));
            callback.onCheck(false);
            return;
        }
        etInput.setErrorText("");
        callback.onCheck(true);
    }

    public static void bindPhoneCheck(MyCheckEditView etInput, CheckCallback callback) {
        etInput.setOnInputChangeListener(text -> checkPhone(etInput, callback, text));
    }

    /**
     * Text must start with '+'. For example, "+34600" passes and "0034600" fails with the phone
     * hint.
     */
    private static void checkPhone(MyCheckEditView etInput, CheckCallback callback, String text) {
        if (TextUtils.isEmpty(text)) {
            etInput.setErrorText("");
            callback.onCheck(false);
            return;
        }
        if (!text.startsWith("+")) {
            etInput.setErrorText(etInput.getContext().getString(R.string.key_add_friend_add_phone_number_friend_hint));
            callback.onCheck(false);
            return;
        }
        etInput.setErrorText("");
        callback.onCheck(true);
    }

    /**
     * Both fields get the ASCII filter plus a 16-character cap. The main field's listener is kept
     * in a variable so the confirm field can rerun it once the two texts match.
     */
    public static void bindPasswordPair(MyCheckEditView etInput, MyCheckEditView etInputConfirm, CheckCallback callback) {
        addLengthFilter(etInput.getEtInput(), 16);
        addLengthFilter(etInputConfirm.getEtInput(), 16);
        MyCheckEditView.OnInputChangeListener listener = text -> checkPasswordPair(etInput, callback,
                etInputConfirm, text);
        etInput.setOnInputChangeListener(listener);
        etInputConfirm.setOnInputChangeListener(text -> checkConfirmPassword(etInputConfirm, callback,
                etInput, listener, text));
    }

    /**
     * Checks run in order: empty, length 6 to 16, format, mismatch with a filled confirm field,
     * and empty confirm. A 5-character input stops at the length error. A mismatch puts its error
     * on the confirm field and clears the main one. An empty confirm field reports false with no
     * error, so typing only the first password never enables submission.
     */
    private static void checkPasswordPair(MyCheckEditView etInput, CheckCallback callback,
                                          MyCheckEditView etInputConfirm, String text) {
        if (TextUtils.isEmpty(text)) {
            etInput.setErrorText("");
            callback.onCheck(false);
            return;
        }
        if (text.length() < 6 || text.length() > 16) {
            etInput.setErrorText(etInput.getContext().getString(R.string.key_password_6_16_character));
            callback.onCheck(false);
            return;
        }
        if (!TextHelper.isValidPasswordInRange(text, 6, 16)) {
            etInput.setErrorText(etInput.getContext().getString(R.string.key_password_format_error));
            callback.onCheck(false);
            return;
        }
        if (!TextUtils.isEmpty(etInputConfirm.getInputText()) && !text.equals(etInputConfirm.getInputText())) {
            etInput.setErrorText("");
            etInputConfirm.setErrorText(etInput.getContext().getString(R.string.key_password_mismatch));
            callback.onCheck(false);
            return;
        }
        if (TextUtils.isEmpty(etInputConfirm.getInputText())) {
            etInput.setErrorText("");
            callback.onCheck(false);
            return;
        }
        etInput.setErrorText("");
        etInputConfirm.setErrorText("");
        callback.onCheck(true);
    }

    /**
     * On a match this does not report true itself. It feeds the main field's text to the main
     * listener, so the result also passes the length and format rules. For example, with both
     * fields "abc123", checkPasswordPair runs on "abc123" and reports true.
     */
    private static void checkConfirmPassword(MyCheckEditView etInputConfirm, CheckCallback callback,
                                             MyCheckEditView etInput,
                                             MyCheckEditView.OnInputChangeListener listener, String text) {
        if (TextUtils.isEmpty(text)) {
            etInputConfirm.setErrorText("");
            callback.onCheck(false);
            return;
        }
        if (!text.equals(etInput.getInputText())) {
            etInputConfirm.setErrorText(etInputConfirm.getContext().getString(R.string.key_password_mismatch));
            callback.onCheck(false);
            return;
        }
        etInputConfirm.setErrorText("");
        listener.onChange(etInput.getInputText());
    }

    /**
     * VDP models get a numeric keyboard. Unlike bindPasswordPair, no input filter or length cap is
     * installed, so length is enforced only by the check.
     */
    public static void bindDevicePasswordPair(Device device, MyCheckEditView etInput,
                                              MyCheckEditView etInputConfirm, CheckCallback callback) {
        boolean isNumericModel = device.getDeviceModel() == Device.DEVICE_MODEL_VDP;
        if (isNumericModel) {
            etInput.getEtInput().setInputType(InputType.TYPE_CLASS_NUMBER);
            etInputConfirm.getEtInput().setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        MyCheckEditView.OnInputChangeListener listener = text -> checkDevicePassword(etInput, callback,
                device, etInputConfirm, text);
        etInput.setOnInputChangeListener(listener);
        etInputConfirm.setOnInputChangeListener(text -> checkDeviceConfirm(etInputConfirm, callback,
                etInput, listener, text));
    }

    private static void checkDevicePassword(MyCheckEditView etInput, CheckCallback callback,
                                            Device device, MyCheckEditView etInputConfirm, String text) {
        if (TextUtils.isEmpty(text)) {
            etInput.setErrorText("");
            callback.onCheck(false);
            return;
        }
        // Device passwords allow 4 to 16 characters, a shorter minimum than the 6 of the account
        // rule.
        if (text.length() < 4 || text.length() > 16) {
            etInput.setErrorText(etInput.getContext().getString(R.string.key_device_manager_pwd_len_tip));
            callback.onCheck(false);
            return;
        }
        boolean isNumericModel = device.getDeviceModel() == Device.DEVICE_MODEL_VDP;
        // Digits only applies to VDP devices lacking no-login share. VDP devices that support it,
        // and all other models, take the alphanumeric rule. For a VDP device without the ability,
        // "12ab" fails with the numbers error.
        if (isNumericModel && !device.getDeviceAbility().isSupportNoLoginShare()) {
            if (!TextHelper.isDigitsOnly(text)) {
                etInput.setErrorText(etInput.getContext().getString(R.string.key_pwd_format_error_numbers));
                callback.onCheck(false);
                return;
            }
        } else if (!TextHelper.isAlphanumericInRange(text)) {
            etInput.setErrorText(etInput.getContext().getString(R.string.key_pwd_format_error));
            callback.onCheck(false);
            return;
        }
        if (!TextUtils.isEmpty(etInputConfirm.getInputText()) && !text.equals(etInputConfirm.getInputText())) {
            etInput.setErrorText("");
            etInputConfirm.setErrorText(etInput.getContext().getString(R.string.key_password_mismatch));
            callback.onCheck(false);
            return;
        }
        if (TextUtils.isEmpty(etInputConfirm.getInputText())) {
            etInput.setErrorText("");
            callback.onCheck(false);
            return;
        }
        etInput.setErrorText("");
        etInputConfirm.setErrorText("");
        callback.onCheck(true);
    }

    /**
     * Same flow as checkConfirmPassword: a match hands the final decision to checkDevicePassword.
     */
    private static void checkDeviceConfirm(MyCheckEditView etInputConfirm, CheckCallback callback,
                                            MyCheckEditView etInput, MyCheckEditView.OnInputChangeListener listener,
                                            String text) {
        if (TextUtils.isEmpty(text)) {
            etInputConfirm.setErrorText("");
            callback.onCheck(false);
            return;
        }
        if (!text.equals(etInput.getInputText())) {
            etInputConfirm.setErrorText(etInputConfirm.getContext().getString(R.string.key_password_mismatch));
            callback.onCheck(false);
            return;
        }
        etInputConfirm.setErrorText("");
        listener.onChange(etInput.getInputText());
    }

    public static void bindNoLoginPasswordPair(Device device, MyCheckEditView etInput,
                                                MyCheckEditView etInputConfirm, CheckCallback callback) {
        // A numeric keyboard is set for both fields whatever the device model.
        etInput.getEtInput().setInputType(InputType.TYPE_CLASS_NUMBER);
        etInputConfirm.getEtInput().setInputType(InputType.TYPE_CLASS_NUMBER);
        MyCheckEditView.OnInputChangeListener listener = text -> checkNoLoginPassword(etInput,
                callback, etInputConfirm, text);
        etInput.setOnInputChangeListener(listener);
        etInputConfirm.setOnInputChangeListener(text -> checkNoLoginConfirm(etInputConfirm, callback,
                etInput, listener, text));
    }

    /**
     * Same sequence as checkDevicePassword but digits only for every device. For example, "1234"
     * passes, "12a4" fails on format and "123" fails on length.
     */
    private static void checkNoLoginPassword(MyCheckEditView etInput, CheckCallback callback,
                                              MyCheckEditView etInputConfirm, String text) {
        if (TextUtils.isEmpty(text)) {
            etInput.setErrorText("");
            callback.onCheck(false);
            return;
        }
        if (text.length() < 4 || text.length() > 16) {
            etInput.setErrorText(etInput.getContext().getString(R.string.key_device_manager_pwd_len_tip));
            callback.onCheck(false);
            return;
        }
        if (!TextHelper.isDigitsOnly(text)) {
            etInput.setErrorText(etInput.getContext().getString(R.string.key_pwd_format_error_numbers));
            callback.onCheck(false);
            return;
        }
        if (!TextUtils.isEmpty(etInputConfirm.getInputText()) && !text.equals(etInputConfirm.getInputText())) {
            etInput.setErrorText("");
            etInputConfirm.setErrorText(etInput.getContext().getString(R.string.key_password_mismatch));
            callback.onCheck(false);
            return;
        }
        if (TextUtils.isEmpty(etInputConfirm.getInputText())) {
            etInput.setErrorText("");
            callback.onCheck(false);
            return;
        }
        etInput.setErrorText("");
        etInputConfirm.setErrorText("");
        callback.onCheck(true);
    }

    private static void checkNoLoginConfirm(MyCheckEditView etInputConfirm, CheckCallback callback,
                                             MyCheckEditView etInput, MyCheckEditView.OnInputChangeListener listener,
                                             String text) {
        if (TextUtils.isEmpty(text)) {
            etInputConfirm.setErrorText("");
            callback.onCheck(false);
            return;
        }
        if (!text.equals(etInput.getInputText())) {
            etInputConfirm.setErrorText(etInputConfirm.getContext().getString(R.string.key_password_mismatch));
            callback.onCheck(false);
            return;
        }
        etInputConfirm.setErrorText("");
        listener.onChange(etInput.getInputText());
    }

    /**
     * Strips '<', '>' and whitespace and caps the field at 60 bytes, not characters.
     */
    public static void applyUsernameFilter(MyCheckEditView myEditText) {
        addRegexFilter(myEditText.getEtInput(), "[<>\\s]", 60);
    }

    /**
     * setFilters replaces every filter on the view, so a later addLengthFilter or setInputFilters
     * call on the same field drops these. When regex is empty and maxLength is 0 or less, nothing
     * is set and existing filters stay. The regex filter comes first so characters it strips are
     * not counted by the byte limit.
     */
    public static void addRegexFilter(EditText editText, String regex, int maxLength) {
        if (editText == null) return;

        InputFilter regexFilter = (source, start, end, dest, dStart, dEnd) ->
                filterByRegex(regex, source, start, end, dest, dStart, dEnd);

        ByteLengthFilter lengthFilter = new ByteLengthFilter(maxLength);

        boolean hasRegex = !TextUtils.isEmpty(regex);
        boolean hasLength = maxLength > 0;

        InputFilter[] filters = null;
        if (hasRegex && hasLength) {
            filters = new InputFilter[]{regexFilter, lengthFilter};
        } else if (hasRegex) {
            filters = new InputFilter[]{regexFilter};
        } else if (hasLength) {
            filters = new InputFilter[]{lengthFilter};
        }

        if (filters != null) {
            editText.setFilters(filters);
        }
    }

    /**
     * Returning null keeps the input as typed. When the regex finds a match anywhere, each
     * character is tested alone and matching ones are dropped: with "[<>\\s]", "a b<" becomes
     * "ab". A pattern that only matches runs of several characters would match the whole text yet
     * remove nothing. The pattern is compiled on every call.
     */
    private static CharSequence filterByRegex(String regex, CharSequence source, int start, int end,
                                              Spanned dest, int dstart, int dend) {
        if (source == null) return null;
        Pattern pattern = Pattern.compile(regex);
        boolean match = pattern.matcher(source.toString()).find();
        if (!match) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);
            Matcher m = pattern.matcher(c + "");
            if (!m.find()) {
                sb.append(c);
            }
        }
        return sb;
    }

    /**
     * This also installs the ASCII filter, since it passes true for isAlphaNumber.
     */
    public static void addLengthFilter(EditText etInput, int maxLength) {
        setInputFilters(etInput, true, maxLength);
    }

    /**
     * LengthFilter counts chars, unlike ByteLengthFilter. With isAlphaNumber false and maxLength 0
     * or less, nothing is set and existing filters stay.
     */
    public static void setInputFilters(EditText editText, boolean isAlphaNumber, int maxLength) {
        InputFilter filter = (source, start, end, dest, dStart, dEnd) ->
                filterAsciiOnly(source, start, end, dest, dStart, dEnd);

        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(maxLength);

        boolean hasLength = maxLength > 0;
        InputFilter[] filters = null;
        if (isAlphaNumber) {
            filters = hasLength
                    ? new InputFilter[]{filter, lengthFilter}
                    : new InputFilter[]{filter};
        } else {
            if (hasLength) {
                filters = new InputFilter[]{lengthFilter};
            }
        }
        if (filters != null) {
            editText.setFilters(filters);
        }
    }

    /**
     * Returns a new builder for any non-null source, never null, so the kept text replaces the
     * input even when nothing was removed. For example, "a<b€\n" becomes "ab€": the newline and
     * '<' are dropped.
     */
    private static CharSequence filterAsciiOnly(CharSequence source, int start, int end,
                                                Spanned dest, int dstart, int dend) {
        if (source == null) return null;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);
            // 可打印 ASCII 字符，'<' 和 '>' 除外
            if ((c >= 32 && c <= 59) || c == 61 || (c >= 63 && c <= 126)) {
                sb.append(c);
            }
            // 允许的货币符号
            if (c == '¢' || c == '£' || c == '¥' || c == '€' || c == '₱') {
                sb.append(c);
            }
        }
        return sb;
    }

    /**
     * Limits the field by the byte length from String.getBytes(), which uses the platform default
     * charset (UTF-8 on Android). A character such as '€' therefore uses 3 of the budget.
     */
    public static class ByteLengthFilter implements InputFilter {
        private final int MAX_EN;

        public ByteLengthFilter(int max) {
            MAX_EN = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            // An empty source means a deletion, which is accepted unchanged.
            if (end <= start) return null;
            try {
                String destStr = dest.toString();
                String destConversion = destStr.substring(dstart, dend);
                // Bytes left in dest after removing the range being replaced.
                int destLengthEN = dest.toString().getBytes().length
                        - destConversion.getBytes().length;
                // Example with MAX_EN 60 and dest holding 58 bytes, nothing replaced. Typing "ab"
                // gives 2 + 58 = 60, which is not over the limit, so null keeps it. Typing "€"
                // gives 3 + 58 = 61, so assembleString trims it.
                if (source.toString().getBytes().length + destLengthEN > MAX_EN) {
                    return assembleString(source, destLengthEN);
                }
            } catch (Exception e) {
                // Any failure is logged, and null then accepts the input as typed.
                Logger.e(e);
            }
            return null;
        }

        /**
         * Walks source one code point at a time so surrogate pairs are never split. It adds each
         * one while built bytes plus its own bytes plus destLengthEN stay within MAX_EN, and stops
         * at the first that does not fit even if later ones would. With 58 bytes in dest, "€a"
         * yields an empty string.
         */
        private String assembleString(CharSequence source, int destLengthEN) {
            StringBuilder assembleBytes = new StringBuilder();
            String sourceStr = source.toString();
            for (int i = 0; i < sourceStr.length(); i += Character.charCount(sourceStr.codePointAt(i))) {
                int c = sourceStr.codePointAt(i);
                String chS = new String(Character.toChars(c));
                int sourceLengthEN = chS.getBytes().length;
                int sumLength = assembleBytes.toString().getBytes().length + sourceLengthEN
                        + destLengthEN;
                if (sumLength > MAX_EN) break;
                assembleBytes.appendCodePoint(c);
            }
            return assembleBytes.toString();
        }
    }
}
