/*
 * A peer socket and its reader and writer are shared by the helpers and both tests. One test runs
 * the app as the counter and the other runs it as table 1. After each test, the peer and the app's
 * server socket are closed and the field is nulled, which ends AcceptTables and lets the next test
 * open the port again.
 */
package com.belviza.belviza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Test;

// The table <-> counter link, each side against a plain socket on 127.0.0.1 that plays the other side.
public class LinkTest extends AppTest {
    Socket peer;
    BufferedReader in;
    PrintWriter out;

    void talkTo(Socket socket) throws Exception {
        peer = socket;
        // A missing line fails the read after 10 s instead of hanging the test.
        peer.setSoTimeout(10000);
        in = new BufferedReader(new InputStreamReader(peer.getInputStream(), "utf-8"));
        // Auto-flush sends each println at once.
        out = new PrintWriter(peer.getOutputStream(), true);
    }

    // the next line the app sends, once its worker threads have handed it on
    String received() throws Exception {
        // An exception counts as done, so the readLine below surfaces the error.
        waitFor(() -> {
            try {
                return in.ready();
            } catch (Exception e) {
                return true;
            }
        });
        return in.readLine();
    }

    int status(ManagerActivity counter) {
        // The counter's status for the table is read from the background colour of txtStatus.
        return ((ColorDrawable) counter.findViewById(R.id.txtStatus).getBackground()).getColor();
    }

    @After
    public void closeSockets() throws Exception {
        peer.close();
        if (MyActivity.sServerSocket != null) MyActivity.sServerSocket.close();
        MyActivity.sServerSocket = null;
    }

    @Test
    public void theCounterWatchesItsTables() throws Exception {
        savePlace("P1", "100", "0");
        MainActivity main = startApp();
        click(main, R.id.btnCounter);
        ManagerActivity counter = opened(main, ManagerActivity.class);
        // The silent connection must be dropped by the counter's 10 s first-line timeout; a read
        // of -1 shows that it was closed.
        try (Socket silent = new Socket("127.0.0.1", UTIL.SERVER_PORT)) {   // connects but never says which table
            // 15 s leaves room for the counter's 10 s timeout.
            silent.setSoTimeout(15000);
            assertEquals(-1, silent.getInputStream().read());             // let go, so other tables can connect
        }
        talkTo(new Socket("127.0.0.1", UTIL.SERVER_PORT));
        out.println("@100|1|GAMETIME|0");       // the table's first line tells which table it is
        // The first line is used only to register the table, so only this line gets @OK; 65000 ms
        // is shown as "00:01:05".
        out.println("@100|1|GAMETIME|65000");
        assertEquals("@OK", received());
        assertEquals("00:01:05", text(counter, R.id.txtTime));
        assertEquals(Color.GREEN, status(counter));

        click(counter, R.id.btnStart);
        // The counter's command arrives prefixed with @200 and the table number.
        assertEquals("@200|1|STARTGAME", in.readLine());
        click(counter, R.id.btnStop);
        assertEquals("@200|1|STOPGAME", in.readLine());

        out.println("@200|1|COMEON|1");         // not a table's line: no answer
        out.println("@100|1|COMEON|1");
        assertEquals("@OK", received());
        assertEquals("1번 테이블에서 호출하였습니다.", toast());
        assertEquals("1번 테이블에서 호출하였습니다.", shadowOf(counter.myTTS).getLastSpokenText());
        out.println("@100|1|안녕하세요");
        assertEquals("@OK", received());
        assertEquals("1|안녕하세요", toast());

        counter.ServerClose("1");               // as when the table has gone silent
        // Closing the socket on the counter side ends this stream.
        assertNull(in.readLine());
        waitFor(() -> status(counter) == Color.RED);
    }

    @Test
    public void aTableObeysTheCounterAndReportsItsGameTime() throws Exception {
        // The test's own ServerSocket plays the counter on the app's port, and try-with-resources
        // closes it.
        try (ServerSocket counter = new ServerSocket(UTIL.SERVER_PORT)) {
            savePlace("P1", "1", "0");
            MainActivity main = startApp();
            click(main, R.id.btnPlayTimer);
            TimerActivity timer = opened(main, TimerActivity.class);
            // Opening the timer screen is what makes table 1 connect.
            talkTo(counter.accept());
            assertEquals("@100|1|GAMETIME|0", received());

            out.println("@100|1|STARTGAME");        // not the counter's line: ignored
            out.println("@200|1|STARTGAME");
            assertEquals("@100|1|STARTGAME", received());
            assertEquals("정 지", text(timer, R.id.btnGameStart));
            advance(7);
            // After 7.5 s of clock, the reported game time must be above 7000 ms.
            assertTrue(Integer.parseInt(received().substring("@100|1|GAMETIME|".length())) > 7000);
            out.println("@200|1|PAUSEGAME");
            assertEquals("@100|1|PAUSEGAME", received());
            assertEquals("재 시 작", text(timer, R.id.btnGameStart));
            out.println("@200|1|STOPGAME");
            assertEquals("@100|1|STOPGAME", received());
            assertEquals("시 작", text(timer, R.id.btnGameStart));

            click(timer, R.id.btnCall);
            assertEquals("@100|1|COMEON|1", in.readLine());
            click(timer, R.id.btnCallReset);
            assertEquals("@100|1|RESETTABLE|1", in.readLine());
            out.println("@200|1|공지");
            waitFor(() -> "1|공지".equals(toast()));

            leave(timer);                           // the next screen keeps the connection
            click(main, R.id.btnPlayPro);
            ScoreProActivity score = opened(main, ScoreProActivity.class);
            out.println("@200|1|STARTGAME");
            // The new screen gets the counter's command, which shows the kept client thread now
            // reports to it.
            waitFor(() -> text(score, R.id.btnGameStart).equals("정 지"));
        }
    }
}
