/*
 * Login screen that fills its form from the shared UTIL.PLACEINFO record, checks the ID, password
 * and table number, and posts them with device details to a login server on a background thread.
 * The XML reply is parsed there, and a success writes the returned place data back into
 * UTIL.PLACEINFO before the activity finishes with RESULT_OK. If a stored email, password and
 * table number are all present, onCreate starts this login at once. Worker-thread results reach
 * the UI only through ShowMsg and VoiceMsg, which post to the main looper. A place-registration
 * screen started from onNew can return an email to prefill.
 */
package com.belviza.belviza;

import Adpter.PlaceInfo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class LoginActivity2 extends Activity {
    /////////////////////////////////////////////////////////////////////////////
    ///////////////////////////// 멤버변수 및 컨트롤 접근///////////////////////////

    EditText edtUserId, edtUserPass, edtTableNo, edtCounterNo;
    /**
     * Each spinner position p is stored in UTIL.PLACEINFO as the type string p + 1.
     */
    Spinner cboDai;

    /**
     * Holds this activity; the worker thread in Login also uses it for the UTIL device lookups.
     */
    Context mContext;
    /**
     * One toast is reused for every message, so a new text replaces the old one instead of
     * stacking toasts.
     */
    Toast mToast;
    TextToSpeech myTTS;

    /**
     * Snapshot of the form taken by Login on the main thread; the worker thread reads these copies
     * instead of the views.
     */
    String mUserId, mUserPass, mTableNo, mCounterNo;
    /**
     * Request code that onActivityResult matches to handle results from NewPlaceActivity.
     */
    final static private int NEWPLACE_ACTIVITY = 100;
    /////////////////////////////////////////////////////////////////////////////
    ///////////////////////////// Override 함수////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_login2);

        mContext = this;
        // The placeholder text is always replaced through setText before any show.
        mToast = Toast.makeText(mContext, "null", Toast.LENGTH_LONG);
        int offsetX = 0;
        int offsetY = 0;
        mToast.setGravity(Gravity.CENTER, offsetX, offsetY);

        // Engine setup is asynchronous; onTTSInitListener is called later with the outcome.
        myTTS = new TextToSpeech(this, onTTSInitListener);

        edtUserId = (EditText) findViewById(R.id.edtUserId);
        edtUserPass = (EditText) findViewById(R.id.edtUserPass);
        edtTableNo = (EditText) findViewById(R.id.edtTableNo);
        edtCounterNo = (EditText) findViewById(R.id.edtCounterNo);
        cboDai = (Spinner)findViewById(R.id.cboDai);
        cboDai.setPrompt("테이블 종류 선택");
        cboDai.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: the first item (position 0) is stored as "1" and the third as "3".
                UTIL.PLACEINFO.setP_DAITYPE(String.valueOf(position + 1));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        edtUserId.setText(UTIL.PLACEINFO.getP_EMAIL());
        edtUserPass.setText(UTIL.PLACEINFO.getP_PASS());
        edtTableNo.setText(UTIL.PLACEINFO.getP_TBLNO());
        edtCounterNo.setText(UTIL.PLACEINFO.getP_COUNTERNO());

        // The counter number is optional, so only these three stored values decide whether to log
        // in automatically.
        if(!UTIL.PLACEINFO.getP_EMAIL().isEmpty() && !UTIL.PLACEINFO.getP_PASS().isEmpty() && !UTIL.PLACEINFO.getP_TBLNO().isEmpty() ) {
            mToast.setText("자동 로그인 시도 중 ........");
            Login();
        }

        // The third item is the default. It is used when the stored type matches no position.
        // Example: a stored "2" moves the selection to index 1. Either way the listener then
        // stores position + 1 back.
        cboDai.setSelection(2);
        for(int i = 0; i < cboDai.getCount(); i++) {
            if(UTIL.PLACEINFO.getP_DAITYPE().equals(String.valueOf(i + 1))) {
                cboDai.setSelection(i);
                break;
            }
        }
    }

    /**
     * Called from the login worker thread, so speech is posted to the main thread. QUEUE_FLUSH
     * drops anything still queued or speaking.
     */
    public void VoiceMsg(String sMsg) {
        final String msg = sMsg;
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        // Guards the posted task in case the engine field is unset when it runs.
                        if(myTTS != null)
                            myTTS.speak(msg, TextToSpeech.QUEUE_FLUSH, null);
                    }
                }
        );
    }

    /**
     * Click handler that opens NewPlaceActivity; its result arrives in onActivityResult under
     * NEWPLACE_ACTIVITY.
     */
    public void onNew(View v)  {
        Intent intent = new Intent(this, NewPlaceActivity.class);
        startActivityForResult(intent, NEWPLACE_ACTIVITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // request 구분
            case NEWPLACE_ACTIVITY:
                if (resultCode == Activity.RESULT_OK) {
                    // Only the returned email is copied into the form. Focus then moves to the
                    // password, which still has to be typed.
                    PlaceInfo pInfo = (PlaceInfo)data.getSerializableExtra("PlaceInfo");
                    String msg = data.getStringExtra("DataType");
                    edtUserId.setText(pInfo.getP_EMAIL());
                    edtUserPass.requestFocus();
                }
                break;
        }
    }

    public void onOk(View v)
    {
        Login();
    }

    /**
     * Checks run in order: ID, password, table number. The first empty field gets a toast and
     * focus, and the method returns before any network work starts.
     */
    public void Login() {
        mUserId = edtUserId.getText().toString();
        mUserPass = edtUserPass.getText().toString();
        mTableNo = edtTableNo.getText().toString();
        mCounterNo = edtCounterNo.getText().toString();

        if (mUserId.isEmpty()) {
            mToast.setText("아이디를 입력하세요.");
            mToast.show();
            edtUserId.requestFocus();
            return;
        }
        else if (mUserPass.isEmpty()) {
            mToast.setText("비밀번호를 입력하세요.");
            mToast.show();
            edtUserPass.requestFocus();
            return;
        }
        else if (mTableNo.isEmpty()) {
            mToast.setText("테이블 번호를 입력하세요.");
            mToast.show();
            edtTableNo.requestFocus();
            return;
        }
        else {
            int nTableNo = UTIL.parseInt(mTableNo);
            // Table numbers 1 to 40 and anything above 99 pass. Example: 25 and 100 pass, while 0,
            // 41 and 99 show the range hint.
            if((nTableNo > 0 && nTableNo < 41) || nTableNo > 99) {
            } else {
                mToast.setText("테이블 번호를 확인하세요.\n\n일반테이블 1~40번까지입니다.");
                mToast.show();
                edtTableNo.requestFocus();
                return;
            }
        }

        // Network I/O runs on its own thread because Android forbids network calls on the main
        // thread. Every UI effect from here goes through ShowMsg, VoiceMsg or onClose.
        Thread searchThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String sMsg = "";
                try {
                    URL url = new URL("http://login-server.example/BelviZa/pcSite/loginPlace.php");
                    HttpURLConnection http = (HttpURLConnection)url.openConnection();
                    // This limit covers only opening the connection; no read timeout is set.
                    http.setConnectTimeout(5000);
                    http.setDefaultUseCaches(false);
                    http.setDoInput(true);
                    http.setDoOutput(true);
                    http.setRequestMethod("POST");
                    http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
                    // Form-encoded body. The user-typed fields are URL-encoded as UTF-8, while the
                    // version, MAC address, local IP and key values are appended as they are.
                    StringBuffer buffer = new StringBuffer();
                    buffer.append("version").append("=").append(UTIL.DEF_VERSION).append("&");
                    buffer.append("email_address").append("=").append(URLEncoder.encode(mUserId, "utf-8")).append("&");
                    buffer.append("password").append("=").append(URLEncoder.encode(mUserPass, "utf-8")).append("&");
                    buffer.append("tableno").append("=").append(URLEncoder.encode(mTableNo, "utf-8")).append("&");
                    buffer.append("counterno").append("=").append(URLEncoder.encode(mCounterNo, "utf-8")).append("&");
                    buffer.append("macaddr").append("=").append(UTIL.getMacAddress(mContext)).append("&");
                    buffer.append("localip").append("=").append(UTIL.getLocalIp(mContext)).append("&");
                    buffer.append("lckey").append("=").append(UTIL.PLACEINFO.getL_KEY()).append("&");
                    buffer.append("from").append("=").append("belviza").append("&");
                    buffer.append("hash").append("=").append("");

                    OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "utf-8");
                    PrintWriter writer = new PrintWriter(outStream);
                    // The body is sent when the writer is flushed. Reading the input stream
                    // afterwards completes the POST.
                    writer.write(buffer.toString());
                    writer.flush();

                    InputStreamReader tmp = new InputStreamReader(http.getInputStream(), "utf-8");
                    BufferedReader reader = new BufferedReader(tmp);
                    // Collects the whole reply and ends every line with a newline, so the parser
                    // gets the complete document.
                    StringBuilder builder = new StringBuilder();
                    String str;
                    while ((str = reader.readLine()) != null) {
                        builder.append(str + "\n");
                    }
                    String myResult = builder.toString();

                    boolean bClose = false;
                    sMsg = "";
                    try {
                        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                        factory.setNamespaceAware(true);
                        XmlPullParser xpp = factory.newPullParser();
                        // Trimming removes leading whitespace, which would otherwise come before
                        // the XML declaration and make parsing fail.
                        xpp.setInput(new StringReader(myResult.trim()));

                        int eventType = xpp.getEventType();
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            switch (eventType) {
                                case XmlPullParser.START_DOCUMENT:
                                    break;
                                case XmlPullParser.START_TAG:
                                    String name = xpp.getName();
                                    // Only nodeList start tags are read, and their attributes
                                    // carry the whole result. Other elements and text are skipped.
                                    if (name.equals("nodeList")) {
                                        String sResult = xpp.getAttributeValue(null, "Result");
                                        String sPlCode = xpp.getAttributeValue(null, "PlCode");
                                        String sPlName = xpp.getAttributeValue(null, "PlName");
                                        String sCounterIp = xpp.getAttributeValue(null, "CounterIp");
                                        String sAdMode = xpp.getAttributeValue(null, "AdMode");
                                        String sLcKey = xpp.getAttributeValue(null, "LcKey");
                                        String sMessage = xpp.getAttributeValue(null, "Message");
                                        // A non-empty server message replaces the default success
                                        // text and the failure detail.
                                        if(!sMessage.isEmpty()) sMsg = sMessage;

                                        // The stored password is cleared before the result is
                                        // checked and restored only on OK. After a failed attempt
                                        // the auto-login condition in onCreate therefore no longer
                                        // holds.
                                        UTIL.PLACEINFO.setP_PASS("");

                                        // A leading "@" marks a status code. Example: "@OK"
                                        // becomes "OK" and succeeds, "@130" with a message speaks
                                        // it aloud, and a value without "@" is shown as the
                                        // failure text.
                                        if(sResult.substring(0,1).equals("@")) {
                                            sResult = sResult.substring(1);
                                            if(sResult.equals("OK")) {
                                                bClose = true;
                                                if(sMsg.isEmpty()) sMsg = "로그인 완료!!!";
                                                UTIL.PLACEINFO.setP_EMAIL(mUserId);
                                                UTIL.PLACEINFO.setP_PASS(mUserPass);
                                                UTIL.PLACEINFO.setP_PLCODE(sPlCode);
                                                UTIL.PLACEINFO.setP_CONAME(sPlName);
                                                UTIL.PLACEINFO.setP_TBLNO(mTableNo);
                                                UTIL.PLACEINFO.setP_COUNTERNO(mCounterNo);
                                                UTIL.PLACEINFO.setP_COUNTERIP(sCounterIp);
                                                UTIL.PLACEINFO.setL_KEY(sLcKey);
                                                UTIL.PLACEINFO.setL_ADMODE(sAdMode);
                                            }
                                            else {
                                                if(sResult.equals("130") && !sMessage.isEmpty()) {
                                                    VoiceMsg(sMessage);
                                                }
                                            }
                                        } else {
                                            sMsg = sResult;
                                        }
                                    }
                                    break;
                                case XmlPullParser.TEXT:
                                    break;
                                case XmlPullParser.END_TAG:
                                    name = xpp.getName();
                                    if (name.equals("nodeList")) {
                                    }
                                    break;
                            }
                            eventType = xpp.next();
                        }
                    } catch (Throwable e) {
                        // Any parse or attribute error shows the raw reply text as the failure
                        // detail.
                        sMsg = myResult;
                    }
                    // On success the message is shown and the screen closes. The return skips the
                    // failure toast below.
                    if(bClose) {
                        ShowMsg(sMsg);
                        onClose();
                        return;
                    }
                } catch (MalformedURLException e) {
                } catch (IOException e) {
                    sMsg = "인터넷 연결을 확인하세요.";
                }
                // Reached on a non-OK result, a parse error or an exception. The failure prefix is
                // joined directly to the detail.
                ShowMsg("로그인 실패" + sMsg);
            }
        });
        searchThread.start();
    }

    // 토스트 메시지 보여주기
    public void ShowMsg(String sMsg) {
        final String msg = sMsg;
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        mToast.setText(msg);
                        mToast.show();
                    }
                }
        );
    }

    /**
     * Returns RESULT_OK with an empty intent. Login calls this from its worker thread after a
     * successful login.
     */
    public void onClose()
    {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * On success it only attaches a progress listener that logs completed utterances. A failed
     * init is logged and leaves the engine in place.
     */
    public TextToSpeech.OnInitListener onTTSInitListener = new TextToSpeech.OnInitListener() {
        // setOnUtteranceProgressListener needs API level 15, which this annotation marks.
        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
        @Override
        public void onInit(int status) {
            boolean isInit = (status == TextToSpeech.SUCCESS);
            if(isInit) {
                Log.d("TTS", "init 성공");
                myTTS.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                    @Override
                    public void onStart(String utteranceId) {
                    }
                    @Override
                    public void onDone(String utteranceId) {
                        Log.d("TTS", "complete");
                    }
                    @Override
                    public void onError(String utteranceId) {
                    }
                });
            }
            else {
                Log.d("TTS", "init 실패");
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myTTS != null) {
            // Releases the speech engine's resources when the activity is destroyed.
            myTTS.shutdown();
        }
    }

    /**
     * Finishes without setting a result, so the caller receives RESULT_CANCELED.
     */
    public void onCancel(View v)
    {
        finish();
    }
}
