/*
 * Each time this receiver fires, it asks NetUtils for a label for the current network and passes
 * that label to the single listener set through setNetReceiverListener.
 */
package com.obberia.ftrendpos.Util.shortName;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for CONNECTIVITY_ACTION: tells its listener the network type, or 无连接 when none is up.
 */
public class NetReceiver extends BroadcastReceiver {

    public interface NetReceiverBR {
        void setText(String text);
    }

    private NetReceiverBR listener;

    public void setNetReceiverListener(NetReceiverBR listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before a listener is set, or after it has been cleared with null,
        // are ignored.
        if (listener != null) {
            listener.setText(NetUtils.getCurrentNetType(context));
        }
    }
}
