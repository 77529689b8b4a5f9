/*
 * Tests MainActivity by itself: loading the saved place and the wake lock at start, two back
 * presses to exit, closing when a permission is missing, logging out, and how the table number
 * opens or refuses each screen.
 */
package com.belviza.belviza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

public class MainActivityTest extends AppTest {
    @Test
    public void startLoadsTheSavedPlaceAndTwoBackPressesLeave() {
        savePlace("P7", "3", "1");
        MainActivity main = startApp();
        assertEquals("P7", UTIL.PLACEINFO.getP_PLCODE());
        assertEquals("로그아웃", text(main, R.id.btnLogin));
        // Starting with a saved place leaves a wake lock held.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        main.onBackPressed();
        assertFalse(main.isFinishing());
        // 3500 ms passes, longer than the 2 s exit window.
        advance(3);
        main.onBackPressed();
        assertFalse(main.isFinishing());   // more than 2 s apart: a hint again
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void withoutPermissionsTheAppCloses() {
        // Denying only WAKE_LOCK is enough to close the app.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.WAKE_LOCK);
        MainActivity main = startApp();
        assertTrue(main.isFinishing());
        // The toast starts with a no-permission message.
        assertTrue(toast().startsWith("권한이 없습니다."));
    }

    @Test
    public void logOutForgetsThePlace() {
        savePlace("P7", "3", "1");
        MainActivity main = startApp();
        click(main, R.id.btnLogin);
        assertEquals("", UTIL.PLACEINFO.getP_PLCODE());
        assertEquals("로그인", text(main, R.id.btnLogin));
        String saved = main.getSharedPreferences("BelviZaMain", Activity.MODE_PRIVATE).getString("PLACEINFO", "");
        // Logging out saves an empty place code rather than deleting the saved entry.
        assertTrue(saved.contains("\"P_PLCODE\":\"\""));

        click(main, R.id.btnLogin);        // logged out: the log-in screen
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTableNumberDecidesTheScreens() {
        // 50 is neither an ordinary table nor above 99, so every screen is refused and nothing
        // starts.
        savePlace("P7", "50", "1");
        MainActivity main = startApp();
        click(main, R.id.btnPlayPro);
        assertTrue(toast().startsWith("해당 테이블은 사용할 수 없습니다."));
        click(main, R.id.btnPlayTimer);
        click(main, R.id.btnCounter);
        assertTrue(toast().startsWith("해당 로그인 정보를 확인하세요."));
        assertNull(shadowOf(main).getNextStartedActivity());

        // With 100 the device counts as the counter, and the counter screen opens.
        UTIL.PLACEINFO.setP_TBLNO("100");
        click(main, R.id.btnCounter);
        assertEquals(ManagerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
