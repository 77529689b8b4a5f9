/*
 * Runs a game timer screen for a table. A start button toggles between running and paused, a stop
 * button ends the game after confirmation, and each change is reported through SendServerMessage
 * and a toast. Elapsed time lives in fields inherited from MyActivity: startTime marks the current
 * run, timeSwap sums earlier runs, and updateTimerMethod recomputes finalTime every 100 ms on
 * myHandler while running. mIsGamming tells a first start from a resume, and mTimeStart tells
 * running from paused. An ad banner is loaded only when the place info asks for it.
 */
package com.belviza.belviza;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class TimerActivity extends MyActivity {

    AdRequest adRequest;

    Button btnGameStart;
    Button btnGameStop;

    private LinearLayout mAdLayout;
    private AdView mAdView;

    TextView txtTblNo;
    TextView txtTime;
    TextView txtSec;

    /**
     * True only while the clock is ticking; false when paused or stopped.
     */
    boolean mTimeStart = false;
    /**
     * Set by the first PlayGame call and cleared by EndGame, so a paused game still counts as in
     * progress.
     */
    boolean mIsGamming = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_timer);

        mContext = this;

        mToast = Toast.makeText(this, "null", Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);

        alertConfirm = new AlertDialog.Builder(mContext);

        myTTS = new TextToSpeech(this, onTTSInitListener);

        UTIL.LAST_ACTIVITY = "TimerActivity";

        mIsGamming = false;
        mTimeStart = false;

        mAdView = (AdView) findViewById(R.id.adView);
        mAdLayout = (LinearLayout)findViewById(R.id.adLayout);

        btnGameStart = (Button)findViewById(R.id.btnGameStart);
        btnGameStop = (Button)findViewById(R.id.btnGameStop);
        txtTblNo = (TextView)findViewById(R.id.txtTblNo);
        txtTime  = (TextView)findViewById(R.id.txtTime);
        txtSec = (TextView)findViewById(R.id.txtSec);

        txtTblNo.setText(UTIL.PLACEINFO.getP_TBLNO());

        // Ads are requested only when the place info allows the bar; otherwise GONE removes the
        // view so it takes no layout space.
        if (UTIL.PLACEINFO.getShowAdBar())
        {
            adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("7F9406EBDFE4CE91743BCD4CBCF2B210")
                    .addTestDevice("5DEC474C129A3A8AFBB64BCFAA480F41")
                    .addTestDevice("430BF0D797F9F9874DA126695FE349B8")
                    .build();

            mAdView.loadAd(adRequest);

        } else {
            mAdView.setVisibility(android.view.View.GONE);
        }

    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Runs on every onStart, so also when returning to this screen from another activity.
        SocketInit();
    }


    // 게임 시작, 일시정지
    public void onGameStart(View v) {

        PlayGame();

    }

    @Override
    public void PlayGame()
    {
        // The first press sends STARTGAME and records mStartTime; a press while paused sends
        // RESTARTGAME instead. Either way startTime restarts from now and the tick runnable is
        // posted at once.
        if (!mTimeStart)
        {
            if (mIsGamming)
            {
                ToastMsg("경기가 재시작 되었습니다.");
                SendServerMessage("RESTARTGAME");

            }
            else {
                mStartTime = UTIL.getCurrentDate2() + UTIL.getCurrenthhmm();

                // Any pending mVoiceInfo text is shown once with the start message and then
                // cleared.
                ToastMsg("경기가 시작 되었습니다." + mVoiceInfo);
                mVoiceInfo = "";

                SendServerMessage("STARTGAME");
            }


            btnGameStart.setBackgroundResource(R.drawable.custom_btn_orange);
            startTime = SystemClock.uptimeMillis();
            myHandler.postDelayed(updateTimerMethod, 0);

            btnGameStart.setText("정 지");
            mTimeStart = true;
        }
        else if (mTimeStart)
        {
            ToastMsg("경기가 정지 되었습니다.");
            SendServerMessage("PAUSEGAME");

            txtTime.setTextColor(Color.GRAY);
            btnGameStart.setBackgroundResource(R.drawable.custom_btn_whiskey);
            // Banks the time of the run just ended. For example, 90 s of running leaves timeSwap
            // at 90000, and the next run adds its own time on top.
            timeSwap += timeInMillies;

            // Removing the runnable stops the ticks, so finalTime keeps the last value computed
            // before the pause.
            myHandler.removeCallbacks(updateTimerMethod);

            btnGameStart.setText("재 시 작");
            mTimeStart = false;
        }

        // Set after either branch, so any press of the button marks the game as in progress.
        mIsGamming = true;
    }

    public void onGameStop(View v) {
        if (mIsGamming) {
            String sMsg = "종료하시겠습니까?";
            VoiceMsg(sMsg);

            alertConfirm.setMessage(sMsg).setCancelable(false).setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Only this confirmed stop passes true, which is what allows the
                            // interstitial ad.
                            EndGame(true);
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // 'No'
                    return;
                }
            });

            AlertDialog alert = alertConfirm.create();
            alert.show();

        } else {
            ToastMsg("경기를 먼저 시작 하세요.");
        }
    }

    @Override
    public void StopGame() {
        // Ends the game without the ad, and only if one is in progress.
        if (mIsGamming) {
            EndGame(false);
        }
    }

    public void EndGame(boolean bSave)
    {
        ToastMsg("경기가 종료 되었습니다.");
        SendServerMessage("STOPGAME");

        txtTime.setTextColor(Color.GREEN);
        // timeSwap is cleared for the next game, but finalTime still holds the last tick's total,
        // which the check below uses.
        timeSwap = 0;
        myHandler.removeCallbacks(updateTimerMethod);

        btnGameStart.setText("시 작");
        btnGameStart.setBackgroundResource(R.drawable.custom_btn_orange);

        mTimeStart = false;
        mIsGamming = false;

        // 5분 넘게 진행된 경기를 직접 종료하면 전면 광고 표시
        if (finalTime > (1000 * 60 * 5) && (bSave)) {
            // The limit is 300000 ms. A game stopped at 6 minutes has finalTime 360000 and
            // qualifies, while one ended through StopGame never does.
            addInterstitialAd();
        }
    }

    public void onCall(View v)
    {
        Comeon();
    }

    public void onCallReset(View v)
    {
        ResetTable();
    }

    /**
     * Does not open the screen itself: it returns RESULT_OK with a GOTO extra naming it and
     * finishes, leaving the caller to act on it.
     */
    public  void onScorePro(View v) {
        Intent intent = new Intent();
        intent.putExtra("GOTO",  "ScoreProActivity");
        setResult(RESULT_OK, intent);
        finish();

    }

    public  void onCancel(View v)
    {
        finish();
    }

    private Runnable updateTimerMethod = new Runnable()
    {
        public void run()
        {
            // Elapsed time is the current run plus all earlier runs. For example, finalTime
            // 3725000 gives 3725 seconds, so hour 1, minutes 2 and seconds 5, shown as 01:02 and
            // 5. Hours are not wrapped.
            timeInMillies = SystemClock.uptimeMillis() - startTime;
            finalTime = timeSwap + timeInMillies;

            int seconds = (int) (finalTime / 1000);
            int minutes = seconds / 60;
            int hour = minutes / 60;
            seconds = seconds % 60;
            minutes = minutes % 60;

            // The clock colour flips between green and grey only when the whole-second value
            // changes, giving a one-second blink although the runnable fires every 100 ms.
            if (oldSeconds != seconds)
            {
                if (txtTime.getCurrentTextColor() == Color.GRAY)
                {
                    txtTime.setTextColor(Color.GREEN);
                } else {
                    txtTime.setTextColor(Color.GRAY);
                }
                oldSeconds = seconds;
            }

            txtTime.setText(String.format("%02d", hour) + ":" + String.format("%02d", minutes));

            txtSec.setText(String.format("%d", seconds));

            // Reposts itself until a pause or EndGame calls removeCallbacks.
            myHandler.postDelayed(this, 100);
        }

    };

}
