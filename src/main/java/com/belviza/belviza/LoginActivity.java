/*
 * Runs the login screen for a table or counter device. onCreate fills the fields from the shared
 * UTIL.PLACEINFO and logs in at once when email, password and table number are all stored. Login
 * checks the input, then posts it as a form on a worker thread and parses the XML reply. On
 * success it saves the returned place values back into UTIL.PLACEINFO and finishes with RESULT_OK.
 * Toasts and speech from the worker are posted to the main looper by ShowMsg and VoiceMsg, and the
 * TextToSpeech engine lives from onCreate until onDestroy.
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

public class LoginActivity extends Activity {

    /**
     * Request code that lets onActivityResult recognise the reply from NewPlaceActivity.
     */
    private final static int NEWPLACE_ACTIVITY = 100;
    EditText edtUserId, edtUserPass, edtTableNo, edtCounterNo;
    Spinner cboDai;
    /**
     * Copies of the field text taken by Login on the main thread, so the worker thread reads these
     * strings rather than touching the views.
     */
    String mUserId, mUserPass, mTableNo, mCounterNo;

    /**
     * One Toast is reused for every message, and each caller sets its text before calling show().
     */
    Toast mToast;
    Context mContext;

    TextToSpeech myTTS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);

        mContext = this;
        // Centred once here, so every later setText/show pair keeps this position.
        mToast = Toast.makeText(mContext, "null", Toast.LENGTH_LONG);
        mToast.setGravity(Gravity.CENTER, 0, 0);

        // onTTSInitListener is a field initializer, so it is already assigned when the activity is
        // constructed, before onCreate runs.
        myTTS = new TextToSpeech(this, onTTSInitListener);

        edtUserId = (EditText)findViewById(R.id.edtUserId);
        edtUserPass = (EditText)findViewById(R.id.edtUserPass);

        edtTableNo = (EditText)findViewById(R.id.edtTableNo);
        edtCounterNo = (EditText)findViewById(R.id.edtCounterNo);

        cboDai = (Spinner)findViewById(R.id.cboDai);
        cboDai.setPrompt("테이블 종류 선택");
        cboDai.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Spinner positions start at zero but the stored type starts at one, so position 2
                // is saved as "3".
                UTIL.PLACEINFO.setP_DAITYPE( String.valueOf(position+1) );
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The stored values are used directly, and isEmpty below is called on them, so the getters
        // are expected to return non-null strings.
        edtUserId.setText(UTIL.PLACEINFO.getP_EMAIL());
        edtUserPass.setText(UTIL.PLACEINFO.getP_PASS());
        edtTableNo.setText(UTIL.PLACEINFO.getP_TBLNO());
        edtCounterNo.setText(UTIL.PLACEINFO.getP_COUNTERNO());
        // The counter number is not needed for auto-login. Because a failed reply clears the
        // stored password, a failed attempt stops auto-login on the next start.
        if( !UTIL.PLACEINFO.getP_EMAIL().isEmpty() && !UTIL.PLACEINFO.getP_PASS().isEmpty() && !UTIL.PLACEINFO.getP_TBLNO().isEmpty() ) {
            mToast.setText("자동 로그인 시도 중 ........");
            Login();
        }


        // Index 2 (type "3") is the default. The loop then selects the first position whose
        // one-based value matches the stored type, so a stored "1" selects index 0.
        cboDai.setSelection(2);
        for(int i=0; i<cboDai.getCount(); i++) {
            if( UTIL.PLACEINFO.getP_DAITYPE().equals(String.valueOf(i+1)) ) {
                cboDai.setSelection(i);
                break;
            }
        }

    }

    /**
     * Can be called from the worker thread because the speak call is posted to the main looper.
     * QUEUE_FLUSH drops anything still being spoken.
     */
    public void VoiceMsg(final String sMsg){
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(myTTS != null){
                    myTTS.speak(sMsg, TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        });
    }

    public void onOk(View v) {
        Login();
    }

    public void onNew(View v) {
        Intent intent = new Intent(LoginActivity.this, NewPlaceActivity.class);
        startActivityForResult(intent, NEWPLACE_ACTIVITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            case NEWPLACE_ACTIVITY:
                // Only the email from the returned PlaceInfo is copied into the ID field, and
                // focus moves to the password so the user can log in next.
                if(resultCode== Activity.RESULT_OK) {
                    // 사업자 등록 작업 후 ...
                    PlaceInfo vo = (PlaceInfo) data.getSerializableExtra("PlaceInfo");
                    String vocate = data.getStringExtra("DataType");
                    edtUserId.setText(vo.getP_EMAIL());
                    edtUserPass.requestFocus();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks the ID, the password and the table number in that order. The first empty one gets a
     * toast and focus, and the method returns before any network work.
     */
    public void Login() {
        mUserId = edtUserId.getText().toString();
        mUserPass = edtUserPass.getText().toString();
        mTableNo = edtTableNo.getText().toString();
        mCounterNo = edtCounterNo.getText().toString();
        if( mUserId.isEmpty() ) {
            mToast.setText("아이디를 입력하세요.");
            mToast.show();
            edtUserId.requestFocus();
            return;
        }
        if( mUserPass.isEmpty() ) {
            mToast.setText("비밀번호를 입력하세요.");
            mToast.show();
            edtUserPass.requestFocus();
            return;
        }
        if( mTableNo.isEmpty() ) {
            mToast.setText("테이블 번호를 입력하세요.");
            mToast.show();
            edtTableNo.requestFocus();
            return;
        }
        int nTableNo = UTIL.parseInt(mTableNo);
        // Rejects numbers below 1 or above 40, but only when they are under 100. So 0, 41 and 99
        // are rejected, while 1 to 40 and 100 or more pass.
        if( (nTableNo<1 || nTableNo>40) && nTableNo<100 ) {
            mToast.setText("테이블 번호를 확인하세요.\n\n일반테이블 1~40번까지입니다.");
            mToast.show();
            edtTableNo.requestFocus();
            return;
        }

        // Network calls are not allowed on Android's main thread, so the request runs here. Every
        // call to Login starts a new thread.
        Thread searchThread = new Thread(new Runnable() {
            @Override
            public void run() {
            // Holds the detail text that gets appended to the failure toast at the end.
            String sMsg = "";
            try {
                URL url;
                HttpURLConnection http = null;
                url = new URL("http://login-host.example/BelviZa/pcSite/loginPlace.php");

                http = (HttpURLConnection) url.openConnection();
                http.setConnectTimeout(5000);        // 빌스코어 접속에 5초이상 지연될 경우
                http.setDefaultUseCaches(false);
                http.setDoInput(true);
                http.setDoOutput(true);
                http.setRequestMethod("POST");
                http.setRequestProperty("content-type", "application/x-www-form-urlencoded");

                // 사용자 입력값은 폼 인코딩하여 전송
                StringBuffer buffer = new StringBuffer();
                buffer.append("version").append("=").append(UTIL.DEF_VERSION).append( "&" );                 // 서비스구분
                buffer.append("email_address").append("=").append(URLEncoder.encode(mUserId, "utf-8")).append( "&" );    // 빌스코어에 가입한 이메일 주소(아이디)
                buffer.append("password").append( "=").append(URLEncoder.encode(mUserPass, "utf-8")).append( "&" );      // 빌스코어 비밀번호
                buffer.append("tableno").append( "=").append(URLEncoder.encode(mTableNo, "utf-8")).append( "&" );       // 테이블 번호 id값
                buffer.append("counterno").append( "=").append(URLEncoder.encode(mCounterNo, "utf-8")).append( "&" );   // 키오스크일 경우 카운터 번호
                buffer.append("macaddr").append("=").append(UTIL.getMacAddress(mContext)).append( "&" );         // 로컬 단말기 맥어드레스
                buffer.append("localip").append("=").append(UTIL.getLocalIp(mContext)).append( "&" );             // 단말기 아이피
                buffer.append("lckey").append( "=").append(UTIL.PLACEINFO.getL_KEY()).append( "&" );       // 대리지급기 인증키값
                buffer.append("from").append( "=").append("belviza").append( "&" );                       // kiosk(키오스크) or belviza(빌스코어)
                buffer.append("hash").append( "=").append("");                                              // 해시값(빈 값으로 전송)

                // 사용자가 입력한 본문 내용을 전송
                OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "utf-8");
                PrintWriter writer = new PrintWriter(outStream);
                writer.write(buffer.toString());
                writer.flush();

                // getInputStream sends the request and waits for the reply. Opening the connection
                // or reading the reply can throw IOException, which is caught below and shown as
                // the connection message.
                InputStreamReader tmp = new InputStreamReader(http.getInputStream(), "utf-8");
                BufferedReader reader = new BufferedReader(tmp);
                StringBuilder builder = new StringBuilder();
                String str;
                String myResult="";
                // Each line is rebuilt with a trailing newline, and the whole text is trimmed
                // before parsing.
                while ((str = reader.readLine()) != null) {
                    builder.append(str + "\n");
                }
                myResult = builder.toString();

                boolean bClose = false;
                sMsg = "";
                try {
                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    factory.setNamespaceAware(true);
                    XmlPullParser xpp = factory.newPullParser();
                    xpp.setInput(new StringReader(myResult.trim()));
                    int eventType = xpp.getEventType();
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        switch (eventType) {
                            case XmlPullParser.START_TAG:
                                // Only nodeList start tags are read, and their values come from
                                // attributes rather than text content.
                                if( xpp.getName().equals("nodeList") ) {
                                    String sResult = xpp.getAttributeValue(null, "Result");   // 인증결과
                                    String sPlCode = xpp.getAttributeValue(null, "PlCode");   // 사업장코드
                                    String sPlName = xpp.getAttributeValue(null, "PlName");  // 사업자명
                                    String sCounterIp = xpp.getAttributeValue(null, "CounterIp");
                                    String sAdMode = xpp.getAttributeValue(null, "AdMode");
                                    String sLcKey = xpp.getAttributeValue(null, "LcKey");
                                    String sMessage = xpp.getAttributeValue(null, "Message");
                                    // getAttributeValue returns null when an attribute is missing.
                                    // isEmpty on that null throws, and the catch below then shows
                                    // the raw reply instead.
                                    if( !sMessage.isEmpty() ) sMsg = sMessage;
                                    // The stored password is cleared on every reply and put back
                                    // only on OK.
                                    UTIL.PLACEINFO.setP_PASS("");
                                    // A Result starting with '@' is a status code. "@OK" logs in,
                                    // "@130" speaks the Message, and other codes keep the Message
                                    // as the failure text. Any other Result is itself the failure
                                    // text. An empty Result throws on substring and ends in the
                                    // catch.
                                    if( sResult.substring(0,1).equals("@") ) {
                                        sResult = sResult.substring(1);
                                        if( sResult.equals("OK") ) {
                                            bClose = true;
                                            // Default success text, used when the server sent no
                                            // Message.
                                            if( sMsg.isEmpty() ) sMsg = "로그인 완료!!!";
                                            // Saves the typed values and the server's place data
                                            // together, so later starts can prefill and auto-login
                                            // with them.
                                            UTIL.PLACEINFO.setP_EMAIL( mUserId );
                                            UTIL.PLACEINFO.setP_PASS( mUserPass );
                                            UTIL.PLACEINFO.setP_PLCODE( sPlCode );
                                            UTIL.PLACEINFO.setP_CONAME( sPlName );
                                            UTIL.PLACEINFO.setP_TBLNO( mTableNo );
                                            UTIL.PLACEINFO.setP_COUNTERNO( mCounterNo );
                                            UTIL.PLACEINFO.setP_COUNTERIP( sCounterIp );
                                            UTIL.PLACEINFO.setL_KEY( sLcKey );
                                            UTIL.PLACEINFO.setL_ADMODE( sAdMode );
                                        }
                                        else
                                        if( sResult.equals("130") ) {
                                            if( !sMessage.isEmpty() ) {
                                                VoiceMsg( sMessage );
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
                                if( xpp.getName().equals("nodeList") ) {
                                }
                                break;
                        }
                        eventType = xpp.next();
                    }
                } catch (Throwable t) {
                    // Any parser or attribute error shows the whole reply text after the failure
                    // prefix.
                    sMsg = myResult;
                }

                // On success the toast is posted and the activity closes. The return skips the
                // failure toast below.
                if( bClose ) {
                    ShowMsg(sMsg);
                    onClose();
                    return;
                }
            } catch (MalformedURLException e) {
            } catch (IOException e) {
                sMsg = "인터넷 연결을 확인하세요.";
            }
            // Adds the detail with no separator, for example the prefix followed directly by the
            // connection message.
            ShowMsg("로그인 실패"+sMsg);
            }
        });
        searchThread.start();
    }

    /**
     * Toasts must be touched on the UI thread, so the update is posted to the main looper. That
     * makes this safe to call from the worker.
     */
    public void ShowMsg(final String sMsg){
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mToast.setText(sMsg);
                mToast.show();
            }
        });
    }

    public void onCancel(View v) {
        // Finishes without calling setResult, so the caller receives RESULT_CANCELED.
        finish();
    }

    public void onClose() {
        Intent intent = new Intent();
        // The intent carries no extras, so callers read the login data from UTIL.PLACEINFO.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(myTTS != null){
            // Releases the speech engine that was created in onCreate.
            myTTS.shutdown();
        }
    }

    public TextToSpeech.OnInitListener onTTSInitListener = new TextToSpeech.OnInitListener() {
        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
        @Override
        public void onInit(int status) {
            // A failed init only logs. myTTS still exists in that case, so VoiceMsg will still
            // call speak on it.
            boolean isInit = (status == TextToSpeech.SUCCESS);
            if (isInit) {
                Log.d("TTS", "init 성공");
                // Registered only after a successful init, and it only logs when speech finishes.
                myTTS.setOnUtteranceProgressListener(new UtteranceProgressListener(){
                    @Override
                    public void onStart(String s) {

                    }
                    @Override
                    public void onDone(String s) {
                        Log.d("TTS", "complete");
                    }
                    @Override
                    public void onError(String s) {
                    }
                });
            } else {
                Log.d("TTS", "init 실패");
            }
        }
    };
}
