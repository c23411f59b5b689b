/*
 * Plays the device's default notification sound. The background step does no work and only exists
 * so that onPostExecute runs on the main thread, where the ringtone is fetched and played.
 */
package cn.fenberex.ridiamonds.utils;

import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;

/**
 * Description: 调用设备系统消息铃声
 */
public class PalyVoiceRingtone extends AsyncTask<String, Void, String> {

    private Context thiscontext;
    private String paly_type;
    private Uri notificationSound;

    public PalyVoiceRingtone(Context mcontext, String type) {
        paly_type = type;
        thiscontext = mcontext;
    }

    @Override
    public String doInBackground(String... strings) {


        // The empty result only triggers onPostExecute and is not read there.
        return "";
    }



    @Override
    public void onPostExecute(String strings) {

        // notificationSound is set to the device's default notification sound; paly_type
        // is not read.
        notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The application context is used, so the ringtone does not depend on the Context passed
        // to the constructor.
        RingtoneManager.getRingtone(thiscontext.getApplicationContext(),notificationSound).play();

    }

}
