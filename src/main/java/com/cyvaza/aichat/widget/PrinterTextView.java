/*
 * Text view that types a string out character by character. startPrinting, or its shortcuts
 * setPrintText and printText, only stores the text, speed and suffix. startPrint clears the view
 * and posts printTask after startDelay. Each run shows one more character and reposts itself every
 * speed milliseconds until the whole text is shown, then appends the suffix. stopPrint removes the
 * pending run.
 */
package com.cyvaza.aichat.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class PrinterTextView extends AppCompatTextView {

    public final String emptyText = "";
    public final int defaultSpeed = 80;

    public String pendingText;
    public int speed = defaultSpeed;
    public String suffix = "";
    public int startDelay = 0; //打印开始延迟
    public PrinterTextView.PrintCallback printCallback;
    public PrinterTextView(Context context) {
        super(context);
    }

    public PrinterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public PrinterTextView.PrintCallback getPrintCallback() {
        return printCallback;
    }

    public void setPrintCallback(PrinterTextView.PrintCallback printCallback) {
        this.printCallback = printCallback;
    }

    public void setPrintText(String text){
        printText(text, 80);
    }

    public void printText(String text,int speed){
        startPrinting(text, speed, "");
    }

    /**
     * 传入要打印的文案
     * @param text 全局文案
     * @param speed 打印速率
     * @param suffix 打印文案后的字符
     */
    public void startPrinting(String text, int speed, String suffix) {
        // Null or empty text, or speed 0, returns with the earlier text and settings untouched.
        if(isNullOrEmpty(text) || speed == 0) return;

        pendingText = text;
        this.speed = speed;
        this.suffix = suffix;
    }

    private int printedLength;

    private final Runnable printTask = new Runnable() {
        @Override
        public void run() {
            if (pendingText == null) {
                return;
            }
            // Example: "abc" shows "a", "ab" and "abc" one speed apart. A fourth run sets "abc"
            // plus the suffix and does not repost.
            printedLength++;
            if (printedLength <= pendingText.length()) {
                setText(pendingText.substring(0, printedLength));
                postDelayed(this, speed);
            } else {
                setText(pendingText + suffix);
            }
        }
    };

    /**
     * Types the stored text one character every speed ms, after startDelay, then adds the suffix.
     */
    public void startPrint() {
        // Removing any pending run first keeps a restart from running two typing chains at once.
        removeCallbacks(printTask);
        printedLength = 0;
        setText(emptyText);
        postDelayed(printTask, startDelay);
    }

    /**
     * Stops the typing where it is; the text shown so far stays.
     */
    public void stopPrint() {
        removeCallbacks(printTask);
    }

    public final boolean isNullOrEmpty(String text) {
        return  (text == null || emptyText.equals(text));
    }

    public interface PrintCallback{
    }

}
