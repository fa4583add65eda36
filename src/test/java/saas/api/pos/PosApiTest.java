/*
 * Checks against the StubServer that PosApi.login is refused for a wrong POS password and succeeds
 * with the right one. PosConfig.init is called with the address that StandInBackend recorded in
 * MyResManager.
 */
package saas.api.pos;

import com.obberia.ftrendpos.StandInBackend;
import com.obberia.ftrendpos.Util.MyResManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class PosApiTest {

    @Test
    public void wrongPosPasswordIsRefusedAtTheToken() throws Exception {
        StandInBackend.get();
        PosConfig.init(MyResManager.getInstance().ipconfig, MyResManager.getInstance().port, MyResManager.getInstance().pos_service);
        try {
            PosApi.login("P01", "not-the-password", "T001", "1");
            // fail throws an AssertionError, which catch (Exception) does not catch, so a token
            // for a wrong password fails the test instead of reaching the message check.
            fail("a wrong POS password got a token");
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().contains("unauthorized"));
        }
        // the POS's own password still gets one
        PosApi.login("P01", "pos123", "T001", "1");
    }
}
