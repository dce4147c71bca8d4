/*
 * Keeps a quantity field holding a positive whole number of at most six digits. The constructor
 * sets the number keyboard and a length filter. A text watcher rewrites any typed value below 1,
 * or with leading zeros, into its plain form, and a focus listener refills an empty field with 1
 * when focus leaves. getNumber reads the value back and returns the caller's fallback when there
 * is no number to parse.
 */
package com.ixvoro.weiyang.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 数量输入框：digits only, at most 6 of them, and never below 1. While typing the field may be
 * empty; it goes back to 1 when it loses focus empty.
 */
public class RegionNumberEditText extends EditText {
    private static final int MIN = 1;

    public RegionNumberEditText(Context context) {
        this(context, null);
    }

    public RegionNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Six digits cap the value at 999999, so the parseInt calls here never overflow an int.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // "0" or "007" become "1" and "7".
                if (!TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s)) {
                    int value = Integer.parseInt(s.toString());
                    String fixed = String.valueOf(Math.max(MIN, value));
                    // setText re-enters afterTextChanged with the fixed text. That second pass
                    // finds fixed equal to the text and stops, so the rewrite cannot loop; for
                    // example "007" parses to 7, "7" differs from "007", and the field becomes
                    // "7".
                    if (!fixed.equals(s.toString())) {
                        setText(fixed);
                        // Puts the cursor at the end, after the replaced text.
                        setSelection(fixed.length());
                    }
                }
            }
        });
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(android.view.View v, boolean hasFocus) {
                if (!hasFocus && TextUtils.isEmpty(getText())) {
                    setText(String.valueOf(MIN));
                }
            }
        });
    }

    /** The typed quantity, or fallback while the field holds no number (as when emptied). */
    public int getNumber(int fallback) {
        try {
            return Integer.parseInt(getText().toString());
        } catch (NumberFormatException e) {
            // This is reached while the field is empty during typing, because parseInt rejects "".
            return fallback;
        }
    }
}
