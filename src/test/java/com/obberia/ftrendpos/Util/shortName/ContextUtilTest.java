/*
 * Checks under Robolectric that ContextUtil.getContext returns the same Application object the
 * runtime created from the manifest.
 */
package com.obberia.ftrendpos.Util.shortName;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContextUtilTest {
    @Test
    public void manifestApplicationPublishesItsContext() {
        // the manifest names ContextUtil as the Application; onCreate sets the static context the app reads
        assertSame(RuntimeEnvironment.getApplication(), ContextUtil.getContext());
    }
}
