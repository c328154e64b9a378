/*
 * The timer is started through the base class, which then calls onTick at each interval and
 * onFinish at the end. The TextView is fixed at construction, and the finish listener is optional.
 */
package com.app.baseframe.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Locale;

/**
 * Writes the time left into a TextView as HH:mm:ss on every tick and tells the listener when the
 * time has run out.
 */
public class CountDownTimerView extends CountDownTimer {
    private TextView textView;
    private countDownTimerListener countDownTimerListener;

    public CountDownTimerView(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    public void setCountDownTimerListener(countDownTimerListener countDownTimerListener) {
        this.countDownTimerListener = countDownTimerListener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long seconds = millisUntilFinished / 1000;
        // Hours are not wrapped at 24, so 90061000 ms gives 90061 s, shown as 25:01:01.
        // Milliseconds are cut off, not rounded, so 1999 ms shows 00:00:01.
        textView.setText(String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    @Override
    public void onFinish() {
        textView.setText("00:00:00");
        // With no listener set, finishing only writes the zero time.
        if (countDownTimerListener != null) {
            countDownTimerListener.timeFinish();
        }
    }

    public interface countDownTimerListener {
        void timeFinish();
    }
}
