/*
 * Keeps emoji and the listed punctuation out of the field by checking each insertion as it happens
 * and reverting to the text from before it. Every constructor adds the same watcher. It saves the
 * old text in beforeTextChanged and checks the inserted range in onTextChanged. On a match it
 * shows a toast, restores the saved text and moves the cursor to the end. ignoreChange is set just
 * before that restore, so the watcher's own setText is skipped rather than checked again.
 */
package cn.obdarix.key.landlord.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContainsEmojiEditText extends AppCompatEditText {
    private String lastText;
    /**
     * This is true only across the restoring setText, and the nested onTextChanged that setText
     * triggers clears it.
     */
    private boolean ignoreChange;
    private Context context;

    public ContainsEmojiEditText(Context context) {
        super(context);

        this.context = context;
        addEmojiWatcher();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        addEmojiWatcher();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        addEmojiWatcher();
    }

    private void addEmojiWatcher() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!ignoreChange) {
                    // The inserted text is checked from onTextChanged's start, which is also right
                    // when a selection is replaced. Example: cursor at 3, typing "ab" checks s[3,5).
                    lastText = s.toString();

                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!ignoreChange) {
                    // An emoji outside the Basic Multilingual Plane arrives as a surrogate pair,
                    // which is two chars, so single-char insertions skip this check.
                    if (count >= 2) {
                        if (start + count > s.length()) {
                            return;
                        }

                        if (containsEmoji(s.subSequence(start, start + count).toString())) {
                            ignoreChange = true;

                            Toast.makeText(context, "不支持输入表情符号", Toast.LENGTH_SHORT).show();

                            // The whole pre-insertion text comes back, so a pasted string with one
                            // bad character is dropped entirely.
                            setText(lastText);
                            CharSequence text = getText();

                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;

                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }

                    // This check runs for single characters too: typing "!" gives count 1 and is
                    // rejected.
                    if (count >= 1 && start + count <= s.length()) {
                        if (containsSpecialChar(s.subSequence(start, start + count).toString())) {
                            ignoreChange = true;

                            Toast.makeText(context, "不允许输入特殊符号", Toast.LENGTH_SHORT).show();

                            setText(lastText);
                            CharSequence text = getText();

                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;

                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                }
                else {
                    ignoreChange = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public static boolean containsEmoji(String str) {
        int len = str.length();

        for (int i = 0; i < len; i++) {
            // A surrogate char (0xD800–0xDFFF) fails isValidChar, so one half of a pair is enough
            // to return true.
            if (!isValidChar(str.charAt(i))) {
                return true;
            }
        }

        return false;
    }

    private static boolean isValidChar(char c) {
        return (c == 0x0) || (c == 0x9) || (c == 0xA) || (c == 0xD)
                || ((c >= 0x20) && (c <= 0xD7FF))
                || ((c >= 0xE000) && (c <= 0xFFFD))
                || ((c >= 0x10000) && (c <= 0x10FFFF));
    }

    public static boolean containsSpecialChar(String str) {
        // find() succeeds if any single inserted char is in the class, e.g. "ab@c" matches on "@".
        // The pattern is compiled on every call.
        Pattern p = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
        Matcher m = p.matcher(str);

        return m.find();
    }
}
