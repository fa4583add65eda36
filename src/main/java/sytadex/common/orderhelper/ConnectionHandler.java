/*
 * A Handler subclass with no overrides, so it behaves as a plain Handler.
 */
package sytadex.common.orderhelper;

import android.os.Handler;

public class ConnectionHandler extends Handler {

    public ConnectionHandler() {
    }
}
