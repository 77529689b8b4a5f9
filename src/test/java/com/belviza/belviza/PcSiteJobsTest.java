/*
 * Drives the screens that use the web server against a PcSite started on port 80 before each test
 * and stopped after it. post seeds the server by calling its endpoints directly. The tests cover
 * registering a place, logging in by hand and from saved credentials, choosing or adding players,
 * and saving a game and reading it back as history, including a history load that the server
 * answers late.
 */
package com.belviza.belviza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Adpter.PlaceInfo;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pcsite.PcSite;

// The jobs that talk to the web server, against the pcSite stand-in on port 80.
public class PcSiteJobsTest extends AppTest {
    /**
     * JUnit makes a new test instance per test, so each test gets a new PcSite.
     */
    PcSite site = new PcSite();

    @Before
    public void startServer() throws Exception {
        site.start(80);
    }

    @After
    public void stopServer() {
        site.stop();
    }

    static void post(String call, String body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://api.example/BelviZa/pcSite/" + call).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Reads the whole response so the server has finished the call before the test goes on.
        http.getInputStream().readAllBytes();
    }

    static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(toast()));
    }

    @Test
    public void aPlaceIsRegisteredOnceForAnEmail() throws Exception {
        MainActivity main = startApp();
        click(main, R.id.btnLogin);
        LoginActivity login = opened(main, LoginActivity.class);
        click(login, R.id.btnNew);
        NewPlaceActivity reg = opened(login, NewPlaceActivity.class);
        click(reg, R.id.btnOk);
        assertEquals("이메일을 입력하세요.", toast());
        type(reg, R.id.edtCoId, "hall@belviza.kr");
        click(reg, R.id.btnOk);
        assertEquals("상호를 입력하세요.", toast());
        type(reg, R.id.edtCoName, "벨비자&당구장");
        click(reg, R.id.btnOk);
        assertEquals("비밀번호를 입력하세요.", toast());
        type(reg, R.id.edtCoPass, "a+b=1&2%");
        type(reg, R.id.edtCoPass2, "4321");
        click(reg, R.id.btnOk);
        assertEquals("비밀번호를 확인하세요.", toast());
        type(reg, R.id.edtCoPass2, "a+b=1&2%");
        click(reg, R.id.btnOk);
        waitFor(reg::isFinishing);
        // The first place registered gets the code P1.
        assertEquals("P1", ((PlaceInfo) shadowOf(reg).getResultIntent().getSerializableExtra("PlaceInfo")).getP_PLCODE());
        returnResult(login, reg);
        // The returned place fills in the login screen's email field.
        assertEquals("hall@belviza.kr", text(login, R.id.edtUserId));
        type(login, R.id.edtUserPass, "a+b=1&2%");
        type(login, R.id.edtTableNo, "3");
        click(login, R.id.btnOk);
        waitFor(login::isFinishing);
        // The name with & must come back from the server intact.
        assertEquals("벨비자&당구장", UTIL.PLACEINFO.getP_CONAME());

        click(login, R.id.btnNew);
        NewPlaceActivity again = opened(login, NewPlaceActivity.class);
        type(again, R.id.edtCoId, "hall@belviza.kr");
        type(again, R.id.edtCoName, "다른 당구장");
        type(again, R.id.edtCoPass, "5678");
        type(again, R.id.edtCoPass2, "5678");
        click(again, R.id.btnOk);
        // A second place with the same email must be refused.
        waitForToast("등록된 이메일 있습니다.\r\n\r\n이메일 한개당 한업체만 가입이 가능합니다.");
    }

    @Test
    public void aPlaceLogsInAndGoesBackToItsLastScreen() throws Exception {
        post("addeditPlace.php", "type=0&email_address=hall%40belviza.kr&password=1234&plname=hall");
        // A saved last screen makes MainActivity reopen that screen after a successful login.
        RuntimeEnvironment.getApplication().getSharedPreferences("BelviZaMain", Activity.MODE_PRIVATE).edit().putString("LASTACTIVITY", "ScoreProActivity").commit();
        MainActivity main = startApp();
        click(main, R.id.btnLogin);
        LoginActivity login = opened(main, LoginActivity.class);
        click(login, R.id.btnOk);
        assertEquals("아이디를 입력하세요.", toast());
        type(login, R.id.edtUserId, "hall@belviza.kr");
        click(login, R.id.btnOk);
        assertEquals("비밀번호를 입력하세요.", toast());
        type(login, R.id.edtUserPass, "9999");
        click(login, R.id.btnOk);
        assertEquals("테이블 번호를 입력하세요.", toast());
        type(login, R.id.edtTableNo, "50");
        click(login, R.id.btnOk);
        // 50 is refused because ordinary tables are numbered 1 to 40.
        assertEquals("테이블 번호를 확인하세요.\n\n일반테이블 1~40번까지입니다.", toast());
        type(login, R.id.edtTableNo, "7");
        click(login, R.id.btnOk);
        waitForToast("로그인 실패이메일 또는 비밀번호를 확인하세요.");
        type(login, R.id.edtUserPass, "1234");
        click(login, R.id.btnOk);
        waitFor(login::isFinishing);
        assertEquals("P1", UTIL.PLACEINFO.getP_PLCODE());
        assertTrue(UTIL.PLACEINFO.getShowAdBar());
        returnResult(main, login);
        assertEquals("로그아웃", text(main, R.id.btnLogin));
        // opened asserts that MainActivity started ScoreProActivity, the saved last screen.
        opened(main, ScoreProActivity.class);
    }

    @Test
    public void savedCredentialsLogInByThemselvesOnBothLoginScreens() throws Exception {
        post("addeditPlace.php", "type=0&email_address=hall%40belviza.kr&password=1234&plname=hall");
        UTIL.PLACEINFO.setP_EMAIL("hall@belviza.kr");
        UTIL.PLACEINFO.setP_PASS("9999");
        UTIL.PLACEINFO.setP_TBLNO("3");
        // Credentials already in the place make the screen log in on its own as soon as it is set
        // up.
        Robolectric.buildActivity(LoginActivity2.class).setup();
        waitForToast("로그인 실패이메일 또는 비밀번호를 확인하세요.");
        // A failed automatic login must show exactly one toast.
        assertEquals(1, ShadowToast.shownToastCount());
        for (Class<? extends Activity> screen : new Class[] {LoginActivity.class, LoginActivity2.class}) {
            // A new place for each screen, so P1 can only come from that screen's own login.
            UTIL.PLACEINFO = new PlaceInfo();
            UTIL.PLACEINFO.setP_EMAIL("hall@belviza.kr");
            UTIL.PLACEINFO.setP_PASS("1234");
            UTIL.PLACEINFO.setP_TBLNO("3");
            Activity login = Robolectric.buildActivity(screen).setup().get();
            waitFor(login::isFinishing);
            assertEquals("P1", UTIL.PLACEINFO.getP_PLCODE());
        }
    }

    static void member(String nick, String average) throws Exception {
        // The nickname is URL-encoded as UTF-8; members get codes in order, so the second member
        // added is U2.
        post("addUser.php", "plcode=P1&nick_name=" + URLEncoder.encode(nick, "utf-8") + "&average1=" + average + "&password=1234");
    }

    @Test
    public void playersComeFromTheMemberListOrJoinAsNewMembers() throws Exception {
        member("김철수", "25");
        savePlace("P1", "1", "0");
        MainActivity main = startApp();
        click(main, R.id.btnPlayPro);
        ScoreProActivity score = opened(main, ScoreProActivity.class);
        click(score, R.id.btnSetting);
        SettingProActivity setting = opened(score, SettingProActivity.class);
        // The setting screen's member list has to load before a name can be picked.
        waitFor(() -> setting.adapter != null);
        advance(1);                       // past the screen's own delayed hint
        click(setting, R.id.btnOk);
        assertEquals("입력정보를 확인하세요.", toast());
        click(setting, R.id.btnHelp);
        assertTrue(toast().startsWith("새로운 이름을 넣으면 신규회원으로 등록이 됩니다."));

        // Stands in for the name's drop-down: picking row 0 must fill the score with that member's
        // average, 25.
        ListView dropDown = new ListView(setting);   // the member tapped in the name's drop-down
        dropDown.setAdapter(setting.edtName1.getAdapter());
        setting.edtName1.setText("김철수");
        setting.edtName1.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
        assertEquals("25", text(setting, R.id.edtScore1));
        // Sixteen characters is over the 15-character limit.
        type(setting, R.id.edtName2, "일이삼사오육칠팔구십일이삼사오육");
        type(setting, R.id.edtScore2, "30");
        click(setting, R.id.btnOk);
        assertEquals("이름을 15자이내로 변경하세요.", toast());
        // A typed name that was not picked from the list counts as new, so the app asks to
        // register it, and the server refuses the existing name.
        type(setting, R.id.edtName2, "김철수");
        click(setting, R.id.btnOk);
        confirm("신규사용자 '김철수'님 정보를\r\n\r\n등록 하시겠습니까?");
        waitForToast("등록된 이름이 있습니다.");
        type(setting, R.id.edtName2, "이영희");
        // The 50-second option has to come back as mGameSec 50.
        click(setting, R.id.rdoSec50);
        click(setting, R.id.btnOk);
        confirm("신규사용자 '이영희'님 정보를\r\n\r\n등록 하시겠습니까?");
        waitFor(setting::isFinishing);
        returnResult(score, setting);
        assertEquals("김철수", text(score, R.id.btnLeftName));
        assertEquals("이영희", text(score, R.id.btnRightName));
        // The newly registered player is the second member, U2.
        assertEquals("U2", shadowOf(setting).getResultIntent().getStringExtra("PKCODE2"));
        assertEquals(50, score.mGameSec);
    }

    @Test
    public void aGameBetweenMembersIsSavedAndShownInTheirHistory() throws Exception {
        member("김철수", "10");
        member("이영희", "20");
        savePlace("P1", "1", "0");
        MainActivity main = startApp();
        click(main, R.id.btnPlayPro);
        ScoreProActivity score = opened(main, ScoreProActivity.class);
        click(score, R.id.btnSetting);
        // Feeds the setting result in directly instead of going through the setting screen.
        shadowOf(score).receiveResult(shadowOf(score).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("GAMESEC", 30).putExtra("PKCODE1", "U1").putExtra("NAME1", "김철수").putExtra("SCORE1", "10")
                .putExtra("PKCODE2", "U2").putExtra("NAME2", "이영희").putExtra("SCORE2", "20"));
        advance(3);
        click(score, R.id.btnGameStart);
        // Left scores 2 and then 8 to reach its target of 10 over two innings, which ends the game
        // and saves it. That gives the history 10 points, 2 innings, an average of 5.00, 1 win in
        // 1 game and a high run of 8.
        click(score, R.id.btnLeft2);
        click(score, R.id.btnRight5);
        click(score, R.id.btnLeft10);
        waitForToast("기록 저장 완료 되었습니다.");

        click(score, R.id.btnLeftName);
        HistoryActivity history = opened(score, HistoryActivity.class);
        ListView list = history.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("1", text(history, R.id.tvMatch));
        assertEquals("1", text(history, R.id.tvWin));
        assertEquals("0", text(history, R.id.tvLost));
        assertEquals("10", text(history, R.id.tvTotScore));
        assertEquals("2", text(history, R.id.tvTotInn));
        assertEquals("5.00", text(history, R.id.tvTotAvg));
        assertEquals("100%", text(history, R.id.tvRate));
        assertEquals("8", text(history, R.id.tvHighRun));

        Spinner type = history.findViewById(R.id.cboDai);
        // Position 1 must show no games; the game saved above appears again at position 3.
        type.setSelection(1);             // another table type: no games
        waitForToast("데이터가 없습니다.");
        assertEquals(0, ((ListView) history.findViewById(R.id.listview)).getAdapter().getCount());
        type.setSelection(3);
        waitFor(() -> ((ListView) history.findViewById(R.id.listview)).getAdapter().getCount() == 1);

        for (int i = 0; i < 20; i++) {    // more games than one page
            // 20 more games make 21 in all, more than one page holds.
            post("scoreInsertApp.php", "gamedate=202612121830&daitype=3&inning1=1&inning2=1&user_id1=U1&user_id2=U2&winuser=U1&high_num1=1&high_num2=0&end_num1=1&end_num2=0&finalTime=0");
        }
        CountDownLatch held = new CountDownLatch(1);
        AtomicBoolean answered = new AtomicBoolean();
        // Holding the lock on site for 2 s is what makes the load started below slow to answer.
        Thread slowServer = new Thread(() -> {
            synchronized (site) {
                held.countDown();
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                }
                answered.set(true);
            }
        });
        slowServer.start();
        // Waits until the lock is really held before changing the selection.
        held.await();
        type.setSelection(1);             // a load that the server is slow to answer
        idle();
        type.setSelection(0);             // the user doesn't wait for it
        idle();
        // Both selections happen before the held server could answer.
        assertFalse(answered.get());
        // The later selection's 21 games must end up in the list, so the slower earlier load must
        // not replace them.
        waitFor(() -> ((ListView) history.findViewById(R.id.listview)).getAdapter().getCount() == 21);
        assertEquals("21", text(history, R.id.tvMatch));
    }
}
