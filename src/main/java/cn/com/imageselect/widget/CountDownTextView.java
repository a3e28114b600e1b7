/*
 * Turns the text view into a timed lockout. start disables it and swaps its text for a seconds
 * counter. The tick Runnable then reposts itself every second until the count reaches zero, when
 * it restores the saved text and re-enables the view. The counting flag keeps a second start from
 * posting a parallel tick.
 */
package cn.com.imageselect.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 获取验证码的倒计时按钮: 倒计时中不可点，显示剩余秒数，结束后恢复原文字
 */
public class CountDownTextView extends AppCompatTextView {
    private CharSequence originalText;
    private int left;
    private boolean counting;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // With start(3) the view shows 3s, then 2s and 1s at one-second steps, and the
            // original text returns at the third tick.
            left--;
            if (left <= 0) {
                counting = false;
                setText(originalText);
                setEnabled(true);
            } else {
                setText(left + "s");
                postDelayed(this, 1000);
            }
        }
    };

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 开始倒计时，倒计时中再次调用无效
     *
     * @param seconds 秒数
     */
    public void start(int seconds) {
        if (counting || seconds <= 0) {
            return;
        }
        counting = true;
        originalText = getText();
        left = seconds;
        setEnabled(false);
        setText(left + "s");
        postDelayed(tick, 1000);
    }
}
