/*
 * Serves as the app's launch screen: once the listed runtime permissions are granted, it holds a
 * bright-screen wake lock and restores the saved login record (UTIL.PLACEINFO) and last opened
 * screen (UTIL.LAST_ACTIVITY) from shared preferences. Button handlers check the stored table
 * number before starting the score, timer or manager screen. The login button toggles between
 * logging out and opening LoginActivity. Returning results decide the next screen: a successful
 * login resumes the screen last recorded, and the score and timer screens hand over to each other.
 * The same two values are written back on stop, on logout and after every login result.
 */
package com.belviza.belviza;

import Adpter.PlaceInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;

public class MainActivity extends Activity {
    /**
     * Public request code that onActivityResult accepts and then does nothing with.
     */
    public static final int VOICE_DATA_CHECK = 1;

    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to decide
     * which screen follows.
     */
    private final static int LOGIN_ACTIVITY = 100;
    private final static int SCORE_ACTIVITY = 200;
    private final static int TIMER_ACTIVITY = 300;
    private final static int MANAGER_ACTIVITY = 400;
    private BackPressCloseHandler backPressCloseHandler;

    Button btnLogin;

    Context mContext;
    PowerManager pm;
    /**
     * Created and acquired only in onPermissionGranted, so it stays null if permissions are
     * denied; onDestroy checks for that before releasing.
     */
    PowerManager.WakeLock wl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features cannot be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        mContext = this;

        btnLogin = (Button) findViewById(R.id.btnLogin);

        backPressCloseHandler = new BackPressCloseHandler(this);

        // Permission check
        final PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // The wake lock and data loading both wait for the grant, so neither happens while
                // the permission dialog is still pending.
                pm = (PowerManager)mContext.getSystemService(Context.POWER_SERVICE);
                wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "belviza");
                wl.acquire();
                onLoadData();
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Toast.makeText(MainActivity.this, "권한이 없습니다.\n"+deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
                // Without the permissions the activity closes rather than running with partial
                // access.
                finish();
            }

        };
        //권한 체크 리스너를 포함해 실행구문을 나타냅니다.
        new TedPermission(this)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE, android.Manifest.permission.ACCESS_WIFI_STATE, android.Manifest.permission.CHANGE_WIFI_STATE,
                        android.Manifest.permission.WAKE_LOCK, android.Manifest.permission.DISABLE_KEYGUARD)
                .check();
    }

    @Override public void onBackPressed() {
        backPressCloseHandler.onBackPressed();
    }

    @Override
    protected void onStop() {
        // Saving before super.onStop writes the current login record and last screen whenever the
        // activity leaves the foreground.
        onSaveSharedData();
        super.onStop();
    }

    public void onPlayPro(View v) {
        PlayProScore();
    }

    public void onPlayTimer(View v) {
        PlayTimer();
    }

    public void onCounter(View v) {
        // Table numbers of 100 and above mark a manager login, e.g. "100" opens ManagerActivity
        // while "12" shows the warning toast.
        if(UTIL.parseInt(UTIL.PLACEINFO.getP_TBLNO()) > 99) CallManagerActivity();
        else {
            Toast toast = Toast.makeText(getApplicationContext(), "해당 로그인 정보를 확인하세요.\n\n테이블 번호가 100번이상인지 확인하세요.", Toast.LENGTH_SHORT);
            int offsetX = 0;
            int offsetY = 0;
            toast.setGravity(Gravity.CENTER, offsetX, offsetY);
            toast.show();
        }
    }

    public void CallManagerActivity() {
        Intent intent = new Intent(mContext, ManagerActivity.class);
        startActivityForResult(intent, MANAGER_ACTIVITY);
    }

    public void onLogOut(View v) {
        // A non-empty place code means someone is logged in, so the button acts as logout: the
        // record is replaced with a fresh PlaceInfo and saved, which also relabels the button.
        // Otherwise the stored password is cleared and the login screen opened.
        if(!UTIL.PLACEINFO.getP_PLCODE().isEmpty()) {
            PlaceInfo pInfo = new PlaceInfo();
            UTIL.PLACEINFO = pInfo;
            onSaveSharedData();
        } else {
            UTIL.PLACEINFO.setP_PASS("");
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivityForResult(intent, LOGIN_ACTIVITY);
        }
    }

    public void PlayProScore() {
        int nTableNo = UTIL.parseInt(UTIL.PLACEINFO.getP_TBLNO());
        // Only tables 1 to 40 may play, e.g. "25" opens ScoreProActivity while "41" or "0" shows
        // the toast.
        if((nTableNo > 0 && nTableNo < 41)) {
            Intent intent = new Intent(mContext, ScoreProActivity.class);
            startActivityForResult(intent, SCORE_ACTIVITY);
        } else {
            Toast toast = Toast.makeText(getApplicationContext(), "해당 테이블은 사용할 수 없습니다.\n\n테이블 번호가 1~40번까지인지 확인하세요.", Toast.LENGTH_LONG);
            int offsetX = 0;
            int offsetY = 0;
            toast.setGravity(Gravity.CENTER, offsetX, offsetY);
            toast.show();
        }
    }

    public void PlayTimer() {
        int nTableNo = UTIL.parseInt(UTIL.PLACEINFO.getP_TBLNO());
        // Same 1 to 40 range check as PlayProScore.
        if((nTableNo > 0 && nTableNo < 41) ) {
            Intent intent = new Intent(mContext, TimerActivity.class);
            startActivityForResult(intent, TIMER_ACTIVITY);
        } else {
            Toast toast = Toast.makeText(getApplicationContext(), "해당 테이블은 사용할 수 없습니다.\n\n테이블 번호가 1~30번까지인지 확인하세요.", Toast.LENGTH_LONG);
            int offsetX = 0;
            int offsetY = 0;
            toast.setGravity(Gravity.CENTER, offsetX, offsetY);
            toast.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // request 구분
            case VOICE_DATA_CHECK: {
                break;
            }
            case LOGIN_ACTIVITY: {
                // Saved whatever the result code, so whatever the login screen left in
                // UTIL.PLACEINFO is persisted and the button label refreshed.
                onSaveSharedData();
                if (resultCode == RESULT_OK) {
                        // ManagerActivity stores its own name in LAST_ACTIVITY when created, so a
                        // successful login returns the user to the screen last opened; an empty or
                        // unrecognised value starts nothing.
                        if(UTIL.LAST_ACTIVITY.equals("ScoreProActivity")) PlayProScore();
                        else if(UTIL.LAST_ACTIVITY.equals("TimerActivity")) PlayTimer();
                        else if(UTIL.LAST_ACTIVITY.equals("ManagerActivity")) CallManagerActivity();
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "로그인 실패되었습니다.", Toast.LENGTH_LONG);
                    int offsetX = 0;
                    int offsetY = 0;
                    toast.setGravity(Gravity.CENTER, offsetX, offsetY);
                    toast.show();
                }
                break;
            }
            // A timer screen finishing with RESULT_OK leads straight to the score screen, and the
            // score case below leads back to the timer, so the two alternate until one returns a
            // different result.
            case TIMER_ACTIVITY:
                if (resultCode == RESULT_OK) {
                    PlayProScore();
                }
                break;
            case SCORE_ACTIVITY:
                if (resultCode == RESULT_OK) {
                    PlayTimer();
                }
                break;
        }
    }

    public void onLoadData() {
        SharedPreferences mPref = getSharedPreferences("BelviZaMain", Activity.MODE_PRIVATE);
        Gson gson = new Gson();
        // With no saved entry, UTIL.PLACEINFO keeps whatever value it already had.
        String json = mPref.getString("PLACEINFO", null);
        if (json != null) {
            UTIL.PLACEINFO = gson.fromJson(json, PlaceInfo.class);
        }

        // Only the logged-out label is set here; the logout label is applied by onSaveSharedData.
        if(UTIL.PLACEINFO.getP_PLCODE().isEmpty()) {
            btnLogin.setText("로그인");
        }
        UTIL.LAST_ACTIVITY = mPref.getString("LASTACTIVITY", "");
    }

    public void onSaveSharedData()
    {
        SharedPreferences mPref = getSharedPreferences("BelviZaMain", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPref.edit();

        Gson gson = new Gson();
        String json = gson.toJson(UTIL.PLACEINFO);
        editor.putString("PLACEINFO", json);

        editor.putString("LASTACTIVITY", UTIL.LAST_ACTIVITY);
        // commit writes synchronously, so the data is stored before onStop or the caller
        // continues.
        editor.commit();

        if(!UTIL.PLACEINFO.getP_PLCODE().isEmpty()) {
            btnLogin.setText("로그아웃");
        }
        else {
            btnLogin.setText("로그인");
        }
    }

    @Override
    protected void onDestroy() {
        // wl is null when permissions were denied, because it is only created after the grant.
        if(wl != null) wl.release();
        super.onDestroy();
    }
}
