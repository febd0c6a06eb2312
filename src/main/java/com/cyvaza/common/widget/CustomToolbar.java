/*
 * Builds a Toolbar with three custom children: a left and a right horizontal container pinned to
 * the start and end edges at full height, and a single-line title centred between them. Toolbar's
 * title methods are rerouted to that TextView. The right-menu helpers either clear the right
 * container and add one item, or append after what is already there, so calls can be chained to
 * build several items.
 */
package com.cyvaza.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

/**
 * Title bar of the base screens: a centred title, a left and a right menu container. Menu texts
 * and icons are added to the right container.
 */
public class CustomToolbar extends Toolbar {

    private final TextView titleText;
    private final LinearLayout leftMenuContainer;
    private final LinearLayout rightMenuContainer;
    /**
     * Holds a title set before titleText exists, as when the superclass constructor calls
     * setTitle. The field has no initializer, so that value survives into the constructor body.
     */
    private CharSequence pendingTitle;

    public CustomToolbar(Context context) {
        this(context, null);
    }

    public CustomToolbar(Context context, @Nullable AttributeSet attrs) {
        // Passing toolbarStyle as the default attribute picks up the theme's toolbar style, as a
        // plain Toolbar would.
        this(context, attrs, androidx.appcompat.R.attr.toolbarStyle);
    }

    public CustomToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Zero start and end insets let the left container begin at the very edge.
        setContentInsetsRelative(0, 0);
        leftMenuContainer = new LinearLayout(context);
        leftMenuContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(leftMenuContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
        titleText.setTextColor(0xFF333333);
        titleText.setSingleLine(true);
        // Applies any title set during super(); null leaves the text empty.
        titleText.setText(pendingTitle);
        addView(titleText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        rightMenuContainer = new LinearLayout(context);
        rightMenuContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(rightMenuContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public TextView getTitleText() {
        return titleText;
    }

    public LinearLayout getLeftMenuContainer() {
        return leftMenuContainer;
    }

    public LinearLayout getRightMenuContainer() {
        return rightMenuContainer;
    }

    @Override
    public void setTitle(CharSequence title) {
        // titleText can be null here only while the superclass constructor is still running.
        if (titleText == null) {
            pendingTitle = title;
            return;
        }
        titleText.setText(title);
    }

    @Override
    public CharSequence getTitle() {
        // Reads the TextView, so Toolbar's own title is never consulted.
        return titleText.getText();
    }

    @Override
    public void setTitleTextColor(int color) {
        titleText.setTextColor(color);
    }

    /**
     * Replaces the right menu with one text.
     */
    public TextView setRightText(CharSequence text, View.OnClickListener listener) {
        // Every earlier item goes, including icons added by addMenuIcon.
        rightMenuContainer.removeAllViews();
        return addRightText(text, listener);
    }

    public TextView setRightText(CharSequence text, @ColorRes int colorRes, View.OnClickListener listener) {
        TextView textView = setRightText(text, listener);
        // The colour resource is resolved here and overrides the default 0xFF333333 that
        // addRightText set.
        textView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        return textView;
    }

    /**
     * Adds a text after the right menu items already there.
     */
    public TextView addRightText(CharSequence text, View.OnClickListener listener) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        textView.setTextColor(0xFF333333);
        textView.setGravity(Gravity.CENTER);
        // At density 2.75, 12 * 2.75 + 0.5 = 33.5, which truncates to 33 px of padding on each
        // side.
        int padding = dp(12);
        textView.setPadding(padding, 0, padding, 0);
        textView.setOnClickListener(listener);
        // Full height makes the whole height of the bar tappable.
        rightMenuContainer.addView(textView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return textView;
    }

    /**
     * Replaces the right menu with one icon.
     */
    public ImageView setRightIcon(@DrawableRes int iconRes, View.OnClickListener listener) {
        rightMenuContainer.removeAllViews();
        return addMenuIcon(iconRes, listener);
    }

    /**
     * Adds an icon after the right menu items already there.
     */
    public ImageView addMenuIcon(@DrawableRes int iconRes, View.OnClickListener listener) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(iconRes);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setOnClickListener(listener);
        // Each icon is a fixed 44 dp wide and full height, with the image centred and unscaled.
        rightMenuContainer.addView(imageView, new LinearLayout.LayoutParams(
                dp(44), ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    public ImageView addMenuItem(@DrawableRes int iconRes, View.OnClickListener listener) {
        // Does the same as addMenuIcon, as does addRightMenuIcon.
        return addMenuIcon(iconRes, listener);
    }

    public ImageView addRightMenuIcon(@DrawableRes int iconRes, View.OnClickListener listener) {
        return addMenuIcon(iconRes, listener);
    }

    private int dp(int value) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
