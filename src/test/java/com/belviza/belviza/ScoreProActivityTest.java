/*
 * Drives the pro scoring screen under Robolectric from the main screen, through shared helpers for
 * taps, typing, opened screens, clock steps, toasts and dialogs. choosePlayers seats two temporary
 * members, with left target 10 and right target 20, and startGame then starts the game. Each test
 * first saves a place whose second value is the table number and whose third is the ad mode, which
 * decides whether the board or an ad follows a game.
 */
package com.belviza.belviza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Adpter.ScoreBoardInfo;

import android.graphics.Color;
import android.media.ToneGenerator;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToneGenerator;

public class ScoreProActivityTest extends AppTest {
    // MainActivity -> the score screen -> two temporary members with targets 10 and 20
    static ScoreProActivity choosePlayers(MainActivity main) {
        click(main, R.id.btnPlayPro);
        ScoreProActivity score = opened(main, ScoreProActivity.class);
        click(score, R.id.btnSetting);
        SettingProActivity setting = opened(score, SettingProActivity.class);
        click(setting, R.id.chkTemp1);
        click(setting, R.id.chkTemp2);
        type(setting, R.id.edtScore1, "10");
        type(setting, R.id.edtScore2, "20");
        click(setting, R.id.btnOk);
        // The chosen players and targets reach the score screen only once returnResult hands it
        // the setting screen's result.
        returnResult(score, setting);
        advance(3);
        assertEquals("임시회원1", text(score, R.id.btnLeftName));
        return score;
    }

    static ScoreProActivity startGame(MainActivity main) {
        ScoreProActivity score = choosePlayers(main);
        click(score, R.id.btnGameStart);
        // "정 지" is the label while a game runs; "시 작" means no game is running and "재 시 작" means a
        // paused one.
        assertEquals("정 지", text(score, R.id.btnGameStart));
        return score;
    }

    // turns without points until the left player has played `innings` innings
    static void passTurns(ScoreProActivity score, int innings) {
        while (!text(score, R.id.txtLeftInn).equals(String.valueOf(innings))) click(score, R.id.btnTurn);
    }

    /**
     * Left scores 2, then the right's 3 ends the left's first inning, for an average of 2/1 =
     * 2.00. The left's 3 on the right's turn ends that inning too and brings the left to 5. After
     * empty innings 2 to 4, a 10 on top of 5 is cut to 10, so the game ends in the fifth inning
     * with an average of 10/5 = 2.00 and a high run of 5. With ad mode 0 the board opens without a
     * tap.
     */
    @Test
    public void aGameIsWonAtTheTargetAndTheBoardShowsItsInnings() {
        savePlace("P1", "1", "0");
        MainActivity main = startApp();
        ScoreProActivity score = startGame(main);
        click(score, R.id.btnLeft2);
        click(score, R.id.btnRight3);     // a point on the other's turn ends the turn first
        assertEquals("1", text(score, R.id.txtLeftInn));
        assertEquals("2.00", text(score, R.id.txtLeftAvg));
        click(score, R.id.btnLeftM1);     // not the right player's own turn
        assertEquals("상대방 차례입니다.", toast());
        click(score, R.id.btnLeft3);
        assertEquals("1", text(score, R.id.txtRightInn));
        assertEquals("5", text(score, R.id.btnLeftCurScore));
        passTurns(score, 4);
        click(score, R.id.btnLeft10);     // capped at the target
        assertEquals("10", text(score, R.id.btnLeftCurScore));
        assertEquals("5", text(score, R.id.txtLeftInn));
        assertEquals("2.00", text(score, R.id.txtLeftAvg));
        assertEquals("5", text(score, R.id.txtLeftHR));
        assertEquals("시 작", text(score, R.id.btnGameStart));

        score.onWindowFocusChanged(true);  // AdMode 0: no banner
        assertEquals(View.GONE, score.findViewById(R.id.adView).getVisibility());
        ScoreBoardActivity board = opened(score, ScoreBoardActivity.class);
        ListView list = board.findViewById(R.id.listview);
        // Row 0 is the first inning, 2 for the left and 3 for the right; row 4 holds the capped 5
        // of the fifth inning.
        ScoreBoardInfo first = (ScoreBoardInfo) list.getAdapter().getItem(0);
        assertEquals("2", first.getLEFT1());
        assertEquals("3", first.getRIGHT1());
        assertEquals("5", ((ScoreBoardInfo) list.getAdapter().getItem(4)).getLEFT1());
    }

    /**
     * After five empty left innings, the left scores 3 in the sixth before a confirmed draw. The
     * unfinished sixth inning counts, giving 6 innings and a high run of 3. Ad mode 1 starts no
     * board and shows the banner.
     */
    @Test
    public void stoppingAfterFiveInningsIsADraw() {
        savePlace("P1", "1", "1");
        ScoreProActivity score = startGame(startApp());
        passTurns(score, 5);
        click(score, R.id.btnLeft3);
        click(score, R.id.btnGameStop);
        confirm("경기를 무승부로 종료하시겠습니까?");
        assertEquals("6", text(score, R.id.txtLeftInn));   // the open inning is counted
        assertEquals("3", text(score, R.id.txtLeftHR));
        assertEquals("시 작", text(score, R.id.btnGameStart));
        assertNull(shadowOf(score).getNextStartedActivity());  // AdMode 1: an ad, not the board
        score.onWindowFocusChanged(true);
        assertEquals(View.VISIBLE, score.findViewById(R.id.adView).getVisibility());
    }

    /**
     * The yellow ball moves with its player: after the swap the left seat holds the second member,
     * target 20, in white. Once the game runs the swap is refused, yet tapping a target still
     * opens the board and the reset call closes the screen.
     */
    @Test
    public void seatsAndBallsChangeOnlyBeforeTheGame() {
        savePlace("P1", "1", "0");
        ScoreProActivity score = choosePlayers(startApp());
        click(score, R.id.btnBallColor);
        assertEquals(Color.YELLOW, ((Button) score.findViewById(R.id.btnLeftCurScore)).getCurrentTextColor());
        click(score, R.id.btnChangeLR);
        assertEquals("임시회원2", text(score, R.id.btnLeftName));
        assertEquals("20", text(score, R.id.btnLeftScore));
        assertEquals(Color.WHITE, ((Button) score.findViewById(R.id.btnLeftCurScore)).getCurrentTextColor());
        click(score, R.id.btnGameStart);
        click(score, R.id.btnChangeLR);
        assertEquals("경기 중 자리를 교체 할 수 없습니다.", toast());
        click(score, R.id.btnRightScore);
        opened(score, ScoreBoardActivity.class);
        click(score, R.id.btnCallReset);
        assertTrue(score.isFinishing());
    }

    /**
     * Cancel at the first turn has nothing to undo. Later, one cancel takes back the right's 3 and
     * the turn change but keeps the left's 2 and its inning count of 0. The left is up again, so a
     * tap on its score makes 2 + 1 = 3.
     */
    @Test
    public void turnCancelGoesBackOneTurn() {
        savePlace("P1", "1", "0");
        ScoreProActivity score = choosePlayers(startApp());
        click(score, R.id.btnBallColor);    // the first turn's player has the yellow ball
        click(score, R.id.btnGameStart);
        click(score, R.id.btnTurnCancel);
        assertEquals("더 이상 취소할 수 없습니다.", toast());
        click(score, R.id.btnLeft2);
        click(score, R.id.btnTurn);
        click(score, R.id.btnRight3);
        click(score, R.id.btnTurnCancel);
        assertEquals("턴이 취소되었습니다.", toast());
        assertEquals("0", text(score, R.id.btnRightCurScore));
        assertEquals("0", text(score, R.id.txtLeftInn));
        click(score, R.id.btnLeftCurScore);  // the left player's turn again: +1
        assertEquals("3", text(score, R.id.btnLeftCurScore));
    }

    /**
     * After advance(21) the bar is below 40 and no tone has played; by advance(43) in all, the
     * warning ringback has played. Passing the turn then beeps and refills the bar to 40.
     * Resetting the shadow first makes indices 0 and 1 this test's own tones.
     */
    @Test
    public void theShotClockRunsDownAndSounds() {
        savePlace("P1", "1", "0");
        ScoreProActivity score = startGame(startApp());
        ShadowToneGenerator.reset();
        advance(21);
        assertTrue(score.mProgressBar.getProgress() < 40);
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
        advance(22);
        assertEquals(ToneGenerator.TONE_CDMA_EMERGENCY_RINGBACK, ShadowToneGenerator.getPlayedTones().get(0).type());
        click(score, R.id.btnTurn);
        assertEquals(ToneGenerator.TONE_PROP_BEEP2, ShadowToneGenerator.getPlayedTones().get(1).type());
        assertEquals(40, score.mProgressBar.getProgress());
    }

    /**
     * 3660000 ms is 61 minutes, shown as hours and minutes, 01:01. One more step plus the 60
     * before the pause make 3721 s, which the reopened screen shows as 01:02, with the score of 5
     * and both seats kept. The restored game takes points at once, so pressing its start button
     * pauses it.
     */
    @Test
    public void theGameGoesOnAfterLeavingTheScreen() {
        savePlace("P1", "1", "0");
        MainActivity main = startApp();
        ScoreProActivity score = startGame(main);
        click(score, R.id.btnLeft5);
        score.timeSwap = 3660 * 1000;       // past an hour
        advance(1);
        assertEquals("01:01", text(score, R.id.txtTime));
        advance(60);
        click(score, R.id.btnGameStart);    // paused, then left
        // With the game paused, the mode change sends back the result that makes the main screen
        // open the timer.
        click(score, R.id.btnModeChange);   // on to the timer
        leave(score);
        returnResult(main, score);
        opened(main, TimerActivity.class);

        click(main, R.id.btnPlayPro);
        ScoreProActivity again = opened(main, ScoreProActivity.class);
        assertEquals("경기가 재시작 되었습니다.", toast());
        assertEquals("01:02", text(again, R.id.txtTime));
        assertEquals("5", text(again, R.id.btnLeftCurScore));
        assertEquals("임시회원2", text(again, R.id.btnRightName));
        click(again, R.id.btnLeft3);
        assertEquals("8", text(again, R.id.btnLeftCurScore));
        click(again, R.id.btnGameStart);
        assertEquals("재 시 작", text(again, R.id.btnGameStart));
    }
}
