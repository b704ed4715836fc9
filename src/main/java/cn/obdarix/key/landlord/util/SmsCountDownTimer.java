/*
 * Counts down on an optional TextView, showing the remaining seconds and keeping it disabled until
 * the timer ends, then re-enabling it with resend text. If no view is set, the first tick cancels
 * the timer.
 */
package cn.obdarix.key.landlord.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码倒计时类
 */

public class SmsCountDownTimer extends CountDownTimer {

    /**
     * Set through setCodeButton after construction; while it is null, the ticks stop the timer.
     */
    private TextView codeButton;

    public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture,countDownInterval);
    }

    public void setCodeButton(TextView codeButton) {
        this.codeButton = codeButton;
    }

    @Override
    public void onTick(long time) {
        if (codeButton != null) {
            // Whole seconds are truncated, so 59,400 ms left shows "(59)".
            String newTime = String.valueOf(time / 1000);
            codeButton.setText("(" + newTime + ")");
            codeButton.setEnabled(false);
        } else {
            cancel();
        }
    }

    @Override
    public void onFinish() {
        if (codeButton != null) {
            codeButton.setText("重新发送");
            codeButton.setEnabled(true);
        }
        cancel();
    }
}
