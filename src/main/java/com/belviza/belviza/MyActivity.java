/*
 * Base activity the app's screens extend, giving them toast, speech, tone and ad helpers plus
 * empty game hooks that each screen overrides. It also owns the counter-to-table socket link, kept
 * in static fields so it outlives every screen. SocketInit picks a role from the table number: a
 * counter opens a server socket and accepts tables on a worker thread, while a table connects to
 * the counter's IP on a worker thread. An accepted table is named by its first line and registered
 * on the main thread. Messages from tables start with @100 and messages from the counter start
 * with @200.
 */
package com.belviza.belviza;

import Server.ClientThread;
import Server.ServerThread;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MyActivity extends Activity {
    /////////////////////////////////////////////////////////////////////////////
    ///////////////////////////// 멤버변수 및 컨트롤 접근///////////////////////////
    public Context mContext;
    /**
     * Static and shared by every screen; it must already hold a Toast before a ToastMsg post runs,
     * because run() calls setText on it directly.
     */
    public static Toast mToast;
    public AlertDialog.Builder alertConfirm;
    public TextToSpeech myTTS;
    /**
     * Main-thread handler that AcceptTables uses to register each new table connection outside the
     * accept thread.
     */
    public Handler myHandler = new Handler(Looper.getMainLooper());

    public long startTime = 0L, timeInMillies = 0L, timeSwap = 0L, finalTime = 0L;
    /**
     * mGameSec starts at 40 and is replaced by the game-seconds choice that the setting screen
     * returns.
     */
    public int oldSeconds = 0, mGameSec = 40, CurrentPageNo = 0;
    public String mStartTime = "", mVoiceInfo = "", TotCustInfoPage = "0";
    public boolean mIsGamming = false, mTimeStart = false, IsPopupDlg = false, mInitFinish = false;
    public boolean CustInfoDataLoding = false, CustInfoDataBreak = false;
    public Thread searchThread = null;
    public XmlPullParserFactory factory;
    public XmlPullParser xpp;

    /**
     * Created in onCreate on the alarm stream at volume 100 and released in onDestroy.
     */
    ToneGenerator mTone;

    // 카운터 <-> 테이블 소켓 연결 : 화면이 바뀌어도 연결은 유지된다
    static MyActivity sLinkActivity;
    /**
     * Static so a new screen only calls SocketInit again and reuses the open server socket or
     * client thread.
     */
    static ServerSocket sServerSocket;                                    // 카운터
    /**
     * Keyed by the table number from the first line, so a reconnect with the same number replaces
     * the old entry.
     */
    static HashMap<String, ServerThread> sServerThreads = new HashMap<>(); // 카운터 : 테이블번호별 연결
    /**
     * Kept beside sServerThreads so that ServerClose can close the table's socket as well as
     * forget its thread.
     */
    static HashMap<String, Socket> sTableSockets = new HashMap<>();
    static ClientThread sClientThread;                                    // 테이블
    /**
     * Volatile because the connect thread clears it while the main thread reads it; it stops a
     * second connect attempt while one is still running.
     */
    static volatile boolean sConnecting = false;

    /////////////////////////////////////////////////////////////////////////////
    ///////////////////////////// Override 함수////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 카운터와의 소켓 메시지는 메인 쓰레드에서 주고 받는다
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        mTone = new ToneGenerator(AudioManager.STREAM_ALARM, 100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myTTS != null) {
            myTTS.shutdown();
        }
        // Paired with the ToneGenerator built in onCreate.
        mTone.release();
    }

    /**
     * Posts to the main looper so that socket worker threads can call it too.
     */
    public void ToastMsg(final String sMsg) {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Reusing one Toast means a new message replaces the text of the one on screen
                // instead of queueing a second toast.
                mToast.setText(sMsg);
                mToast.show();
            }
        });
    }

    /**
     * QUEUE_FLUSH cuts off any speech still playing; the call does nothing until a screen has
     * created myTTS.
     */
    public void VoiceMsg(final String sMsg) {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (myTTS != null) {
                    myTTS.speak(sMsg, TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        });
    }

    /**
     * Focus is switched together with the enabled state, so a disabled field can neither take
     * focus nor open the keyboard.
     */
    public void setEnableText(EditText edt, boolean bEnable) {
        edt.setEnabled(bEnable);
        edt.setFocusable(bEnable);
        edt.setFocusableInTouchMode(bEnable);
    }

    public void onHideKeyBoard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    // 샷 클락 시간 초과
    public void TimeAlram() {
        mTone.startTone(ToneGenerator.TONE_CDMA_EMERGENCY_RINGBACK, 1000);
    }

    // 턴 교체
    public void TrunAlram() {
        mTone.startTone(ToneGenerator.TONE_PROP_BEEP2, 200);
    }

    // 전면 광고
    public void addInterstitialAd() {
        // A new ad object on each call; it is shown as soon as its load completes.
        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    // 화면별로 재정의
    public void PlayGame() {
    }

    /**
     * Empty here; the screens that use these hooks override them.
     */
    public void StopGame() {
    }

    public void StatusTable(String sTableNo, boolean bIsAlive) {
    }

    public void SetTableTime(String sTime) {
    }

    /////////////////////////////////////////////////////////////////////////////
    ///////////////////////////// 카운터 <-> 테이블 소켓 ///////////////////////////
    public void SocketInit() {
        // Set first, so that the accept thread, new ServerThreads and a new ClientThread all
        // report to the screen that called SocketInit last.
        sLinkActivity = this;
        // A table number above 99 makes this device the counter; for example "100" opens the
        // server socket, and "3" connects to the counter as table 3.
        if (UTIL.parseInt(UTIL.PLACEINFO.getP_TBLNO()) > 99) {
            // 카운터 : 테이블의 접속을 받는다
            for (ServerThread st : sServerThreads.values()) st.myActivity = this;
            // The port is opened once only; later screens just re-point the ServerThreads that
            // already exist to themselves.
            if (sServerSocket == null) {
                try {
                    sServerSocket = new ServerSocket(UTIL.SERVER_PORT);
                } catch (IOException e) {
                    // sServerSocket stays null and no accept thread starts, so the next SocketInit
                    // tries to open the port again.
                    ToastMsg("카운터 포트를 열 수 없습니다.");
                    return;
                }
                // accept() blocks, so the loop runs on its own thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AcceptTables(sServerSocket);
                    }
                }).start();
            }
        } else if (sClientThread != null && sClientThread.isAlive()) {
            // A live connection is kept and only re-pointed to the new screen.
            sClientThread.myActivity = this;
        } else if (!sConnecting && !UTIL.PLACEINFO.getP_COUNTERIP().isEmpty()) {
            // 테이블 : 카운터에 접속한다
            sConnecting = true;
            // Read on the main thread before the worker starts.
            final String sCounterIp = UTIL.PLACEINFO.getP_COUNTERIP();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Socket sc = new Socket();
                        // Gives up after 3000 ms if the counter does not answer.
                        sc.connect(new InetSocketAddress(sCounterIp, UTIL.SERVER_PORT), 3000);
                        sClientThread = new ClientThread(sLinkActivity, sc);
                        sClientThread.start();
                    } catch (IOException e) {
                        // A failure is only logged; nothing retries until a later SocketInit call.
                        Log.d("MyActivity", "카운터 접속 실패 " + e.getMessage());
                    }
                    // Cleared on success and on failure alike, so that a later SocketInit can
                    // connect again.
                    sConnecting = false;
                }
            }).start();
        }
    }

    /**
     * Serves one connection at a time: it reads the first line, then accepts the next. It runs
     * until accept throws, for example when sServerSocket is closed.
     */
    void AcceptTables(ServerSocket serverSocket) {
        try {
            while (true) {
                final Socket sc = serverSocket.accept();
                try {
                    // 테이블이 처음 보내는 "@100|테이블번호|..." 로 어느 테이블인지 안다
                    StringBuilder sLine = new StringBuilder();
                    // Reads one byte at a time so that nothing after the first newline is
                    // consumed; the rest of the stream is left for the ServerThread.
                    InputStream in = sc.getInputStream();
                    int c;
                    sc.setSoTimeout(10000);     // 첫 줄을 보내지 않는 연결이 다른 테이블을 막지 않도록
                    while ((c = in.read()) != -1 && c != '\n') sLine.append((char) c);
                    // Back to no timeout, so the ServerThread's later reads can wait indefinitely.
                    sc.setSoTimeout(0);
                    // For example, "@100|1|GAMETIME|0" splits into "@100", "1", "GAMETIME", "0",
                    // which makes the table number "1".
                    final String[] sParam = sLine.toString().trim().split("\\|");
                    // A line with fewer than three fields or another prefix closes the connection
                    // without registering anything.
                    if (sParam.length < 3 || !sParam[0].equals("@100")) {
                        sc.close();
                        continue;
                    }
                    // The maps are changed on the main thread, where screens also call
                    // ServerClose.
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Drops and closes any earlier connection of the same table before the
                            // new one takes its place.
                            ServerClose(sParam[1]);
                            ServerThread st = new ServerThread(sLinkActivity, sParam[1], sc);
                            sServerThreads.put(sParam[1], st);
                            sTableSockets.put(sParam[1], sc);
                            st.start();
                        }
                    });
                } catch (IOException e) {
                    // A read failure, including the 10 s first-line timeout, closes only this
                    // socket, and the loop goes on to the next accept.
                    sc.close();
                }
            }
        } catch (IOException e) {
            // Leaving the loop here ends the accept thread.
            Log.d("MyActivity", "카운터 소켓 종료 " + e.getMessage());
        }
    }

    // 테이블 -> 카운터
    public void SendServerMessage(String sMsg) {
        // On a table that is not yet connected, nothing is sent.
        if (sClientThread != null) {
            // Sends "@100|<own table>|<msg>"; for example, Comeon on table 1 sends
            // "@100|1|COMEON|1".
            sClientThread.send("@100|" + UTIL.PLACEINFO.getP_TBLNO() + "|" + sMsg);
        }
    }

    // 카운터 -> 테이블
    public void SendClientMessage(String sTableNo, String sMsg) {
        // On the counter, a table that has not sent its first line gets no message; a toast
        // reports it instead.
        ServerThread st = sServerThreads.get(sTableNo);
        if (st == null) {
            ToastMsg(sTableNo + "번 테이블이 연결되지 않았습니다.");
        } else {
            // For example, a start command to table 1 goes out as "@200|1|STARTGAME".
            st.sendMessage("@200|" + sTableNo + "|" + sMsg);
        }
    }

    public void CallTable(String sTableNo) {
        String sMsg = sTableNo + "번 테이블에서 호출하였습니다.";
        ToastMsg(sMsg);
        VoiceMsg(sMsg);
    }

    /**
     * Does nothing for an unknown table. Closing the socket ends the table's stream, so its reader
     * sees end of input.
     */
    public void ServerClose(String sTableNo) {
        sServerThreads.remove(sTableNo);
        Socket sc = sTableSockets.remove(sTableNo);
        try {
            if (sc != null) sc.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * With the thread forgotten, the next SocketInit on a table device takes the connect branch
     * again.
     */
    public void ClientClose() {
        sClientThread = null;
    }

    public void Comeon() {
        SendServerMessage("COMEON|" + UTIL.PLACEINFO.getP_TBLNO());
    }

    public void ResetTable() {
        SendServerMessage("RESETTABLE|" + UTIL.PLACEINFO.getP_TBLNO());
    }

    /**
     * Only logs the result; speaking does not wait for it.
     */
    public TextToSpeech.OnInitListener onTTSInitListener = new TextToSpeech.OnInitListener() {
        @Override
        public void onInit(int status) {
            Log.d("TTS", status == TextToSpeech.SUCCESS ? "init 성공" : "init 실패");
        }
    };
}
