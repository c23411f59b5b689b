package cn.fenberex.ridiamonds.member;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import cn.fenberex.ridiamonds.R;

import java.lang.ref.WeakReference;

/**
 * Countdown for a resend-code button: the text shows the seconds left, and at the end the text is
 * hidden and the button shown again.
 */
public class CodeCountDownTimer extends CountDownTimer {
    public WeakReference<TextView> countdownText;
    public WeakReference<View> sendButton;
    public int second;

    /** millisInFuture is the whole countdown in milliseconds. */
    public CodeCountDownTimer(TextView countdownText, View sendButton, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.countdownText = new WeakReference<>(countdownText);
        this.sendButton = new WeakReference<>(sendButton);
        this.second = (int) (millisInFuture / 1000);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        TextView text = countdownText.get();
        if (text == null) {
            cancel();
            return;
        }
        second = (int) ((millisUntilFinished + 999) / 1000);
        text.setText(text.getContext().getString(R.string.chongxin_send) + "(" + second + ")");
    }

    @Override
    public void onFinish() {
        second = 0;
        TextView text = countdownText.get();
        View button = sendButton.get();
        if (text != null) {
            text.setVisibility(View.GONE);
        }
        if (button != null) {
            button.setVisibility(View.VISIBLE);
        }
    }
}
