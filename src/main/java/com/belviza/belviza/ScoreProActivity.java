/*
 * Runs a two-player, inning-based scoreboard for one table. Each side's total climbs toward that
 * player's target (AVG1), a per-turn shot clock counts down on the progress bar, and an elapsed
 * game clock shows hours and minutes. Button handlers call PlusScore and onNextTurn, which update
 * the two UserInfo objects, close innings into the ArrScoreInfo table through SetInnData, and
 * redraw through DIsplayScore. Game state is written to shared preferences as JSON in onPause and
 * read back by onLoadData in onStart. EndGame stops both clocks, and SaveGameResult posts the
 * finished game as a form on a background thread.
 */
package com.belviza.belviza;

import Adpter.ScoreInfo;
import Adpter.UserInfo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ssomai.android.scalablelayout.ScalableLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Fields such as mGameSec, mIsGamming, mTimeStart, timeSwap, startTime, myHandler and IsPopupDlg,
 * and helpers such as ToastMsg, VoiceMsg and SendServerMessage, are not declared here, so they
 * come from MyActivity.
 */
public class ScoreProActivity extends MyActivity {
	/**
	 * Left and right players are swapped by onChangeLR and replaced by deserialized copies in
	 * onLoadData, so a reference held across those calls can point to the wrong side.
	 */
	UserInfo mLeftUser;
	UserInfo mRightUser;
	/**
	 * PlusScore points this at the same object as the winning side. A draw leaves it null, and
	 * SaveGameResult then sends an empty winner code.
	 */
	UserInfo mWinUser;	// 승리 선수 
	/**
	 * Set by onNextTurn and used once by startCountTimer, which adds 2 seconds to the next
	 * countdown and then clears the flag.
	 */
	boolean mNextTurn = false;	// 다음턴 누렀을 경우 시간 보정
    ScalableLayout scLayout;
    ProgressBar mProgressBar;
    
    TextView txtLeftInn;
    TextView txtLeftAvg;
    TextView txtLeftHR;
    
    TextView txtRightInn;
    TextView txtRightAvg;
    TextView txtRightHR;
    
    TextView txtTblNo;
    TextView txtTime;
    
    Button btnGameStart;
    Button btnGameStop;
    Button btnLeftScore;
    Button btnLeftName;
    Button btnRightName;
    Button btnRightScore;
    Button btnLeftCurScore;
    Button btnRightCurScore;
    // where ball, 0:left, 1:right
    int mWhereBall = 0;
    // 지금까지 기록
    final int mArrScoreCount = 200;
    /**
     * Indexed by inning number. SetInnData writes rows from 1 upward, so row 0 keeps its reset
     * values and acts as the "before any inning" row that onTurnCancel reads when it rolls a
     * player back to inning 0.
     */
    private ArrayList<ScoreInfo> ArrScoreInfo = new ArrayList<ScoreInfo>();
    private AdView mAdView;
    private LinearLayout mMainLayout;
    private LinearLayout mAdLayout;
    /**
     * Shot clock. Every path that replaces or stops it cancels the old instance and sets the field
     * to null first, so two countdowns never tick at once.
     */
    private CountDownTimer countDownTimer;
    AdRequest adRequest;
    
    /**
     * Elapsed time is timeSwap (time banked before earlier pauses) plus the time since startTime.
     * For example, timeSwap 3,600,000 ms plus 125,000 ms since start gives 3725 s, which is 62
     * min, so hour 1 and minute 2 and the text "01:02".
     */
    private Runnable updateTimerMethod = new Runnable() {
        public void run() {
            timeInMillies = SystemClock.uptimeMillis() - startTime;
            finalTime = timeSwap + timeInMillies;

            int seconds = (int) (finalTime / 1000);
            int minutes = seconds / 60;
            int hour = minutes / 60;
            seconds = seconds % 60;
            minutes = minutes % 60;
            if (oldSeconds != seconds) {
	            // The colour flips once per new second, which makes the clock blink between gray
	            // and green while it runs.
	            if (txtTime.getCurrentTextColor() == Color.GRAY) {
					txtTime.setTextColor(Color.GREEN);
				} else {
					txtTime.setTextColor(Color.GRAY);
				}
	            oldSeconds = seconds;
            }
            txtTime.setText(String.format("%02d", hour)+":"
            				+String.format("%02d", minutes));
            // The runnable reposts itself every 100 ms. It only stops when removeCallbacks is
            // called, as PlayGame's pause branch, EndGame and onSaveSharedData do.
            myHandler.postDelayed(this, 100);
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_pro);
        
        UTIL.LAST_ACTIVITY = "ScoreProActivity";
		
		this.mContext = this;
		mToast = Toast.makeText(this, "null", Toast.LENGTH_SHORT);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		alertConfirm = new AlertDialog.Builder(mContext);
		// TTS is created here so that later VoiceMsg calls can speak once onTTSInitListener has
		// run.
		myTTS = new TextToSpeech(this, onTTSInitListener);
		
    	// UI Init
        mProgressBar = (ProgressBar)findViewById(R.id.progressBar1);
		mAdView = (AdView) findViewById(R.id.adView);
		mAdLayout = (LinearLayout) findViewById(R.id.adLayout);
		mMainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		scLayout = (ScalableLayout) findViewById(R.id.scLayout);
		txtTblNo = (TextView)findViewById(R.id.txtTblNo);
		txtTime = (TextView)findViewById(R.id.txtTime);
	    txtLeftInn = (TextView)findViewById(R.id.txtLeftInn);
	    txtLeftAvg = (TextView)findViewById(R.id.txtLeftAvg);
	    txtLeftHR = (TextView)findViewById(R.id.txtLeftHR);
	    txtRightInn = (TextView)findViewById(R.id.txtRightInn);
	    txtRightAvg = (TextView)findViewById(R.id.txtRightAvg);
	    txtRightHR = (TextView)findViewById(R.id.txtRightHR);
	    
	    btnGameStart = (Button)findViewById(R.id.btnGameStart);
	    btnGameStop = (Button)findViewById(R.id.btnGameStop);
	    btnLeftScore = (Button) findViewById(R.id.btnLeftScore);
	    btnLeftName = (Button)findViewById(R.id.btnLeftName);
	    btnRightName = (Button)findViewById(R.id.btnRightName);
	    btnRightScore = (Button)findViewById(R.id.btnRightScore);
	    btnLeftCurScore = (Button) findViewById(R.id.btnLeftCurScore);
	    btnRightCurScore = (Button) findViewById(R.id.btnRightCurScore);
	    mIsGamming = false;
	    mTimeStart = false;
	    
	    mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.green_progress));
		mLeftUser = new UserInfo();
		mRightUser = new UserInfo();
		// Color code "0" gives white score text in InitUserDisplay and marks the white player in
		// SaveGameResult. The right player starts on "1".
		mLeftUser.setU_PL_CODE(UTIL.PLACEINFO.getP_PLCODE());
		mLeftUser.setU_COLOR("0");
		mRightUser.setU_PL_CODE(UTIL.PLACEINFO.getP_PLCODE());
		mRightUser.setU_COLOR("1");
	    
	    // Pre-fills the table with empty rows so that the get/set calls by inning index in
	    // SetInnData and onTurnCancel find an object up to index 199.
	    for(int i=0;i<mArrScoreCount;i++){
			ScoreInfo scoreInfo = new ScoreInfo();
			ArrScoreInfo.add(scoreInfo);
		}
	    // An ad request is only built and loaded when the place setting allows ads.
	    if ( UTIL.PLACEINFO.getShowAdBar()) {
			// 테스트 디바이스 추가
			adRequest = new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.addTestDevice("7F9406EBDFE4CE91743BCD4CBCF2B210")
				.addTestDevice("5DEC474C129A3A8AFBB64BCFAA480F41")
				.addTestDevice("430BF0D797F9F9874DA126695FE349B8")
				.build();
			mAdView.loadAd(adRequest);
		}
	    
	    // Starts with an empty board. onStart runs afterwards and may overwrite it with a saved
	    // game through onLoadData.
	    InitScoreBoard();		// 데이터 loading 후 화면 Display
    }
    
    /**
     * Resets the existing row objects in place, so the list keeps its 200 entries. Called only
     * when a fresh game starts in PlayGame.
     */
    public void InitArrScore(){
    	for(int i=0;i<mArrScoreCount;i++){
		    ScoreInfo scoreInfo = ArrScoreInfo.get(i);
		    scoreInfo.resetData();
		    ArrScoreInfo.set(i, scoreInfo);
		}
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// While a child screen is open (IsPopupDlg), nothing is saved here, and onStart likewise
    	// skips reloading, so going to settings or the scoreboard does not round-trip the state.
    	if(!IsPopupDlg)
    		onSaveSharedData();	
    }
    
	/**
	 * Lays out the screen when focus changes. With ads off, the ad strip is fixed at 60 px and the
	 * main layout gets the rest of the display height.
	 */
	@Override 
	public void onWindowFocusChanged(boolean hasFocus) {
		Display display = getWindowManager().getDefaultDisplay();
		int scHeight = display.getHeight(); 
		
		int nMainHeight = mMainLayout.getHeight();
		if(UTIL.PLACEINFO.getShowAdBar()){
			if(mAdView.getVisibility()==View.GONE)
				mAdView.setVisibility(View.VISIBLE);
		}
		else{
			mAdLayout.getLayoutParams().height = 60;
			mAdLayout.requestLayout();
			mMainLayout.getLayoutParams().height = scHeight - 60;
			mMainLayout.requestLayout();
			mAdView.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Coming back from a child screen skips the reload. If the game was running, only the shot
		// clock that onStop cancelled is restarted.
		if(!IsPopupDlg){
			onLoadData();
		} else if ( mTimeStart ) {
			startCountTimer();	// onStop에서 멈춘 샷 클락
		}
		SocketInit();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Only the shot clock is stopped here; the game-clock runnable is removed separately by
		// onSaveSharedData during onPause.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}
    
    @SuppressLint("CommitPrefEdits")
	public void onSaveSharedData(){
    	if(!IsPopupDlg)
    	{
    		SharedPreferences mPref = getSharedPreferences("BelviZaPro", MODE_PRIVATE);
    		SharedPreferences.Editor editor = mPref.edit();
    		
    		Gson gson= new Gson();
    		
    		editor.putInt("GAMESEC", mGameSec);
    		editor.putBoolean("ISGAMMING", mIsGamming);
    		editor.putInt("WHEREBALL", mWhereBall);
    		editor.putString("STARTTIME", mStartTime);
    		if ( mIsGamming ) {		// 경기중일때만
    			// 타이머 상태 저장
    			timeSwap += timeInMillies;
    			timeInMillies = 0L;
                myHandler.removeCallbacks(updateTimerMethod);
                editor.putLong("TIMESWAP", timeSwap);
    			
        		//save arrscoreInfo
                String json = gson.toJson(ArrScoreInfo);
                editor.putString("ARRSCOREINFO", json);
    			
        		// save left, right
                json = gson.toJson(mLeftUser);
                editor.putString("LEFTUSER", json);
                json = gson.toJson(mRightUser);
                editor.putString("RIGHTUSER", json);
    		}
    		// commit writes synchronously, so the data is on disk before onPause returns.
    		editor.commit();
    	}
    }
    
    /**
     * Restores the shot-clock length, 40 s by default. If a game was in progress, it rebuilds
     * timers, turn, innings table and both players, then resumes play and notifies the server with
     * RESTARTGAME.
     */
    public void onLoadData(){
		SharedPreferences mPref = getSharedPreferences("BelviZaPro", MODE_PRIVATE);
		mGameSec = mPref.getInt("GAMESEC",40);
		mIsGamming = mPref.getBoolean("ISGAMMING", false);
		txtTblNo.setText(UTIL.PLACEINFO.getP_TBLNO());
		mProgressBar.setMax(mGameSec);
    	// The full-bar progress is applied 100 ms later, after setMax has taken effect.
    	new Handler().postDelayed(new Runnable() {
    		@Override public void run() { 
    			mProgressBar.setProgress(mGameSec); 
    		} 
    	}, 100);
		if(mIsGamming)
		{
    		timeSwap = mPref.getLong("TIMESWAP", 0L);
    		// startTime is re-based to now, so time spent away from the screen is not added to the
    		// game clock; only the saved TIMESWAP carries over.
    		startTime = SystemClock.uptimeMillis();
    		myHandler.postDelayed(updateTimerMethod, 0);
			ToastMsg("경기가 재시작 되었습니다.");
			SendServerMessage("RESTARTGAME");
    		mTimeStart = true;
			mWhereBall = mPref.getInt("WHEREBALL", 0);
			mStartTime = mPref.getString("STARTTIME", "");
    		Gson gson= new Gson();
    		String json = mPref.getString("ARRSCOREINFO", null);
    		if(json!= null)
    		{
    			Type type = new TypeToken<ArrayList<ScoreInfo>>(){}.getType();
    			ArrayList<ScoreInfo> restoreData = new Gson().fromJson(json, type);
    			// Clears and refills the existing list rather than replacing it, so the rest of
    			// the class keeps using the same list object.
    			ArrScoreInfo.clear();
    			ArrScoreInfo.addAll(restoreData);
    		}
    		json = mPref.getString("LEFTUSER", null);
    		if( json != null ){
    			mLeftUser = gson.fromJson(json, UserInfo.class);
    		}
    		json = mPref.getString("RIGHTUSER", null);
    		if( json != null ){
    			mRightUser = gson.fromJson(json, UserInfo.class);
    		}
    		btnLeftCurScore.setText(mLeftUser.getU_SCORE());
    		btnRightCurScore.setText(mRightUser.getU_SCORE());
    		InitUserDisplay();
    		// Highlights the side that held the turn when the game was saved.
    		DIsplayScore(mWhereBall);
    		startCountTimer();
		}
    }
    
    /**
     * Restarts the shot clock from a full green bar. The countdown runs mGameSec+3 seconds, plus 2
     * more right after a turn change, and onFinish starts it again while the clock is running, so
     * it loops until cancelled.
     */
    private void startCountTimer() {
		if(countDownTimer != null) { 
			countDownTimer.cancel(); 
			countDownTimer = null; 
		}
		mProgressBar.setMax(mGameSec);
	    mProgressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.green_progress));
	    mProgressBar.setProgress(mGameSec);
	    int sec = mGameSec+3;
	    if ( mNextTurn ) {
	    	sec = sec + 2;		// 다음턴을 누른 뒤 2초 보장
	    	mNextTurn = false;
	    }
        countDownTimer = new CountDownTimer(sec * 1000, 1000) {
            public void onTick(long leftTimeInMilliseconds) {
	    		// Whole seconds left minus one. With mGameSec 40 the timer runs 43 s, and the bar
	    		// stays full until secCnt drops below 40, which gives about 3 seconds of grace.
	    		// With 10,500 ms left, secCnt is 10-1=9, which is the red range.
	    		int secCnt = ((int)leftTimeInMilliseconds/1000)-1;
                if ( secCnt < 10) {
                	// From 10 to 19 seconds the yellow drawable is set on every tick; below 10 a
                	// red filter is laid over whichever drawable is current.
                	mProgressBar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
                } else if ( secCnt < 20) {
                	mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.yellow_progress));
                }
	    		if ( secCnt < mGameSec ) {
                	mProgressBar.setProgress(secCnt);
                }
                // TimeAlram fires once, when the displayed count reaches zero.
                if ( secCnt == 0 ) {
                	TimeAlram();
                }
		    	Log.d("ScoreProActivity", "----------"+String.valueOf(secCnt));
            }
            public void onFinish() {
            	if ( mTimeStart ) {
                	startCountTimer();
            	}
		    	Log.d("ScoreProActivity", "----------000000");
            }
        };
        countDownTimer.start();
    }
    
    /**
     * Opens settings with request code 100 and the current values. onActivityResult copies the
     * returned players and clock length back.
     */
    public void onSetting(View v){
    	IsPopupDlg = true;
		Intent intent = new Intent(this, SettingProActivity.class);
		intent.putExtra("GAMESEC", mGameSec);
		intent.putExtra("PKCODE1", mLeftUser.getU_PK_CODE());
		intent.putExtra("NAME1", mLeftUser.getU_NAME());
		intent.putExtra("SCORE1", mLeftUser.getU_AVG1());
		intent.putExtra("PKCODE2", mRightUser.getU_PK_CODE());
		intent.putExtra("NAME2", mRightUser.getU_NAME());
		intent.putExtra("SCORE2", mRightUser.getU_AVG1());
		startActivityForResult(intent, 100);
    }
    
    /**
     * Swaps only the ball-colour codes, not the players, then refreshes the text colours.
     */
    public void onBallColor(View v){
    	String ballColor = mLeftUser.getU_COLOR();
    	mLeftUser.setU_COLOR(mRightUser.getU_COLOR());
    	mRightUser.setU_COLOR(ballColor);
    	InitUserDisplay();
    }
    
    /**
     * Passes the turn to the other side without closing an inning.
     */
    public void onFirst(View v){
    	DisplayCurScore();
    }
    
    /**
     * Resets both players, zeroes the shown totals and clears the winner. It keeps the current
     * turn side and redraws it.
     */
    public void InitScoreBoard(){
    	mLeftUser.resetScore();
    	mRightUser.resetScore();
    	btnLeftCurScore.setText("0");
    	btnRightCurScore.setText("0");
    	mWinUser = null;
    	DIsplayScore(mWhereBall);
    }
    
    /**
     * bSave is true only for a win or a draw after at least 5 innings. The result is sent before
     * the timer fields are cleared, so finalTime still holds the game length.
     */
    public void EndGame(boolean bSave) {
		if(countDownTimer != null) { 
			countDownTimer.cancel(); 
			countDownTimer = null; 
		}
		mProgressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.green_progress));
    	// Restores a full bar 100 ms after the drawable swap, the same way pause does.
    	new Handler().postDelayed(new Runnable() {
    		@Override public void run() { 
    			mProgressBar.setProgress(mGameSec); 
    		} 
    	}, 100);
    	if(bSave) {
    		SaveGameResult();
    	}
    	txtTime.setTextColor(Color.GREEN);
		// Resetting timeSwap makes the next game's clock start from 00:00.
		timeSwap = 0L;
		myHandler.removeCallbacks(updateTimerMethod);
		btnGameStart.setText("시 작");
		btnGameStart.setBackgroundResource(R.drawable.custom_btn_orange);
		mTimeStart = false;
		mIsGamming = false;
		// The inning count is taken from the left player only. Games shorter than 5 innings show
		// neither the scoreboard nor an ad.
		if ( UTIL.parseInt(mLeftUser.getU_CUR_INN()) > 4 ) {
			// 5이닝 이상일 경우에만 스코어보드 화면 표시
			if ( !UTIL.PLACEINFO.getShowAdBar()){
				// Ad 띄우는 경우에는 표시하지 않음
				ShowScoreBoard();
			} else {
				// 경기종료일 경우에만 AD 표시
				if ( bSave ) {
					addInterstitialAd();
				}
			}
		}
    }
    
    public void onGameStart(View v){
		// Both players must have a code, which onActivityResult sets from settings.
		if(mLeftUser.getU_PK_CODE().isEmpty() || mRightUser.getU_PK_CODE().isEmpty() ) {
			ToastMsg("선수 설정을 먼저 하세요.");
		} else {
			PlayGame();
		}
    }
    
    @Override
    public void PlayGame() {
	    if(!mTimeStart) {
		    if(mIsGamming) {
		    	ToastMsg("경기가 재시작 되었습니다.");
		    	SendServerMessage("RESTARTGAME");
			    startCountTimer();
			    }
			else {
				InitArrScore();
				InitScoreBoard();
	    		// This date-plus-time stamp is later sent as gamedate and is saved with the game
	    		// state.
	    		mStartTime = UTIL.getCurrentDate2()+UTIL.getCurrenthhmm();
		    	ToastMsg("경기가 시작 되었습니다."+mVoiceInfo);
		    	mVoiceInfo = "";
		    	SendServerMessage("STARTGAME");
			    startCountTimer();
			    }
			btnGameStart.setBackgroundResource(R.drawable.custom_btn_orange);
			// Each start or resume re-bases startTime, while timeSwap holds the time of earlier
			// runs.
			startTime = SystemClock.uptimeMillis();
			myHandler.postDelayed(updateTimerMethod, 0);
	    	btnGameStart.setText("정 지");
			mTimeStart = true;
	        }
	    else if(mTimeStart){
			ToastMsg("경기가 정지 되었습니다.");
			SendServerMessage("PAUSEGAME");
			if(countDownTimer != null) { 
				countDownTimer.cancel(); 
				countDownTimer = null; 
			}
			mProgressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.green_progress));
	    	new Handler().postDelayed(new Runnable() {
	    		@Override public void run() { 
	    			mProgressBar.setProgress(mGameSec); 
	    		} 
	    	}, 100);
	    	txtTime.setTextColor(Color.GRAY);
			btnGameStart.setBackgroundResource(R.drawable.custom_btn_black_pearl);
			// Banks the running time before the clock stops, so a later resume continues from
			// here.
			timeSwap += timeInMillies;
			timeInMillies = 0L;
	        myHandler.removeCallbacks(updateTimerMethod);
	    	btnGameStart.setText("재 시 작");
			mTimeStart = false;
	    }
		mIsGamming = true;
    }
    
    @Override
	public void StopGame() {
    	if ( mIsGamming ) {
			VoiceMsg("종료 되었습니다.");
    		EndGame(false);
    	}
    }
    
    /**
     * The message depends on the left player's innings. Under 3 it is a plain confirm. From 3 to 4
     * it adds that short games are not recorded. From 5 up it offers a draw.
     */
    public void onGameStop(View v){
    	if(!mIsGamming) {
    		ToastMsg("경기를 먼저 시작 하세요.");
    	} else {		
    		String sMsg = "종료하시겠습니까?";
    		if ( UTIL.parseInt(mLeftUser.getU_CUR_INN()) >= 3 ) {
	    		if ( UTIL.parseInt(mLeftUser.getU_CUR_INN()) < 5 ) {
	    			sMsg = sMsg+"\n5이닝 미만 경기는 경기기록이 안됩니다.";
	    		} else {
	    			sMsg = "경기를 무승부로 "+sMsg;
	    		}
    		}
    		VoiceMsg(sMsg);
    		alertConfirm.setMessage(sMsg).setCancelable(false).setPositiveButton("Yes",
    				new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog, int which) {
    						// A draw at 5 or more innings is saved. If the side at the table has a
    						// run in progress, SetInnData(true) first books that unfinished inning
    						// without passing the turn.
    						if ( UTIL.parseInt(mLeftUser.getU_CUR_INN()) < 5 ) {
    							VoiceMsg("종료 되었습니다.");
    							EndGame(false);
    						} else {
    							VoiceMsg("무승부로 종료 되었습니다.");
    							if ( (mWhereBall == 0 && !mLeftUser.getU_CUR_SCORE().equals("0"))
    										|| (mWhereBall == 1 && !mRightUser.getU_CUR_SCORE().equals("0")) ) {
    								SetInnData(true);
    							}
    							EndGame(true);
    						}
			}
    		}).setNegativeButton("No", new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int which){
			}
    		});
    		AlertDialog alert = alertConfirm.create();
    		alert.show();
        }
    }
    
    /**
     * Hands a "GOTO" target back to the calling screen and closes this one, leaving the switch to
     * the caller.
     */
    public void onModeChange(View v){
    	Intent intent = new Intent();
    	intent.putExtra("GOTO",  "TimerActivity");
    	setResult(RESULT_OK, intent);
    	finish();
    }
       
    public void onCall(View v){
    	Comeon();
    }
    
    /**
     * Cancels the shot clock so no tick or alarm fires after the screen closes.
     */
    public void onCallReset(View v){
		if(countDownTimer != null) { 
			countDownTimer.cancel(); 
			countDownTimer = null; 
		}
    	finish();
    }
    
    public void onLeftScore(View v){
    	ShowScoreBoard();
    }
    
    /**
     * Sends the larger of the two inning counts and the whole table (an ArrayList extra) to the
     * scoreboard, with request code 200.
     */
    public void ShowScoreBoard(){
    	IsPopupDlg = true;
    	ToastMsg("데이터 로딩 중 입니다.");
		Intent intent = new Intent(this, ScoreBoardActivity.class);
		int nTotInn = UTIL.parseInt(mLeftUser.getU_CUR_INN());
		int nTotInn2 = UTIL.parseInt(mRightUser.getU_CUR_INN());
		if(nTotInn < nTotInn2) nTotInn = nTotInn2;
		intent.putExtra("TotInn", nTotInn);
		intent.putExtra("ArrScore", ArrScoreInfo);
		startActivityForResult(intent, 200);
    }
    
	/**
	 * Request code 300. Only request 100 is handled in onActivityResult, but every return clears
	 * IsPopupDlg.
	 */
	public void ShowHistory(String userId){
    	IsPopupDlg = true;
    	ToastMsg("데이터 로딩 중 입니다.");
		Intent intent = new Intent(this, HistoryActivity.class);
		intent.putExtra("USERID", userId);
		startActivityForResult(intent, 300);
    }
    
    public void onLeftName(View v){
    	ShowHistory(mLeftUser.getU_PK_CODE());
    }
    
    /**
     * Seats can only be swapped between games. The board is reset afterwards because totals belong
     * to the seats' buttons.
     */
    public void onChangeLR(View v){
    	if ( mIsGamming ) {
    		ToastMsg("경기 중 자리를 교체 할 수 없습니다.");
    	} else { 
	    	UserInfo userInfo = mLeftUser;
	    	mLeftUser = mRightUser;
	    	mRightUser = userInfo;
	    	InitUserDisplay();
	    	InitScoreBoard();
    	}
    }

    public void onRightName(View v){
    	ShowHistory(mRightUser.getU_PK_CODE());
    }
    
	public void onRightScore(View v){
		ShowScoreBoard();
   }
    
    /**
     * If the right side is at the table, the turn is passed first, which closes the right player's
     * inning, and then the points go to the left. For example, at right's turn, tapping +2 ends
     * right's inning and starts left's run at 2.
     */
    public void onLeft2(View v){
    	if(mWhereBall == 1) {
    		onNextTurn();
    	}
		PlusScore(1, 2);
    }

    public void onLeft3(View v){
    	if(mWhereBall == 1) {
    		onNextTurn();
    	}
		PlusScore(1, 3);
    }

    public void onLeft5(View v){
    	if(mWhereBall == 1) {
    		onNextTurn();
    	}
		PlusScore(1, 5);
    }

    public void onLeft10(View v){
    	if(mWhereBall == 1) {
    		onNextTurn();
    	}
		PlusScore(1, 10);
    }

    /**
     * A deduction is only allowed for the side at the table.
     */
    public void onLeftM1(View v){
    	if(mWhereBall == 1) {
    		ToastMsg("상대방 차례입니다.");
        }
    	else {
    		PlusScore(1, -1);
        }
    }

    public void onRight2(View v){
    	if(mWhereBall == 0){
    		onNextTurn();
        }
    	PlusScore(2, 2);
    }

    public void onRight3(View v){
    	if(mWhereBall == 0){
    		onNextTurn();
        }
		PlusScore(2, 3);
    }

    public void onRight5(View v){
    	if(mWhereBall == 0){
    		onNextTurn();
        }
		PlusScore(2, 5);
    }

    public void onRight10(View v){
    	if(mWhereBall == 0) {
    		onNextTurn();
        }
		PlusScore(2, 10);
    }

    public void onRightM1(View v){
    	if(mWhereBall == 0) {
    		ToastMsg("상대방 차례입니다.");
    	} else {
			PlusScore(2, -1);	
        }
    }
    
    /**
     * Tapping a side's own total adds 1 during its turn; during the opponent's turn it passes the
     * turn.
     */
    public void onLeftCurScore(View v){
    	if(mWhereBall == 0) {
    		PlusScore(1, 1);	
        }
    	else {
    		onNextTurn();
        }
    }

    public void onTurn(View v){
		onNextTurn();
    }
    
    /**
     * Applies only while a game is running. nLorR 1 is left and 2 is right. The total is capped at
     * the target, and reaching the target ends the game. Otherwise the shot clock restarts.
     */
    public void PlusScore(int nLorR, int nScore){
    	if( mIsGamming && mTimeStart) {
    	int nAvgScore=0;
    	int nSumScore=0;
    	int nEnd=0;
    	String sName = "";
    	int nCurScore = 0;
    	if(nLorR==1){
    		nAvgScore = UTIL.parseInt(mLeftUser.getU_AVG1());	// AVG(1,2)
	    	nSumScore = UTIL.parseInt(mLeftUser.getU_SCORE());
	    	nCurScore = UTIL.parseInt(mLeftUser.getU_CUR_SCORE());
			// Clips the gain so the total never passes the target. Target 25, total 22 and +5
			// gives nScore 3 and a total of 25, which is a win.
			if((nSumScore+nScore)>nAvgScore) nScore = nAvgScore - nSumScore;
			nSumScore = nSumScore + nScore;
			nCurScore = nCurScore + nScore;
	    	mLeftUser.setU_SCORE(String.valueOf(nSumScore));
	    	mLeftUser.setU_CUR_SCORE(String.valueOf(nCurScore));
    		btnLeftCurScore.setText(String.valueOf(nSumScore));
	    	if(nAvgScore <= nSumScore){
	    		sName = mLeftUser.getU_NAME();
	    		nEnd = 1; 
	    	}
    	}
    	else if(nLorR==2){
    		nAvgScore = UTIL.parseInt(mRightUser.getU_AVG1());	// AVG(1,2)
	    	nSumScore = UTIL.parseInt(mRightUser.getU_SCORE());
	    	nCurScore = UTIL.parseInt(mRightUser.getU_CUR_SCORE());
			if((nSumScore+nScore)>nAvgScore) nScore = nAvgScore - nSumScore;
			nSumScore = nSumScore + nScore;
			nCurScore = nCurScore + nScore;
	    	mRightUser.setU_SCORE(String.valueOf(nSumScore));
	    	mRightUser.setU_CUR_SCORE(String.valueOf(nCurScore));
    		btnRightCurScore.setText(String.valueOf(nSumScore));
	    	if(nAvgScore <= nSumScore){
	    		sName = mRightUser.getU_NAME();
	    		nEnd = 2; 
	    	}
    	}
    	int nGapScore = nAvgScore - nSumScore;
    	String sMsg;
	    // Near the end the remaining points are spoken, otherwise the current run. Target 25 and
	    // total 21 gives "4 점 남으셨습니다."; with a gap of 6 or more the current run is spoken.
	    if ( nGapScore < 6 ) {
	    	sMsg = String.valueOf(nGapScore)+" 점 남으셨습니다.";
	    } else {
	    	sMsg = String.valueOf(nCurScore)+" 점입니다.";
	    }
    	VoiceMsg(sMsg);
    	if(nEnd > 0) {
	    	if( mWinUser == null )
	    		mWinUser = new UserInfo();
	    	if(nEnd == 1)
		    	mWinUser = mLeftUser;
	    	else
	    		mWinUser = mRightUser;
			// The winning inning is closed before EndGame saves, so innings, average and high run
			// include it.
			SetInnData(true);
	    	sMsg = "경기가 종료되었습니다.\n"+sName+"님의 승입니다.\n수고하셨습니다.";
	    	VoiceMsg(sMsg);
			EndGame(true);
    	}
    	else {
		    startCountTimer();
    	}
    	} else {
    		ToastMsg("경기를 먼저 시작 하세요.");
    	}
    }
    
    /**
     * mNextTurn makes the next shot clock 2 seconds longer. SetInnData(false) closes the inning of
     * the side at the table and hands the turn over.
     */
    public void onNextTurn(){
    	if ( mIsGamming && mTimeStart) {	
    		if ( mLeftUser.getU_PK_CODE().isEmpty() || mRightUser.getU_PK_CODE().isEmpty()) {
    			ToastMsg("선수 설정을 먼저 하세요.");
    		} else {
    			mNextTurn = true;
    	    	TrunAlram();
				SetInnData(false);
    		}
    	} else {
    		ToastMsg("경기를 먼저 시작 하세요.");
    	}
    }
    
    // 턴 종료시 이닝 데이터를 설정한다. bEnd가 true 이면 경기 종료이다,
	public void SetInnData(boolean bEnd){
    	// The side at the table gets its inning number raised by one, with average = total/innings
    	// (17 points over 6 innings gives "2.83") and high run raised if this run beats it. Those
    	// values go into that inning's row marked "*". Both current runs are then cleared.
    	int nCurInn = 0;
    	int nSumScore;
    	int nCurScore;
    	int nCurHighRun;
		float fAvg;
    	ScoreInfo scoreInfo = null;
    	if(mWhereBall == 0){
    		nCurInn = UTIL.parseInt(mLeftUser.getU_CUR_INN())+1;
    		nSumScore = UTIL.parseInt(mLeftUser.getU_SCORE());
    		nCurScore = UTIL.parseInt(mLeftUser.getU_CUR_SCORE());
    		nCurHighRun = UTIL.parseInt(mLeftUser.getU_CUR_HR());
    		fAvg = (float)nSumScore/(float)nCurInn;
    		if(nCurScore > nCurHighRun) {
    			nCurHighRun = nCurScore;
    			mLeftUser.setU_CUR_HR(String.valueOf(nCurHighRun));
    		}
    		mLeftUser.setU_CUR_INN(String.valueOf(nCurInn));
    		mLeftUser.setU_CUR_AVG(String.format("%.2f", fAvg));
    		// The row index is the new inning number, so inning 1 goes to row 1 and row 0 is left
    		// untouched.
    		scoreInfo = ArrScoreInfo.get(nCurInn);
    		scoreInfo.setPLUS1(String.valueOf(nCurScore));
    		scoreInfo.setTOTAL1(String.valueOf(nSumScore));
    		scoreInfo.setAVG1(String.format("%.2f", fAvg));
    		scoreInfo.setHIGHRUN1(String.valueOf(nCurHighRun));
    	}
    	else if(mWhereBall == 1){
    		nCurInn = UTIL.parseInt(mRightUser.getU_CUR_INN())+1;
    		nSumScore = UTIL.parseInt(mRightUser.getU_SCORE());
    		nCurScore = UTIL.parseInt(mRightUser.getU_CUR_SCORE());
    		nCurHighRun = UTIL.parseInt(mRightUser.getU_CUR_HR());
    		fAvg = (float)nSumScore/(float)nCurInn;
    		if(nCurScore > nCurHighRun) {
    			nCurHighRun = nCurScore;
    			mRightUser.setU_CUR_HR(String.valueOf(nCurHighRun));
    		}
    		mRightUser.setU_CUR_INN(String.valueOf(nCurInn));
    		mRightUser.setU_CUR_AVG(String.format("%.2f", fAvg));    		
    		scoreInfo = ArrScoreInfo.get(nCurInn);
    		scoreInfo.setPLUS2(String.valueOf(nCurScore));
    		scoreInfo.setTOTAL2(String.valueOf(nSumScore));
    		scoreInfo.setAVG2(String.format("%.2f", fAvg));
    		scoreInfo.setHIGHRUN2(String.valueOf(nCurHighRun));
    	}
    	if ( scoreInfo != null ) {
	    	scoreInfo.setNO("*");
	    	ArrScoreInfo.set(nCurInn, scoreInfo);
    	}
		mLeftUser.setU_CUR_SCORE("");
		mRightUser.setU_CUR_SCORE("");
		// When the game is ending, the turn is not flipped and the shot clock is not restarted.
		if ( !bEnd ) {	// 경기가 종료 상태일 경우는 DisplayCurScore()를 호출하지 않도록 한다. 턴이 바뀐다.
			DisplayCurScore();
			startCountTimer();
		} else {
			DIsplayScore(mWhereBall);	// 턴을 바꾸지 않고 그대로 표시한다.
		}
    }
    
    public void onRightCurScore(View v){
    	if(mWhereBall == 1) {
    		PlusScore(2, 1);
        }
    	else {
    		onNextTurn();
        }
    }
    
    /**
     * Reopens the opponent's last inning. The side at the table goes back to its values in its
     * last closed row. The opponent's last row is cleared, its inning count drops by one, its
     * average and high run come from the row before, and the turn goes back to it.
     */
    public void onTurnCancel(View v){// 이전 턴으로 돌아가기
    	if ( ! mIsGamming ) {
    		ToastMsg("경기를 먼저 시작 하세요.");
    	} else {
			boolean bCancelOk = true;
			int nCurInn;
			if(mWhereBall == 0){
				nCurInn = UTIL.parseInt(mLeftUser.getU_CUR_INN());
			} else {
				nCurInn = UTIL.parseInt(mRightUser.getU_CUR_INN());
			}
			// The opponent needs at least one closed inning, otherwise its row and the row before
			// it cannot be read.
			if ( UTIL.parseInt((mWhereBall == 0 ? mRightUser : mLeftUser).getU_CUR_INN()) < 1 ) {	// 상대방 이닝이 없으면 취소 불가
				bCancelOk = false;	
			}
			if ( ! bCancelOk ) {
				ToastMsg("더 이상 취소할 수 없습니다.");
			} else {
				ToastMsg("턴이 취소되었습니다.");
				// For example, with the left side at the table after both have played 3 innings,
				// row 3 restores the left totals, right's row 3 is cleared, right drops to inning
				// 2 with its run restored from that row, and the turn passes to right.
				ScoreInfo scoreInfo = ArrScoreInfo.get(nCurInn);
				if(mWhereBall == 0){
			    	btnLeftCurScore.setText(scoreInfo.getTOTAL1());
			    	mLeftUser.setU_SCORE(scoreInfo.getTOTAL1());		// 총 점수
					mLeftUser.setU_CUR_SCORE(scoreInfo.getPLUS1());		// 현재 턴 점수
					mLeftUser.setU_CUR_AVG(scoreInfo.getAVG1());		// 에버리지
					mLeftUser.setU_CUR_HR(scoreInfo.getHIGHRUN1());		// 하이런
					nCurInn = UTIL.parseInt(mRightUser.getU_CUR_INN());
					scoreInfo = ArrScoreInfo.get(nCurInn);
					mRightUser.setU_CUR_SCORE(scoreInfo.getPLUS2());		// 현재 턴 점수
					scoreInfo.setPLUS2("0");
					scoreInfo.setTOTAL2("0");
					scoreInfo.setAVG2("0.00");
					scoreInfo.setHIGHRUN2("0");
		    		ArrScoreInfo.set(nCurInn, scoreInfo);
					nCurInn = nCurInn-1;
					scoreInfo = ArrScoreInfo.get(nCurInn);
					mRightUser.setU_CUR_INN(String.valueOf(nCurInn));
					mRightUser.setU_CUR_AVG(scoreInfo.getAVG2());		// 에버리지
					mRightUser.setU_CUR_HR(scoreInfo.getHIGHRUN2());		// 하이런
				} else {
				    btnRightCurScore.setText(scoreInfo.getTOTAL2());
					mRightUser.setU_SCORE(scoreInfo.getTOTAL2());		// 총 점수
					mRightUser.setU_CUR_SCORE(scoreInfo.getPLUS2());		// 현재 턴 점수
					mRightUser.setU_CUR_AVG(scoreInfo.getAVG2());		// 에버리지
					mRightUser.setU_CUR_HR(scoreInfo.getHIGHRUN2());		// 하이런
					nCurInn = UTIL.parseInt(mLeftUser.getU_CUR_INN());
					scoreInfo = ArrScoreInfo.get(nCurInn);
					mLeftUser.setU_CUR_SCORE(scoreInfo.getPLUS1());		// 현재 턴 점수
					scoreInfo.setPLUS1("0");
					scoreInfo.setTOTAL1("0");
					scoreInfo.setAVG1("0.00");
					scoreInfo.setHIGHRUN1("0");
		    		ArrScoreInfo.set(nCurInn, scoreInfo);
					nCurInn = nCurInn-1;
					scoreInfo = ArrScoreInfo.get(nCurInn);
					mLeftUser.setU_CUR_INN(String.valueOf(nCurInn));
					mLeftUser.setU_CUR_AVG(scoreInfo.getAVG1());		// 에버리지
					mLeftUser.setU_CUR_HR(scoreInfo.getHIGHRUN1());		// 하이런
				}
				DIsplayScore(mWhereBall);	// 점수를 display한다.
				// DIsplayScore does not flip the turn, so DisplayCurScore is what hands the table
				// back to the opponent.
				DisplayCurScore();	// 턴을 상대방으로 넘긴다.
				startCountTimer();
			}
    	}
    }

    /**
     * Flips the turn: 0 becomes 1 and 1 becomes 0.
     */
    public void DisplayCurScore(){// 턴을 상대방으로 넘기고 화면에 표시한다.
    	mWhereBall++;
    	mWhereBall = (mWhereBall % 2);
    	DIsplayScore(mWhereBall);
    }
    
    /**
     * Also stores nWhere as the turn. The side at the table gets a dark-gray button with a 10 px
     * magenta border; the other side gets the plain background. Both players' innings, average and
     * high-run labels are refreshed.
     */
    public void DIsplayScore(int nWhere){
    	mWhereBall = nWhere;
		if ( nWhere == 0 ) {
			btnRightCurScore.setBackgroundResource(R.drawable.custom_btn_black_pearl);
			GradientDrawable gd1 = new GradientDrawable();
			gd1.setShape(GradientDrawable.RECTANGLE);
			gd1.setStroke(10, Color.MAGENTA);
			gd1.setColor(Color.DKGRAY);
			btnLeftCurScore.setBackgroundDrawable(gd1);
		} else {
			btnLeftCurScore.setBackgroundResource(R.drawable.custom_btn_black_pearl);
			GradientDrawable gd2 = new GradientDrawable();
			gd2.setShape(GradientDrawable.RECTANGLE);
			gd2.setStroke(10, Color.MAGENTA);
			gd2.setColor(Color.DKGRAY);
			btnRightCurScore.setBackgroundDrawable(gd2);
		}
    	txtLeftInn.setText(mLeftUser.getU_CUR_INN());
    	txtLeftAvg.setText(mLeftUser.getU_CUR_AVG());
    	txtLeftHR.setText(mLeftUser.getU_CUR_HR());
    	
    	txtRightInn.setText(mRightUser.getU_CUR_INN());
    	txtRightAvg.setText(mRightUser.getU_CUR_AVG());
    	txtRightHR.setText(mRightUser.getU_CUR_HR());
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	switch(requestCode){
    	case 100:	// getValueFromSetting
    		if(resultCode==RESULT_OK){
    	    	// Keeps the current shot-clock length if settings sent none.
    	    	mGameSec = data.getIntExtra("GAMESEC", mGameSec);
    	    	mLeftUser.setU_PK_CODE(data.getStringExtra("PKCODE1"));
    	    	mLeftUser.setU_NAME(data.getStringExtra("NAME1"));
    	    	mLeftUser.setU_AVG1(data.getStringExtra("SCORE1"));
    	    	mRightUser.setU_PK_CODE(data.getStringExtra("PKCODE2"));
    	    	mRightUser.setU_NAME(data.getStringExtra("NAME2"));
    	    	mRightUser.setU_AVG1(data.getStringExtra("SCORE2"));
    	    	InitUserDisplay();
				ToastMsg("공색상과 순서를 확인하시고\n\n시작 버튼을 누르시면 됩니다.");
    	    	// Appended to the next game-start toast in PlayGame and cleared there, so the
    	    	// guidance shows once.
    	    	mVoiceInfo = "\n\n상대방 득점 시 상대점수를 터치해주시고\n턴넘기기는 자리로 오실때 득점확인 후 터치하세요.\n마지막 득점 점수까지 꼭 입력하세요.";
    		}
    		break;
    	default:
    		break;
    	}
    	// IsPopupDlg stays set for 2 seconds after any child screen returns, so onPause saving is
    	// skipped during that window.
    	new Handler().postDelayed(new Runnable() {
    		@Override public void run() { 
    			IsPopupDlg = false; 
    		} 
    	}, 2000);
    }
    
	void InitUserDisplay(){
		btnLeftScore.setText(mLeftUser.getU_AVG1());
		btnLeftName.setText(mLeftUser.getU_NAME());
	
		btnRightScore.setText(mRightUser.getU_AVG1());
		btnRightName.setText(mRightUser.getU_NAME());
		
		// Ball code "0" is shown as white score text; any other code is shown as yellow.
		if(mLeftUser.getU_COLOR().equals("0"))
		{
			btnLeftCurScore.setTextColor(Color.WHITE);
		}
		else
		{
			btnLeftCurScore.setTextColor(Color.YELLOW);
		}
		if(mRightUser.getU_COLOR().equals("0"))
		{
			btnRightCurScore.setTextColor(Color.WHITE);
		}
		else
		{
			btnRightCurScore.setTextColor(Color.YELLOW);
		}
    }
	
	public void SaveGameResult(){
        String formattedTime = UTIL.formatInterval(finalTime);
        
        // When the left and right codes equal these two fixed codes, nothing is sent.
        if (mLeftUser.getU_PK_CODE().equals("apptemp1") 
        	&& mRightUser.getU_PK_CODE().equals("apptemp2"))
        ;
        else {
			Thread searchThread = new Thread(new Runnable() {
				@Override
				public void run() {
            	    URL _url = null;
            	    HttpURLConnection http = null;
	            	String sMsg = "";		// 결과메세지
	            	String sWinUserCode = "";
	            	UserInfo WhiteUser;
	            	UserInfo YellowUser;	
	            	// The server fields are ordered by ball colour, not by seat: the player with
	            	// code "0" is sent as player 1.
	            	if(mLeftUser.getU_COLOR().equals("0")) {
	            		WhiteUser = mLeftUser;
	            		YellowUser = mRightUser;
	            	} else {
	            		YellowUser = mLeftUser;
	            		WhiteUser = mRightUser;
	            	}
	            	if ( mWinUser != null ) {
						sWinUserCode = mWinUser.getU_PK_CODE();
	            	}
            	    try {
            	        // URL 설정하고 접속하기
            	        _url = new URL("http://rank-server.example/BelviZa/pcSite/scoreInsertApp.php");
            	        http = (HttpURLConnection) _url.openConnection();
            	        
            	        
            	        http.setConnectTimeout(5000); /*포스트 방식으로 Data 전송*/
            	        http.setDefaultUseCaches(false);
            	        http.setDoInput(true);
            	        http.setDoOutput(true);                        
            	        http.setRequestMethod("POST");
            	        
            	        // application/x-www-form-urlencoded 방식으로 전송
            	        http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
            	        
            	        //서버로 보내기위한 출력 스트림

    					StringBuffer  params = new StringBuffer();
    					
    			        params.append("version")
    			        		.append("=").append(UTIL.DEF_VERSION).append("&");
            	        params.append("pl_code")	// 장소코드
        	        		.append("=").append(UTIL.PLACEINFO.getP_PLCODE()).append("&");
            	        params.append("sc_tableno")	// 테이블 번호
    	        			.append("=").append(UTIL.PLACEINFO.getP_TBLNO()).append("&");
            	        params.append("gamedate")	// 스타트시간
    	        			.append("=").append(mStartTime).append("&");  	        
            	        params.append("sc_insert")
    	        			.append("=").append("2").append("&");
            	        params.append("gametype")
    	        			.append("=").append("1").append("&");
            	        params.append("daitype")	// 대장르구분
    	        			.append("=").append(UTIL.PLACEINFO.getP_DAITYPE()).append("&");
            	        params.append("inning1")	// 화이트 전체 이닝
    	        			.append("=").append(WhiteUser.getU_CUR_INN()).append("&");
            	        params.append("inning2")	// 옐로우 전체 이닝
    	        			.append("=").append(YellowUser.getU_CUR_INN()).append("&");
            	        params.append("user_id1")	// 화이트 선수코드
    	        			.append("=").append(WhiteUser.getU_PK_CODE()).append("&");
            	        params.append("user_id2")	// 옐로우 선수코드
    	        			.append("=").append(YellowUser.getU_PK_CODE()).append("&");
            	        params.append("winuser")	// 승자 선수코드
    	        			.append("=").append(sWinUserCode).append("&");
            	        params.append("avg_num1")	// 화이트 에버리지
    	        			.append("=").append(WhiteUser.getU_AVG1()).append("&");
            	        params.append("avg_num2")	// 옐로우 에버리지
    	        			.append("=").append(YellowUser.getU_AVG1()).append("&");
            	        params.append("high_num1")	// 화이트 하이런
    	        			.append("=").append(WhiteUser.getU_CUR_HR()).append("&");
            	        params.append("high_num2")	// 옐로우 하이런
    	        			.append("=").append(YellowUser.getU_CUR_HR()).append("&");
            	        params.append("end_num1")	// 화이트 점수
    	        			.append("=").append(WhiteUser.getU_SCORE()).append("&");
            	        params.append("end_num2")	// 옐로우 점수
    	        			.append("=").append(YellowUser.getU_SCORE()).append("&");
            	        params.append("sc_confirm3")
    	        			.append("=").append("").append("&");
            	        params.append("sc_start")
    	        			.append("=").append("0").append("&");
            	        params.append("finalTime")	// final Time
    	        			.append("=").append(String.valueOf(finalTime)).append("&");
            	        params.append("from")	// 입력소스 구분
    	        			.append("=").append("belviza").append("&");
            	        params.append("hash")	// key값 확인 hash code
    	        			.append("=").append("");
    					
    					// The form body is written as UTF-8 in the field order built above.
    					OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "utf-8");
    					PrintWriter writer = new PrintWriter(outStream);
    					writer.write(params.toString());
    					writer.flush();
    					
    					//읽기

    					InputStreamReader tmp = new InputStreamReader( http.getInputStream(), "utf-8");
    					BufferedReader reader = new BufferedReader(tmp);
    					StringBuilder builder = new StringBuilder();
    					String str;
    					while ((str = reader.readLine()) != null) {
    						builder.append(str + "\n");
    					}
    					String myResult = builder.toString();
    					boolean bClose = false;
    					
    					// 결과값을 읽음
    					try {
    						// The response is expected as XML whose nodeList tag carries a Result
    						// attribute. "@OK" means saved. Any value without a leading "@" is
    						// shown as the error text.
    						XmlPullParserFactory parseFactory = XmlPullParserFactory.newInstance();
    			
    						parseFactory.setNamespaceAware(true);
    						XmlPullParser xpp = parseFactory.newPullParser();
    						
    						xpp.setInput(new StringReader(myResult.trim()));
    					
    						int eventType = xpp.getEventType();
    						sMsg = "";
    						
    						while(eventType != XmlPullParser.END_DOCUMENT){
    							
    							switch(eventType){
    							case XmlPullParser.START_DOCUMENT:
    								break;
    							case XmlPullParser.START_TAG:
    								if(xpp.getName().equals("nodeList"))
    								{
    									String sResult = xpp.getAttributeValue(null, "Result");
    									// An empty Result throws here, and so does a missing one.
    									// Both fall into the catch below, which shows the raw
    									// response.
    									String sFirstStr = sResult.substring(0, 1);
    									if(sFirstStr.equals("@")){
    										sResult = sResult.substring(1);
    										if(sResult.equals("OK")) {
    											bClose = true;
    											sMsg = "기록 저장 완료 되었습니다.";
    										}
    									} else {
											sMsg = sResult;
    									}
    								}
    								break;
    							case XmlPullParser.END_TAG:

    								if(xpp.getName().equals("nodeList")){
    								}
    				
    								break;
    							}
    							
    							eventType = xpp.next();
    						}
    					}
    					catch (Throwable t) {
    						sMsg = myResult;
    					}
    					// Only a confirmed save returns early. Every other path, including an "@"
    					// result other than OK, ends in the failure toast below.
    					if ( bClose ) {
    						ToastMsg(sMsg);
        	            	return;
    					}
            	    } catch (MalformedURLException e) { /* 주소가 잘못 되었을때 */
            	    } catch (IOException e) { /*각종 입출력 오류 발생시 */
            	    	sMsg = "인터넷 연결을 확인하세요.";
            	    } 
					ToastMsg("경기 저장 실패"+sMsg);
				}
			});  
			searchThread.start();  // 쓰레드 시작 
        } 
	}
}
