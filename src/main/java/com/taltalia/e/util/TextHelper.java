/*
 * Checks passwords and digit strings with regular expressions, filters newlines and punctuation
 * out of typed text, and marks parts of a TextView's text as clickable, colored or underlined.
 * Both span helpers find where each TextSpanConfig text sits in the text. They then add a
 * ClickableSpan, ForegroundColorSpan and UnderlineSpan as the config asks, and turn on
 * LinkMovementMethod so the clicks are delivered. The public static length bounds are read each
 * time a pattern is built, so changing them affects later checks.
 */
package com.taltalia.e.util;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Pattern;

public class TextHelper {

    public static int passwordMinLength = 4;
    public static int passwordMaxLength = 16;
    public static int textMinLength = 4;
    public static int textMaxLength = 20;

    public static boolean isValidPassword(String text) {
        // 不能全为数字或全为字母
        String pattern = "^(?![0-9]*$)(?![a-zA-Z]*$).{" + passwordMinLength + "," + passwordMaxLength + "}$";
        return Pattern.compile(pattern).matcher(text).matches();
    }

    public static boolean isValidPasswordInRange(String text, int minLen, int maxLen) {
        // 不能全为数字或全为字母
        String pattern = "^(?![0-9]*$)(?![a-zA-Z]*$).{" + minLen + "," + maxLen + "}$";
        return Pattern.compile(pattern).matcher(text).matches();
    }

    public static boolean isDigitsOnly(String text){
        // The star also matches an empty string, so an empty input returns true.
        return Pattern.compile("[0-9]*").matcher(text).matches();
    }

    public static void installInputFilter(EditText editText) {
        // setFilters replaces any filters already on the field, such as a length limit. Returning
        // "" discards the inserted text, and returning null keeps it unchanged.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only an insertion that is exactly one newline is dropped here; a pasted block
                // with a newline inside it passes this check.
                if (source.toString().contentEquals("\n")) {
                    return "";
                }
                String specialCharRegex = "[`~!@#$%^&*()+=|{}':;\\\\\"',\\[\\].<>/?~！@#￥%……&*（）+|{}【】‘；：”“’。，\\\\、？]";
                // If any listed ASCII or full-width punctuation appears, the whole inserted chunk
                // is dropped, not just that character.
                if (Pattern.compile(specialCharRegex).matcher(source.toString()).find()) {
                    //如果输入了特殊字符，则返回空字符串
                    return "";
                }
                return null;
            }
        }});
    }

    public static boolean isAlphanumericInRange(String content) {
        // Uses the password bounds, so with the defaults it accepts 4 to 16 ASCII letters or
        // digits and nothing else.
        return Pattern
                .compile("([0-9a-zA-Z]){" + TextHelper.passwordMinLength + "," + TextHelper.passwordMaxLength + "}")
                .matcher(content)
                .matches();
    }

    public static class TextSpanConfig {
        private String text;
        private boolean underlined;
        private int colorResId;
        private View.OnClickListener clickListener;

        public TextSpanConfig() {
        }

        public TextSpanConfig(String text, boolean underlined, int colorResId, final View.OnClickListener clickListener) {
            this.text = text;
            this.underlined = underlined;
            this.colorResId = colorResId;
            this.clickListener = clickListener;
        }

        public String getText() {
            return text;
        }

        public boolean isUnderlined() {
            return underlined;
        }

        public int getColorResId() {
            return colorResId;
        }

        public View.OnClickListener getClickListener() {
            return clickListener;
        }

        public void setClickListener(View.OnClickListener cl) {
            clickListener = cl;
        }
    }

    public static void setClickableSpans(TextView textView, String text, TextSpanConfig... configs) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        // A transparent highlight hides the press highlight that would otherwise appear on a
        // clicked span.
        textView.setHighlightColor(textView.getContext().getResources().getColor(android.R.color.transparent));
        for (final TextSpanConfig config : configs) {
            // Only the first occurrence of each config text is marked. Example: the text "Read
            // Terms and Privacy" with the config text "Terms" gives start 5 and end 10. Texts that
            // are not found are logged and skipped.
            int start = text.indexOf(config.getText());
            int end = start + config.getText().length();
            if (start < 0) {
                Logger.log("start = " + start + " , end = " + end);
                continue;
            }
            if (config.getClickListener() != null) {
                applySpan(spannableString, start, end, new ClickableSpan() {
                    // The empty override keeps ClickableSpan from applying its default link color
                    // and underline, so those come only from the config's own spans.
                    @Override
                    public void updateDrawState(TextPaint ds) {
                    }

                    @Override
                    public void onClick(View widget) {
                        config.getClickListener().onClick(widget);
                    }
                });
            }
            if (config.getColorResId() != 0) {
                applySpan(spannableString, start, end, new ForegroundColorSpan(textView.getContext().getResources().getColor(config.getColorResId())));
            }
            if (config.isUnderlined()) {
                applySpan(spannableString, start, end, new UnderlineSpan());
            }
        }
        // LinkMovementMethod is needed for a ClickableSpan to receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);
    }

    public static void setFormattedClickableSpans(TextView textView, String format, TextSpanConfig... configs) {
        // Requires at least one %s and throws before touching the view otherwise. A failure in
        // String.format is logged, and the method returns with the view unchanged.
        if (!format.contains("%s"))
            throw new IllegalArgumentException("not contains %s");
        String[] arr = new String[configs.length];
        for (int i = 0; i < configs.length; i++)
            arr[i] = configs[i].getText();
        String text;
        try {
            text = String.format(format, (Object[]) arr);
        } catch (Exception e) {
            Logger.logException(e);
            return;
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        textView.setHighlightColor(textView.getContext().getResources().getColor(android.R.color.transparent));
        int index = 0;
        int counter = 0;
        // Each pass finds the first remaining %s in the format and substitutes the next config
        // text there, so each index found equals the span start in the formatted text. Example:
        // "Agree to %s and %s" with "Terms" and "Privacy" gives a span from 9 to 14, then one from
        // 19 to 26.
        while ((index = format.indexOf("%s")) >= 0 && counter < arr.length) {
            System.out.println(index + "," + (index + arr[counter].length() - 1));
            int end = index + arr[counter].length();
            format = format.substring(0, index) + arr[counter++] + format.substring(index + 2);
            final TextSpanConfig config = configs[counter - 1];

            if (config.getClickListener() != null) {
                applySpan(spannableString, index, end, new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                    }

                    @Override
                    public void onClick(View widget) {
                        config.getClickListener().onClick(widget);
                    }
                });
            }
            if (config.getColorResId() != 0) {
                applySpan(spannableString, index, end, new ForegroundColorSpan(textView.getContext().getResources().getColor(config.getColorResId())));
            }
            if (config.isUnderlined()) {
                applySpan(spannableString, index, end, new UnderlineSpan());
            }
        }

        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);
    }

    private static void applySpan(SpannableStringBuilder spannableString, int start, int end, CharacterStyle cs) {
        spannableString.setSpan(cs, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
