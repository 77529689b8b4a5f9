/*
 * Runs the timer screen from the main screen for table 2: ad mode 0 hides the banner, mode 1 shows
 * it, and stopping before any start gives only a toast. The main test times a game: 61 s running
 * reads 00:01 with 1 in the seconds field, the 60 s paused add nothing, and 3600 s pushed into
 * timeSwap plus 1 more give 3662 s, read as 01:01. After a confirmed stop, the score button ends
 * the screen with RESULT_OK, and the main screen then opens the pro scoring screen.
 */
package com.belviza.belviza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;

public class TimerActivityTest extends AppTest {
    @Test
    public void aTimedGameRunsPausesStopsAndGoesOnToScoring() {
        savePlace("P1", "2", "0");
        MainActivity main = startApp();
        click(main, R.id.btnPlayTimer);
        TimerActivity timer = opened(main, TimerActivity.class);
        assertEquals("2", text(timer, R.id.txtTblNo));
        assertEquals(View.GONE, timer.findViewById(R.id.adView).getVisibility());

        click(timer, R.id.btnGameStart);
        advance(61);
        assertEquals("00:01", text(timer, R.id.txtTime));
        assertEquals("1", text(timer, R.id.txtSec));
        click(timer, R.id.btnGameStart);
        assertEquals("재 시 작", text(timer, R.id.btnGameStart));
        advance(60);
        click(timer, R.id.btnGameStart);
        timer.timeSwap += 3600 * 1000;     // past an hour
        advance(1);
        assertEquals("01:01", text(timer, R.id.txtTime));

        click(timer, R.id.btnGameStop);
        confirm("종료하시겠습니까?");
        assertEquals("경기가 종료 되었습니다.", toast());
        assertEquals("시 작", text(timer, R.id.btnGameStart));

        click(timer, R.id.btnScorePro);
        assertEquals(Activity.RESULT_OK, shadowOf(timer).getResultCode());
        returnResult(main, timer);
        opened(main, ScoreProActivity.class);
    }

    @Test
    public void theBannerShowsWhenThePlaceHasAds() {
        savePlace("P1", "2", "1");
        MainActivity main = startApp();
        click(main, R.id.btnPlayTimer);
        TimerActivity timer = opened(main, TimerActivity.class);
        assertEquals(View.VISIBLE, timer.findViewById(R.id.adView).getVisibility());
        click(timer, R.id.btnGameStop);
        assertEquals("경기를 먼저 시작 하세요.", toast());
    }
}
