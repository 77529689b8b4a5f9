/*
 * Lets the user pick a game length of 30, 40 or 50 seconds and two players, and returns those
 * choices to the calling activity. Each player is either chosen from a member list loaded from the
 * server, typed as a new name, or marked temporary. onCreate builds the views and starts a paged
 * download: GetCustomerPageList posts one page request on a background thread, and
 * backgroundThreadSetText parses the reply on the main thread and requests the next page until the
 * total page count is reached. PkCode1 and PkCode2 hold each player's member code, and an empty
 * code means an unregistered name. onExitFunc checks the input and registers any unregistered name
 * through AddUserInfo, which reruns onExitFunc on success; once both codes are set, it returns the
 * result intent and finishes.
 */
package com.belviza.belviza;

import Adpter.UserAdapter;
import Adpter.UserInfo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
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
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SettingProActivity extends MyActivity {


    /**
     * onCreate checks the 40-second button first; onExitFunc tests these in the order 30, 40, 50
     * and uses the first checked one, or 40 if none is checked.
     */
    RadioButton rdoSec30;
    RadioButton rdoSec40;
    RadioButton rdoSec50;

    /**
     * Name fields with member suggestions; they stay disabled until the last member page has been
     * parsed.
     */
    AutoCompleteTextView edtName1;
    EditText        edtScore1;
    AutoCompleteTextView edtName2;
    EditText        edtScore2;
    /**
     * Member code per player: "" means the typed name matches no member yet, and
     * "apptemp1"/"apptemp2" mark temporary players.
     */
    String          PkCode1;
    String          PkCode2;
    /**
     * When checked, the player is temporary: the name is fixed and only the score can be edited.
     */
    CheckBox        chkTemp1;
    CheckBox        chkTemp2;

    /**
     * Collects UserInfo entries from every downloaded page; one adapter built over it serves both
     * name fields.
     */
    List<UserInfo>  mList;
    UserAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_pro);

        mContext = this;

        mToast = Toast.makeText(this, "null", Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);

        //TTS 객체 생성
        myTTS = new TextToSpeech(this, onTTSInitListener);

        // Start with no member selected, so the equals checks below and in
        // onCheckUser1/onCheckUser2 have a string to compare.
        PkCode1 = PkCode2 = "";

        alertConfirm = new AlertDialog.Builder(mContext);



        // The list must exist before retrieveUser, which clears it and starts the first page
        // request.
        mList = new ArrayList<>();
        retrieveUser();

        rdoSec30 = (RadioButton)findViewById(R.id.rdoSec30);
        rdoSec40 = (RadioButton)findViewById(R.id.rdoSec40);
        rdoSec50 = (RadioButton)findViewById(R.id.rdoSec50);

        rdoSec40.setChecked(true);

        edtName1 = (AutoCompleteTextView)findViewById(R.id.edtName1);
        edtScore1 = (EditText)findViewById(R.id.edtScore1);
        edtName2 = findViewById(R.id.edtName2);
        edtScore2 = findViewById(R.id.edtScore2);

        chkTemp1 = (CheckBox)findViewById(R.id.chkTemp1);
        chkTemp2 = (CheckBox)findViewById(R.id.chkTemp2);

        // Enabled again by backgroundThreadSetText after the last page, unless the matching
        // temporary box is checked by then.
        setEnableText(edtName1, false);
        setEnableText(edtName2, false);

        edtName1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Hand-editing a name drops any earlier member pick, so the name counts as new
                // unless reselected. This is skipped during onCreate (mInitFinish is still false),
                // so codes restored from the intent survive the setText calls. It is also skipped
                // while the temporary box is checked, because onCheckUser1 sets the label text
                // itself.
                if(mInitFinish && !chkTemp1.isChecked())
                    PkCode1 = "";
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        edtName2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(mInitFinish && !chkTemp2.isChecked())
                    PkCode2 = "";
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        edtName1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Picking a suggestion fills the member code and average score and moves on to the
                // second player's name.
                UserInfo userInfo = (UserInfo)(parent.getAdapter().getItem(position));
                PkCode1 = userInfo.getU_PK_CODE();
                edtScore1.setText(userInfo.getU_AVG1());
                edtName2.requestFocus();
            }
        });

        edtName2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Same as for player 1, but this is the last name field, so the keyboard is hidden
                // instead of moving focus.
                UserInfo userInfo = (UserInfo)(parent.getAdapter().getItem(position));
                PkCode2 = userInfo.getU_PK_CODE();
                edtScore2.setText(userInfo.getU_AVG1());
                onHideKeyBoard(edtName2);
            }
        });

        String sMsg = "새로운 이름을 넣으면 신규회원으로 등록이 됩니다.\n\n등록을 원치 않으시면 임시회원 체크하시고 점수만 변경하세요.";
        // The same hint is shown now and again 100 ms later through a Handler on this thread.
        ToastMsg(sMsg);

        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastMsg("새로운 이름을 넣으면 신규회원으로 등록이 됩니다.\n\n등록을 원치 않으시면 임시회원 체크하시고 점수만 변경하세요.");
            }
        }, 100);

        // Get intent
        Intent intent = getIntent();
        // Restores the settings previously returned by this screen (same extra keys as
        // onExitFunc); a GAMESEC other than 30, 40 or 50 leaves the default 40 checked.
        if(intent != null){
            int nSec = intent.getIntExtra("GAMESEC", 40);
            PkCode1 = intent.getStringExtra("PKCODE1");
            PkCode2 = intent.getStringExtra("PKCODE2");
            edtName1.setText(intent.getStringExtra("NAME1"));
            edtName2.setText(intent.getStringExtra("NAME2"));
            edtScore1.setText(intent.getStringExtra("SCORE1"));
            edtScore2.setText(intent.getStringExtra("SCORE2"));
            if(nSec == 30) rdoSec30.setChecked(true);
            else if(nSec == 40) rdoSec40.setChecked(true);
            else if(nSec == 50) rdoSec50.setChecked(true);

            // A temporary code from the intent re-checks the box; onCheckUser1 keeps "apptemp2" if
            // player 1 already had it, so a code swapped between players survives.
            if(PkCode1.equals("apptemp1") || PkCode1.equals("apptemp2")){
                chkTemp1.setChecked(true);
                onCheckUser1();
            }
            if(PkCode2.equals("apptemp1") || PkCode2.equals("apptemp2")) {
                chkTemp2.setChecked(true);
                onCheckUser2();
            }
        }

        // From here on, the text watchers clear a code whenever its name is edited.
        mInitFinish = true;
    }



    public void onChkTemp1(View v) {
        onCheckUser1();
    }
    /**
     * Checked: player 1 gets code "apptemp1" and the temporary label, unless the code is already
     * "apptemp2". The name is locked, and focus plus keyboard go to the score with its text
     * selected for overwriting. Unchecked: setText("") fires the watcher with the box now
     * unchecked and mInitFinish true, so PkCode1 becomes "" and the field is reopened for a name.
     */
    public void onCheckUser1() {
        if(chkTemp1.isChecked()) {

            // Empty branch on purpose: an "apptemp2" code restored for player 1 is kept as is.
            if(PkCode1.equals("apptemp2"))
                ;
            else {
                PkCode1 = "apptemp1";
                edtName1.setText("임시회원1");
            }
            setEnableText(edtName1, false);
            edtScore1.requestFocus();
            edtScore1.selectAll();
            InputMethodManager imm = (InputMethodManager) (this.getSystemService(Context.INPUT_METHOD_SERVICE));
            imm.showSoftInput(edtScore1, InputMethodManager.SHOW_FORCED);
        }else {
            edtName1.setText("");
            setEnableText(edtName1, true);
            edtName1.requestFocus();
            InputMethodManager imm = (InputMethodManager) (this.getSystemService(Context.INPUT_METHOD_SERVICE));
            imm.showSoftInput(edtName1, InputMethodManager.SHOW_FORCED);
        }
    }

    public void onChkTemp2(View v) {
        onCheckUser2();
    }
    /**
     * Mirror of onCheckUser1 for player 2, with "apptemp2" as its own code and "apptemp1" kept if
     * already present.
     */
    public void onCheckUser2() {
        if(chkTemp2.isChecked()) {
            if(PkCode2.equals("apptemp1"))
                ;
            else {
                PkCode2 = "apptemp2";
                edtName2.setText("임시회원2");
            }
            setEnableText(edtName2, false);
            edtScore2.requestFocus();
            edtScore2.selectAll();
            InputMethodManager imm = (InputMethodManager) (this.getSystemService(Context.INPUT_METHOD_SERVICE));
            imm.showSoftInput(edtScore2, InputMethodManager.SHOW_FORCED);
        }else {
            edtName2.setText("");
            setEnableText(edtName2, true);
            edtName2.requestFocus();
            InputMethodManager imm = (InputMethodManager) (this.getSystemService(Context.INPUT_METHOD_SERVICE));
            imm.showSoftInput(edtName2, InputMethodManager.SHOW_FORCED);
        }
    }


    //--------------------------------------------------------------/
    //retrieveCustomerInfo
    //--------------------------------------------------------------/
    private void retrieveUser() {
        //세팅
        TotCustInfoPage = "0";
        // TotCustInfoPage "0" makes the first request show no progress toast; pages are numbered
        // from 1.
        CurrentPageNo = 1;

        mList.clear();

        // Starts the chain of page requests; backgroundThreadSetText continues it.
        this.GetCustomerPageList();
    }

    //--------------------------------------------------------------/
    //GetCustomerPageList
    //--------------------------------------------------------------/
    public void GetCustomerPageList(){

        // Marks a load in progress; backgroundThreadSetText clears it after the last page or on a
        // parse error.
        CustInfoDataLoding = true;

        String sMsg = "";
        // Progress appears only once the total is known and above 1. Example: page 2 of 4 gives
        // (2.0 / 4) * 100 = 50, so the toast ends with "50%".
        if(Integer.parseInt(TotCustInfoPage) > 1){
            sMsg = "데이터 로딩 중...";
            sMsg += Integer.toString((int)(((double)CurrentPageNo / Integer.parseInt(TotCustInfoPage))*100)) + "%";
        }
        if(mToast != null && !sMsg.isEmpty()){
            mToast.setText(sMsg);
            mToast.show();
        }

        // Each page request starts a new thread and stores it in searchThread, replacing the
        // previous one.
        searchThread = new Thread(new Runnable(){
            @Override
            public void run() {
                String myResult = "";
                try{
                    //페이지에 접속하기 위한 URL 및 HttpURLConnection 객체 준비
                    URL url = new URL("http://score-host.example/BelviZa/pcSite/listAllUser.php");
                    HttpURLConnection http = (HttpURLConnection) url.openConnection();

                    //POST 방식으로 데이터 전달 시작
                    http.setConnectTimeout(5000);
                    // Only the connect timeout (5 s) is set; reading the response has no timeout
                    // set here.
                    http.setDefaultUseCaches(false);
                    http.setDoInput(true);  //InputStream으로 서버로 부터 응답을 받겠다는 옵션.
                    http.setDoOutput(true); //OutputStream으로 POST 데이터를 넘겨주겠다는 옵션.

                    StringBuffer buffer = new StringBuffer();

                    //전달할 데이터를 웹서버로 전송하기 위해 OutputStreamWriter를 통한 Post 방식 전달
                    http.setRequestMethod("POST");
                    http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
                    // Form body built by hand without encoding, e.g.
                    // "version=<DEF_VERSION>&page=3&hash=".
                    buffer.append("version").append("=").append(UTIL.DEF_VERSION).append("&");
                    buffer.append("page").append("=").append(Integer.toString(CurrentPageNo)).append("&");
                    buffer.append("hash").append("=").append("");

                    //Send the Request to Web Server. OutputStreamWriter를 통해 보내는 것 .
                    OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "utf-8");
                    PrintWriter writer = new PrintWriter(outStream);
                    writer.write(buffer.toString());
                    writer.flush();

                    //Receive the Response.
                    InputStreamReader tmp = new InputStreamReader(http.getInputStream(), "utf-8");
                    BufferedReader reader = new BufferedReader(tmp);
                    StringBuilder builder = new StringBuilder();
                    String str;

                    // readLine drops line terminators, so each line gets "\n" added back before it
                    // is joined.
                    while ((str = reader.readLine()) != null) {
                        builder.append(str + "\n");
                    }

                    myResult = builder.toString();
                    // The raw reply goes to the main thread for parsing, because the parse result
                    // updates views.
                    backgroundThreadSetText(mContext, myResult);

                }catch (MalformedURLException e) {
                    Log.d("DEBUGINFO", "SettingProActivity-GetCustomerPageList() MalformedURLException e:" + e.getMessage().toString());
                } catch (IOException e) {
                    Log.d("DEBUGINFO", "SettingProActivity-GetCustomerPageList() IOException e:" + e.getMessage().toString());
                    e.printStackTrace();
                    // An unreachable server or read failure ends the chain here; the name fields
                    // stay disabled.
                    ToastMsg("인터넷 연결을 확인하세요.");

                } catch(Exception ue){
                    Log.d("DEBUGINFO", "MainActivity-GetCustomerPageList() Exception e:" + ue.getMessage().toString());
                    ue.printStackTrace();
                }
            }
        });
        searchThread.start();
    }

    //--------------------------------------------------------------/*
    //backgroundThreadSetText
    //--------------------------------------------------------------*/
    public void backgroundThreadSetText(Context context, final String msg){
        // Nothing is parsed or posted when the context or reply is null.
        if(context == null || msg == null)
            return;

        // Parsing runs on the main looper, so the views and mList are touched only on the UI
        // thread.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    factory = XmlPullParserFactory.newInstance();
                    factory.setNamespaceAware(true);
                    xpp = factory.newPullParser();
                    xpp.setInput( new StringReader(msg.trim()));

                    int eventType = xpp.getEventType();

                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        switch (eventType) {
                            case XmlPullParser.START_TAG:
                                if (xpp.getName().equals("nodeList")){
                                    // Every page's nodeList refreshes the total, so the count from
                                    // the latest reply decides whether to continue.
                                    TotCustInfoPage = xpp.getAttributeValue(null, "TotPage");
                                    if(TotCustInfoPage.equals("0")){
                                    }
                                }else if (xpp.getName().equals("userInfo")){

                                    String Id = xpp.getAttributeValue(null, "Id");
                                    String Nick = xpp.getAttributeValue(null, "Nick");
                                    String Avg1 = xpp.getAttributeValue(null, "Avg1");

                                    UserInfo userInfo = new UserInfo(Id, Nick, Avg1);

                                    // Entries are added only while CustInfoDataBreak is false; it
                                    // is reset to false once loading finishes.
                                    if(CustInfoDataBreak == false)
                                        mList.add(userInfo);
                                }
                                break;
                            case XmlPullParser.END_TAG:
                                if (xpp.getName().equals("nodeList")){
                                }
                                break;
                            case XmlPullParser.TEXT:
                                break;
                            default:
                                break;
                        }eventType = xpp.next();
                    } // end while(eventType != XmlPullParser.END_DOCUMENT)
                    // Pages load strictly one after another, because the next request starts only
                    // after this one is parsed. Example: TotPage "3" requests pages 2 and 3; after
                    // page 3, 3 < 3 is false and the else branch runs.
                    if((CurrentPageNo < Integer.parseInt(TotCustInfoPage) && CustInfoDataBreak == false)){
                        CurrentPageNo ++;
                        GetCustomerPageList();
                    }else{
                        if(!chkTemp1.isChecked())
                            setEnableText(edtName1, true);
                        if(!chkTemp2.isChecked())
                            setEnableText(edtName2, true);

                        // Both name fields share a single adapter over the complete list.
                        adapter = new UserAdapter(mContext,
                                R.layout.activity_setting_pro,
                                R.id.lbl_name,
                                mList);

                        edtName1.setAdapter(adapter);
                        edtName2.setAdapter(adapter);

                        // Reset so a later retrieveUser starts from a clean state.
                        CustInfoDataLoding = false;
                        CustInfoDataBreak = false;
                    }
                }catch(Throwable t) {
                    Log.d("DEBUGINFO", "MainActivity-backgroundThreadSetText Throwable t"); // error
                    CustInfoDataLoding = false;
                    mToast.setText("서버에 접속할 수 없습니다.\n\n인터넷 연결을 확인하세요.");
                    mToast.show();
                }
            }//run
        });
    }
    //--------------------------------------------------------------/

    public void onOk(View v) {
        // Button handler that runs the same checks and exit path used after a registration.
        onExitFunc();
    }

    /**
     * Checks run in order: any empty field, then a name longer than 15 characters, then
     * registration of player 1 if its code is empty, else player 2, else return. Only one
     * registration dialog is shown per call; a successful AddUserInfo calls this again. Example:
     * two new names give dialog 1, registration, rerun, dialog 2, registration, rerun, then
     * finish.
     */
    public void onExitFunc()
    {
        String sName1 = edtName1.getText().toString();
        String sName2 = edtName2.getText().toString();
        String sAvg1 = edtScore1.getText().toString();
        String sAvg2 = edtScore2.getText().toString();

        if(sName1.isEmpty() || sName2.isEmpty() || sAvg1.isEmpty() || sAvg2.isEmpty())
        {
            ToastMsg("입력정보를 확인하세요.");
        }
        else if(sName1.length() > 15 || sName2.length() > 15){
            ToastMsg("이름을 15자이내로 변경하세요.");
        }else
        {
                if(PkCode1.isEmpty())
                {
                    String sMsg = "신규사용자 '" + sName1 + "'님 정보를\r\n\r\n등록 하시겠습니까?";
                    // The question is spoken as well as shown.
                    VoiceMsg(sMsg);
                    // The shared builder is reconfigured with a new message and buttons before
                    // each create. "No" only closes the dialog and leaves the code empty.
                    alertConfirm.setMessage(sMsg).setCancelable(false).setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton){
                                    AddUserInfo(1, sName1, sAvg1);
                                }
                            }).setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton){
                                    return;
                                }
                            });
                    AlertDialog alert = alertConfirm.create();
                    alert.show();
                }
                else if(PkCode2.isEmpty())
                {
                    String sMsg = "신규사용자 '" + sName2 + "'님 정보를\r\n\r\n등록 하시겠습니까?";
                    VoiceMsg(sMsg);
                    alertConfirm.setMessage(sMsg).setCancelable(false).setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton){
                                    AddUserInfo(2, sName2, sAvg2);
                                }
                            }).setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton){
                                    return;
                                }
                            });
                    AlertDialog alert = alertConfirm.create();
                    alert.show();
                }
                else
                {
                    // These extras use the keys onCreate reads, so reopening the screen with this
                    // result restores every choice.
                    Intent intent = new Intent();
                    int nGameSec = 40;
                    if (rdoSec30.isChecked()) {
                        nGameSec = 30;
                    } else if (rdoSec40.isChecked()) {
                        nGameSec = 40;
                    } else if (rdoSec50.isChecked()) {
                        nGameSec = 50;
                    }

                    intent.putExtra("GAMESEC", nGameSec);
                    intent.putExtra("PKCODE1", PkCode1);
                    intent.putExtra("PKCODE2", PkCode2);
                    intent.putExtra("NAME1", sName1);
                    intent.putExtra("NAME2", sName2);
                    intent.putExtra("SCORE1", sAvg1);
                    intent.putExtra("SCORE2", sAvg2);
                    setResult(RESULT_OK, intent); // setResult() 는 intent를 parent activity에 reply할 때 사용함.

                    // Closes the screen only when both players have a code.
                    finish();

                }




        }
    }

    /**
     * nGubun 1 or 2 picks which player's code is filled on success. The request, read and parse
     * all run on a new thread; the outcome is reported by toast and, on success, by rerunning
     * onExitFunc.
     */
    public void AddUserInfo(final int nGubun, final String sName, final String sAvg){

        // Masking with Long.MAX_VALUE clears the sign bit, so the base-36 text has no '-' and at
        // most 13 digits; for example, the value 35 becomes "z".
        final String strPassword = Long.toString(new SecureRandom().nextLong() & Long.MAX_VALUE, 36);

        Thread searchThread = new Thread(new Runnable(){
            @Override
            public void run() {
                URL url = null;
                try{
                    //페이지에 접속하기 위한 URL 및 HttpURLConnection 객체 준비
                    url = new URL("http://score-host.example/BelviZa/pcSite/addUser.php");

                    HttpURLConnection http = (HttpURLConnection) url.openConnection();

                    //POST 방식으로 데이터 전달 시작
                    http.setConnectTimeout(5000);
                    http.setDefaultUseCaches(false);
                    http.setDoInput(true);  //InputStream으로 서버로 부터 응답을 받겠다는 옵션.
                    http.setDoOutput(true); //OutputStream으로 POST 데이터를 넘겨 주겠다는 옵션.

                    StringBuffer buffer = new StringBuffer();

                    //전달할 데이터를 웹서버로 전송하기 위해 OutputStreamWriter를 통한 Post 방식 전달
                    http.setRequestMethod("POST");
                    http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
                    buffer.append("version").append("=").append(UTIL.DEF_VERSION).append("&");
                    buffer.append("plcode").append("=").append(UTIL.PLACEINFO.getP_PLCODE()).append("&");
                    buffer.append("user_id").append("=").append("").append("&");
                    buffer.append("password").append("=").append(strPassword).append("&");
                    // Only the name and average are URL-encoded; the other values are appended as
                    // they are.
                    buffer.append("nick_name").append("=").append(URLEncoder.encode(sName.trim(), "utf-8")).append("&");
                    buffer.append("email_address").append("=").append("").append("&");
                    buffer.append("tel").append("=").append("").append("&");
                    buffer.append("average1").append("=").append(URLEncoder.encode(sAvg.trim(), "utf-8")).append("&");
                    buffer.append("average2").append("=").append("").append("&");
                    buffer.append("etc").append("=").append("").append("&");
                    buffer.append("from").append("=").append("belviza").append("&");
                    buffer.append("hash").append("=").append("");

                    //Send the Request to Web Server. OutputStreamWriter를 통해 보내는 것 . .
                    OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "utf-8");
                    PrintWriter writer = new PrintWriter(outStream);
                    writer.write(buffer.toString());
                    writer.flush();

                    //Receive the Response.
                    InputStreamReader tmp = new InputStreamReader(http.getInputStream(), "utf-8");
                    BufferedReader reader = new BufferedReader(tmp);
                    StringBuilder builder = new StringBuilder();
                    String str;
                    while ((str = reader.readLine()) != null) {
                        builder.append(str + "\n");
                    }
                    String myResult = builder.toString();

                    boolean bClose = false;
                    String sMsg = "";

                    try {
                        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                        factory.setNamespaceAware(true);
                        XmlPullParser xpp = factory.newPullParser();
                        xpp.setInput( new StringReader(myResult.trim()));

                        int eventType = xpp.getEventType();
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            switch (eventType) {
                                case XmlPullParser.START_TAG:
                                    if (xpp.getName().equals("nodeList")){
                                        String sResult = xpp.getAttributeValue(null, "Result");
                                        // The DateTime attribute from the reply becomes the
                                        // player's member code.
                                        String sPkCode = xpp.getAttributeValue(null, "DateTime");
                                        // An empty or absent Result throws here, and the catch
                                        // below turns that into the connection-error message.
                                        if(sResult.substring(0, 1).equals("@")) {
                                            sResult = sResult.substring(1);
                                            if(sResult.equals("100")) {
                                                // The return leaves run() entirely, so the failure
                                                // toast at the end is skipped.
                                                ToastMsg("등록된 이름이 있습니다.");
                                                // 등록된 아이디
                                                return;
                                            }else if(sResult.equals("000")) {
                                                // 정상 등록
                                                bClose = true;
                                                sMsg = "정상 등록 되었습니다.";
                                                if(nGubun == 1) PkCode1 = sPkCode;
                                                else if(nGubun == 2) PkCode2 = sPkCode;
                                                // This break leaves only the switch; the parse
                                                // continues to the end of the document.
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                case XmlPullParser.END_TAG:
                                    if (xpp.getName().equals("nodeList")){
                                    }
                                    break;
                                case XmlPullParser.TEXT:
                                    break;
                                default:
                                    break;
                            }
                            eventType = xpp.next();
                        } // end while(eventType != XmlPullParser.END_DOCUMENT)
                    }catch(Throwable t) {
                        sMsg = "서버에 접속할 수 없습니다.\n\n인터넷 연결을 확인하세요.";
                    }

                    ToastMsg(sMsg);
                    // On success, onExitFunc reruns on the main thread with the new code set, and
                    // the return skips the failure toast.
                    if(bClose){
                        Handler mHandler = new Handler(Looper.getMainLooper());
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onExitFunc();
                            }//run
                        });
                        return;
                    }
                } catch (MalformedURLException e) {
                } catch (IOException e) {
                    // An I/O failure shows this message and then also reaches the failure toast
                    // below.
                    ToastMsg("인터넷 연결을 확인하세요.");
                }
                // Reached after any outcome except a duplicate name or a successful registration.
                ToastMsg("데이터 저장 실패되었습니다.");
            }
        });
        searchThread.start();

    }

    public void onCancel(View v) {
        // Finishing without setResult leaves the caller with RESULT_CANCELED, so the previous
        // settings stay in effect there.
        finish();
    }

    public void onHelp(View v) {
        // Repeats the hint shown when the screen opens.
        ToastMsg("새로운 이름을 넣으면 신규회원으로 등록이 됩니다.\n\n등록을 원치 않으시면 임시회원 체크하시고 점수만 변경하세요.");
    }

}
