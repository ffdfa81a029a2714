/*
 * Turns an alarm broadcast into a ringing notification that looks like an incoming call. The
 * caller's name and number come from the intent's FAKENAME and FAKENUMBER extras, and the sound is
 * the device's default ringtone.
 */
package com.music.oapp.fakecall;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

/**
 * The fake call: when the alarm that MainActivity4 set goes off, rings as an incoming call from
 * the caller under FAKENAME and FAKENUMBER.
 */
public class FakeCallReceiver extends BroadcastReceiver {
    /**
     * A fixed id, so a second delivery replaces the call notification already shown instead of
     * adding another.
     */
    static final int CALL_NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.c1)
                .setContentTitle(intent.getStringExtra("FAKENAME"))
                .setContentText(intent.getStringExtra("FAKENUMBER"))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(CALL_NOTIFICATION_ID, builder.build());
    }
}
