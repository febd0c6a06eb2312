/*
 * Keeps the clear icon in the end compound-drawable slot. Focus changes and text edits both call
 * updateClearIcon, which puts the icon in that slot or removes it, and onTouchEvent treats a
 * release over the icon as a clear. Because this logic owns the slot, an end drawable set in XML
 * is replaced by the first update in init.
 */
package com.cyvaza.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.cyvaza.common.R;

/**
 * EditText with a clear button at its end, shown while it has focus and text; a tap on it
 * empties the field.
 */
public class ClearableEditText extends AppCompatEditText {

    private Drawable clearDrawable;

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clearDrawable = ContextCompat.getDrawable(getContext(), R.drawable.common_ic_clear);
        if (clearDrawable != null) {
            // Bounds are needed because setCompoundDrawablesRelative uses the drawable's own
            // bounds; without them the icon would have no size.
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }
        // A listener set later with setOnFocusChangeListener replaces this one, and the icon then
        // stops following focus.
        setOnFocusChangeListener((v, hasFocus) -> updateClearIcon());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        updateClearIcon();
    }

    private void updateClearIcon() {
        Editable text = getText();
        boolean visible = hasFocus() && text != null && text.length() > 0;
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawablesRelative()[2];
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - end.getBounds().width()) {
            // setText triggers afterTextChanged, which hides the icon; returning true consumes the
            // release.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
