/*
 * Does no work of its own: it finishes as soon as it is created, so no screen stays shown.
 */
package com.obberia.ftrendpos.Activity;

import android.app.Activity;
import android.os.Bundle;

public class USBAttachActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.finish();
    }
}
