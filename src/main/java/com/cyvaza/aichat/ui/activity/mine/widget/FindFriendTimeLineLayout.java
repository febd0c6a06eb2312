/*
 * Lays out diary entries vertically and draws one thin vertical line down their left side, like a
 * timeline. setDiaryList replaces all child views, and onDraw paints the line behind them.
 */
package com.cyvaza.aichat.ui.activity.mine.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvaza.aichat.data.bo.friend.DiaryItemBo;

import java.util.List;

import unnamed.CommonExtensions;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.DiaryItemView;

public final class FindFriendTimeLineLayout extends LinearLayout {

  /**
   * Vertical inset in pixels (8dp) kept at both the top and the bottom of the line.
   */
  public final float lineMargin;
  /**
   * Horizontal position of the line in pixels (4dp) from the layout's left edge.
   */
  public final float lineX;

  public final Paint linePaint;

  public FindFriendTimeLineLayout(final Context context, final AttributeSet set, final int mask, final DefaultConstructorMarker marker) {
    // When bit value 2 of mask is set, the attribute set is dropped and null is passed on instead.
    this(context, (mask & 2) != 0 ? null : set);
  }

  public FindFriendTimeLineLayout(final Context context, final AttributeSet set) {
    super(context, set);
    // Flag 1 is Paint.ANTI_ALIAS_FLAG, which keeps the 1dp line smooth.
    final Paint linePaint = new Paint(1);
    linePaint.setColor(Color.parseColor("#330486FA"));
    linePaint.setStrokeWidth((float)CommonExtensions.dp(1));
    linePaint.setStyle(Paint.Style.FILL);
    this.linePaint = linePaint;
    this.lineMargin = (float)CommonExtensions.dp(8);
    this.lineX = (float)CommonExtensions.dp(4);
    // A LinearLayout skips onDraw by default, so without this call the line would never be
    // painted.
    this.setWillNotDraw(false);
  }

  @Override
  public void onDraw(final Canvas canvas) {
    final float x = this.lineX;
    // For a 200dp-tall layout, the line runs from y=8dp to y=192dp at x=4dp; children are drawn
    // afterwards, on top of it.
    canvas.drawLine(x, this.lineMargin, x, this.getHeight() - this.lineMargin, this.linePaint);
  }

  /**
   * A null list is not guarded; an empty list leaves no children, but the line is still drawn.
   */
  public final void setDiaryList(final List<DiaryItemBo> list) {
    this.removeAllViews();
    for (final DiaryItemBo diaryItemBo : list) {
      final Context context = this.getContext();
      final DiaryItemView diaryItemView = new DiaryItemView(context);
      diaryItemView.setData(diaryItemBo);
      // Each entry fills the width (-1, MATCH_PARENT) and wraps its own height (-2, WRAP_CONTENT).
      this.addView(diaryItemView, new LinearLayout.LayoutParams(-1, -2));
    }
  }
}
