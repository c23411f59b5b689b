package cn.fenberex.ridiamonds.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

public class BootBroadcastReceiver extends BroadcastReceiver {
    public BootBroadcastReceiver() {
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only noisy-audio broadcasts are checked, and nothing is done for them yet.
        if (action.equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
            //暂无处理
        }
    }
}
