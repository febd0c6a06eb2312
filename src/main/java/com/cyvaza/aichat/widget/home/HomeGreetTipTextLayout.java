/*
 * A vertical layout that shows one greeting tip in a plain text view and, at the same time, prints
 * it in a printer text view. The whole layout is hidden while no tip is set. showTip is the single
 * way in: it drops repeated or locked requests, cancels any pending hide, restarts printing and
 * shows the layout. The handler's hide message clears the stored text and hides the layout. The
 * button click reports the click, opens MarsTrainActivity and clears the tip.
 */
package com.cyvaza.aichat.widget.home;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvaza.aichat.ui.activity.im.MarsTrainActivity;
import com.cyvaza.aichat.widget.PrinterTextView;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import unnamed.Analytics;
import unnamed.ViewExtKt;
import unnamed.ViewIds;

public final class HomeGreetTipTextLayout extends LinearLayout {

    static {
        new Companion(null);
    }

    /**
     * Created without a Looper, so it runs on the looper of the thread that constructs the layout.
     */
    public final Handler handler;
    /**
     * Holds the last text shown; showTip compares against it to skip repeats.
     */
    public String currentText;
    /**
     * While true, showTip calls without force are ignored.
     */
    public boolean printLocked;
    public HashMap viewCache;

    public HomeGreetTipTextLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Message 1 hides the tip once its display time has run out
        Handler local = new Handler(new Handler.Callback() {
            @Override
            public final boolean handleMessage(Message message) {
                if (message.what != 1) {
                    return false;
                }
                // Clearing the text lets a later showTip with the same string pass the equality
                // check and show again.
                HomeGreetTipTextLayout.this.currentText = null;
                ViewExtKt.hide(HomeGreetTipTextLayout.this);
                return true;
            }
        });
        this.handler = local;
        setOrientation(LinearLayout.VERTICAL);
        View.inflate(context, com.wetoo.aichat.R.layout.home_greet_tip_text_layout, this);
        ViewExtKt.hide(this);
        setClipChildren(false);
        final class MarsTrainClickAction extends Lambda implements Function1 {
            public MarsTrainClickAction() {
                super(1);
            }

            public final void onClick(LinearLayout layout) {
                Analytics.INSTANCE.reportClick();
                MarsTrainActivity.Companion.start(context);
                // Empty text clears and hides the tip; while printLocked is set this call is
                // ignored, because force is false.
                showTip("", false, false);
            }

            @Override
            public Object invoke(Object o) {
                onClick((LinearLayout) o);
                return Unit.INSTANCE;
            }
        }
        ViewExtKt.clickDelayed((LinearLayout) findCachedView(ViewIds.btnMarsTrain), 0L, new MarsTrainClickAction());
    }

    public HomeGreetTipTextLayout(Context context, AttributeSet attributeSet, int mask, DefaultConstructorMarker marker) {
        // If bit 2 of the mask is set, the given attribute set is replaced by null.
        this(context, (mask & 2) != 0 ? null : attributeSet);
    }

    /**
     * On the first lookup of an id, findViewById is called and the result is stored. A stored null
     * reads back as a miss, so that id is searched again.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public final void showTip(String text, boolean autoHide, boolean force) {
        if (printLocked && !force) {
            return;
        }
        // TextUtils.equals counts two nulls as equal, so sending the same tip twice leaves the
        // running print untouched instead of restarting it.
        if (TextUtils.equals(text, currentText)) {
            return;
        }
        currentText = text;
        // Cancels an earlier auto-hide timer so it cannot hide this newer text.
        handler.removeMessages(1);
        TextView view = (TextView) findCachedView(ViewIds.greetTipsTextIv);
        view.setText(text);
        ((com.cyvaza.aichat.widget.PrinterTextView) findCachedView(ViewIds.greetTipsPrintText)).stopPrint();
        if (TextUtils.isEmpty(text)) {
            ((com.cyvaza.aichat.widget.PrinterTextView) findCachedView(ViewIds.greetTipsPrintText)).setPrintText("");
            ViewExtKt.hide(this);
        } else {
            ((com.cyvaza.aichat.widget.PrinterTextView) findCachedView(ViewIds.greetTipsPrintText)).setPrintText(text);
            ((com.cyvaza.aichat.widget.PrinterTextView) findCachedView(ViewIds.greetTipsPrintText)).startPrint();
            ViewExtKt.show(this);
            if (autoHide) {
                // Hide the tip again after one minute
                handler.sendEmptyMessageDelayed(1, 60000);
            }
        }
    }

    public static void showTip$default(HomeGreetTipTextLayout homegreettiptextlayout, String text, boolean autoHide, boolean force, int mask, Object obj) {
        // If bit 4 of the mask is set, force becomes false; autoHide is always passed through.
        homegreettiptextlayout.showTip(text, autoHide, (mask & 4) != 0 ? false : force);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
