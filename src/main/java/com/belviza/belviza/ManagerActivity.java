/*
 * Manager screen that shows one table's live status and elapsed time and sends start and stop
 * commands through socket methods inherited from MyActivity. It records its own name in
 * UTIL.LAST_ACTIVITY so MainActivity can reopen it after a login.
 */
package com.belviza.belviza;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ManagerActivity extends MyActivity {

    /////////////////////////////////////////////////////////////////////////////
    ///////////////////////////// 멤버변수 및 컨트롤 접근///////////////////////////
    TextView txtStatus;
    TextView txtTime;
    /////////////////////////////////////////////////////////////////////////////
    ///////////////////////////// Override 함수////////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_manager);
        UTIL.LAST_ACTIVITY = "ManagerActivity";

        mContext = this;
        mToast = Toast.makeText(ManagerActivity.this, "null", Toast.LENGTH_SHORT);
        int offsetX = 0;
        int offsetY = 0;
        mToast.setGravity(Gravity.CENTER, offsetX, offsetY);

        alertConfirm = new AlertDialog.Builder(mContext);
        myTTS = new TextToSpeech(this, onTTSInitListener);

        txtStatus = (TextView) findViewById(R.id.txtStatus);
        txtTime = (TextView) findViewById(R.id.txtTime);

        // SocketInit runs here and again from onStart, so on first launch it is called twice.
        SocketInit();
    }

    @Override
    public void StatusTable(String sTableNo, boolean bIsAlive) {
        if(bIsAlive) {
            txtStatus.setBackgroundColor(Color.GREEN);
        } else {
            txtStatus.setBackgroundColor(Color.RED);
        }
    }

    @Override
    public void SetTableTime(String sTime) {
        // sTime arrives as a string and is parsed to a long before formatting.
        txtTime.setText(UTIL.formatInterval(UTIL.parseLong(sTime)));
    }

    public void onStart(View v) {
        // Button handler, told apart from the lifecycle onStart() below by its View parameter.
        SendClientMessage("1", "STARTGAME");
    }

    public void onStop(View v) {
        SendClientMessage("1", "STOPGAME");
    }

    @Override
    protected void onStart() {
        super.onStart();
        SocketInit();
    }
}
