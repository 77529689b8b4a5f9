/*
 * Collects a venue's sign-up or profile details in a form, posts them to a server as a
 * form-encoded POST and reads an XML reply. When the launching intent carries a PlaceInfo, the
 * form is filled from it, the email field is locked and the save is sent as type "1". Otherwise a
 * fresh PlaceInfo is used with type "0". onOk validates the fields and copies them into
 * mPlaceInfo, then SaveData starts a worker thread for the request. The worker reports back only
 * through ShowMsg, which posts to the main thread, and on success onClose returns the type and the
 * updated PlaceInfo to the caller.
 */
package com.belviza.belviza;

import Adpter.PlaceInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

public class NewPlaceActivity extends Activity {

    /**
     * Sent as the request's type field: "1" when editing a PlaceInfo passed in the intent, "0" for
     * a new one. It is set only in onCreate.
     */
    String mDataType;
    /**
     * Shared between the form, the save thread and onClose; the worker thread reads it after onOk
     * has filled it.
     */
    PlaceInfo mPlaceInfo;

    Context mContext;

    Toast mToast;

    /**
     * Holds the spinner's current text. The listener overwrites it whenever a city is picked, and
     * onOk copies it into mPlaceInfo.
     */
    String CityName = "";

    EditText edtCoId;
    EditText edtCoName;
    EditText edtCoPass;
    EditText edtCoPass2;
    EditText edtCoTel1;
    EditText edtCoTel2;
    EditText edtCoTel3;
    EditText edtAddr1;
    EditText edtAddr2;
    Spinner cboCity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView or Android throws, so this order
        // must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_new_place);

        mContext = this;

        // One toast is kept and reused by ShowMsg, so each new message replaces the text shown
        // instead of queuing a fresh toast.
        mToast = Toast.makeText(mContext, "null", Toast.LENGTH_LONG);
        mToast.setGravity(Gravity.CENTER, 0, 0);

        edtCoId = (EditText)findViewById(R.id.edtCoId);
        edtCoName = (EditText) findViewById(R.id.edtCoName);
        edtCoPass = (EditText) findViewById(R.id.edtCoPass);
        edtCoPass2 = (EditText) findViewById(R.id.edtCoPass2);
        edtCoTel1 = (EditText) findViewById(R.id.edtCoTel1);
        edtCoTel2 = (EditText) findViewById(R.id.edtCoTel2);
        edtCoTel3 = (EditText) findViewById(R.id.edtCoTel3);
        edtAddr1 = (EditText) findViewById(R.id.edtAddr1);
        edtAddr2 = (EditText) findViewById(R.id.edtAddr2);
        cboCity = (Spinner) findViewById(R.id.cboCity);

        cboCity.setPrompt("시 선택");
        cboCity.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CityName = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Intent oIntent = getIntent();
        if (oIntent != null) {
            mPlaceInfo = (PlaceInfo)oIntent.getSerializableExtra("PlaceInfo");
            if (mPlaceInfo != null) {
                mDataType = "1";

                // On edit the email cannot be changed here. The password fields are left empty and
                // must be retyped, because onOk rejects an empty password.
                edtCoId.setEnabled(false);
                edtCoId.setText(mPlaceInfo.getP_EMAIL());
                edtCoName.setText(mPlaceInfo.getP_CONAME());

                edtCoTel1.setText(mPlaceInfo.getP_TEL1());
                edtCoTel2.setText(mPlaceInfo.getP_TEL2());
                edtCoTel3.setText(mPlaceInfo.getP_TEL3());

                CityName = mPlaceInfo.getP_CITY();

                edtAddr1.setText(mPlaceInfo.getP_ADDR1());
                edtAddr2.setText(mPlaceInfo.getP_ADDR2());

                // Selects the spinner item whose text equals the stored city. If none matches, the
                // spinner keeps its default item, and the listener may then replace CityName with
                // that item's text when it reports the initial selection.
                for (int i = 0; i < cboCity.getCount(); i++) {
                    if (cboCity.getItemAtPosition(i).equals(CityName)) {
                        cboCity.setSelection(i);
                        break;
                    }
                }

            } else {
                mPlaceInfo = new PlaceInfo();
                mDataType = "0";
            }
        }
    }

    /**
     * Checks email, then name, then password, then that both password entries match, stopping at
     * the first failure with a toast and focus on that field. Only when all pass are the values
     * copied into mPlaceInfo and SaveData called. Phone and address fields are not checked and may
     * be empty.
     */
    public  void onOk(View v)
    {
        String sCoId = edtCoId.getText().toString();
        String sCoName = edtCoName.getText().toString();
        String sPass1 = edtCoPass.getText().toString();
        String sPass2 = edtCoPass2.getText().toString();

        if (sCoId.isEmpty()) {
            Toast.makeText(this, "이메일을 입력하세요.", Toast.LENGTH_LONG).show();
            edtCoId.requestFocus();

        } else if (sCoName.isEmpty()) {
            Toast.makeText(this, "상호를 입력하세요.", Toast.LENGTH_LONG).show();
            edtCoName.requestFocus();

        } else if (sPass1.isEmpty()) {
            Toast.makeText(this, "비밀번호를 입력하세요.", Toast.LENGTH_LONG).show();
            edtCoPass.requestFocus();

        } else if (!sPass1.equals(sPass2)) {
            Toast.makeText(this, "비밀번호를 확인하세요.", Toast.LENGTH_LONG).show();
            edtCoPass2.requestFocus();

        } else {
            mPlaceInfo.setP_EMAIL(sCoId);
            mPlaceInfo.setP_PASS(sPass1);
            mPlaceInfo.setP_CONAME(sCoName);

            mPlaceInfo.setP_TEL1(edtCoTel1.getText().toString());
            mPlaceInfo.setP_TEL2(edtCoTel2.getText().toString());
            mPlaceInfo.setP_TEL3(edtCoTel3.getText().toString());
            mPlaceInfo.setP_CITY(CityName);
            mPlaceInfo.setP_ADDR1(edtAddr1.getText().toString());
            mPlaceInfo.setP_ADDR2(edtAddr2.getText().toString());

            SaveData();
        }

    }

    public  void onCancel(View v)
    {
        finish();
    }

    /* 서버 데이터 저장 */
    public void SaveData()
    {
        // The request runs on its own thread because Android does not allow network calls on the
        // main thread. Each result the user sees goes through ShowMsg for the same reason.
        Thread searchThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL("http://scoreserver.example/BelviZa/pcSite/addeditPlace.php");

                    HttpURLConnection http = (HttpURLConnection) url.openConnection();
                    // Only connecting is limited, to 5 seconds.
                    http.setConnectTimeout(5000);
                    http.setDefaultUseCaches(false);

                    http.setDoInput(true);                         // 서버로부터 응답 수신
                    http.setDoOutput(true);                        // 서버로 쓰기 모드 지정
                    http.setRequestMethod("POST");                 // 전송 방식은 POST

                    // 서버에게 웹에서 <Form>으로 값이 넘어온 형식과 동일하게 웹페이지 주소작성
                    http.setRequestProperty("content-type", "application/x-www-form-urlencoded");

                    StringBuffer buffer = new StringBuffer();
                    // The body is built by hand as name=value pairs joined by &. User text is
                    // URL-encoded as UTF-8 so an & or = typed into a field cannot split it. plcode
                    // comes from the global UTIL.PLACEINFO, not mPlaceInfo, and only email,
                    // password and name are trimmed.
                    buffer.append("version").append("=").append(UTIL.DEF_VERSION).append("&");
                    buffer.append("type").append("=").append(mDataType).append("&");
                    buffer.append("plcode").append("=").append(UTIL.PLACEINFO.getP_PLCODE()).append("&");
                    buffer.append("email_address").append("=").append(URLEncoder.encode(mPlaceInfo.getP_EMAIL().trim(), "utf-8")).append("&");
                    buffer.append("password").append("=").append(URLEncoder.encode(mPlaceInfo.getP_PASS().trim(), "utf-8")).append("&");
                    buffer.append("plname").append("=").append(URLEncoder.encode(mPlaceInfo.getP_CONAME().trim(), "utf-8")).append("&");
                    buffer.append("tel1").append("=").append(URLEncoder.encode(mPlaceInfo.getP_TEL1(), "utf-8")).append("&");
                    buffer.append("tel2").append("=").append(URLEncoder.encode(mPlaceInfo.getP_TEL2(), "utf-8")).append("&");
                    buffer.append("tel3").append("=").append(URLEncoder.encode(mPlaceInfo.getP_TEL3(), "utf-8")).append("&");
                    buffer.append("city").append("=").append(URLEncoder.encode(mPlaceInfo.getP_CITY(), "utf-8")).append("&");
                    buffer.append("address").append("=").append(URLEncoder.encode(mPlaceInfo.getP_ADDR1(), "utf-8")).append("&");
                    buffer.append("addressdtl").append("=").append(URLEncoder.encode(mPlaceInfo.getP_ADDR2(), "utf-8")).append("&");
                    buffer.append("etc").append("=").append(URLEncoder.encode(mPlaceInfo.getP_ETC(), "utf-8")).append("&");
                    buffer.append("from").append("=").append("belviza").append("&");
                    buffer.append("hash").append("=").append("");

                    //보내고자 하는 데이터를 쓰기모드로 Open한다.
                    OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "utf-8");
                    PrintWriter writer = new PrintWriter(outStream);
                    writer.write(buffer.toString());
                    // Flushing pushes the buffered body onto the connection; opening the input
                    // stream next completes the request and waits for the reply.
                    writer.flush();

                    // 서버로부터 수신한 정보를 읽어 저장한다.
                    InputStreamReader tmp = new InputStreamReader(http.getInputStream(), "utf-8");
                    BufferedReader reader = new BufferedReader(tmp);
                    StringBuilder builder = new StringBuilder();
                    String str = null;
                    // Lines are joined back with newlines because readLine strips them.
                    while ((str = reader.readLine()) != null) {
                        builder.append(str + "\n");
                    }

                    String myResult = builder.toString();

                    String sMsg = "";
                    boolean bClose = false;

                    // XML파일 분석한다.
                    try {
                        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                        factory.setNamespaceAware(true);

                        XmlPullParser xpp = factory.newPullParser();
                        // Trimming keeps leading whitespace or a blank line from coming before the
                        // XML declaration, which the parser would reject.
                        xpp.setInput(new StringReader(myResult.trim()));

                        String Result = "";
                        String PlCode = "";

                        sMsg = "";

                        int eventType = xpp.getEventType();
                        // Only the attributes of a nodeList start tag matter. Result must start
                        // with "@", and the rest is the status code. For example, "@000" becomes
                        // "000": the success message is set, bClose turns on and the server's
                        // PlCode is stored if mPlaceInfo has none yet. "@100" shows the
                        // already-registered-email message and ends the thread at once. Any other
                        // code leaves sMsg empty.
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            switch (eventType) {
                                case XmlPullParser.START_DOCUMENT:
                                    break;
                                case XmlPullParser.START_TAG:
                                    if (xpp.getName().equals("nodeList")) {
                                        Result = xpp.getAttributeValue(null, "Result");
                                        PlCode = xpp.getAttributeValue(null, "PlCode");
                                        // A missing Result attribute or an empty value makes this
                                        // line throw, and the Throwable handler below turns that
                                        // into the connection-failure message.
                                        if (Result.substring(0, 1).equals("@")) {
                                            Result = Result.substring(1);

                                            if (Result.equals("100")) {
                                                ShowMsg("등록된 이메일 있습니다.\r\n\r\n이메일 한개당 한업체만 가입이 가능합니다.");
                                                return;
                                            } else if (Result.equals("000")) {
                                                sMsg = "저장 완료!!!";
                                                bClose = true;
                                                if (mPlaceInfo.getP_PLCODE().isEmpty()) mPlaceInfo.setP_PLCODE(PlCode);
                                            }
                                        }

                                    }
                                    break;
                                case XmlPullParser.TEXT:
                                    break;
                                case XmlPullParser.END_TAG:
                                    if (xpp.getName().equals("nodeList")) {
                                    }

                                    break;
                            }

                            eventType = xpp.next();
                        }
                    } catch (Throwable e) {
                        // Any parse or attribute failure lands here, so a malformed reply is
                        // reported the same way as a lost connection.
                        sMsg = "서버에 접속할 수 없습니다.\n\n인터넷 연결을 확인하세요.";
                    }

                    // On success the message is shown and onClose ends the screen before the
                    // failure toast below is reached.
                    if (!sMsg.isEmpty()) ShowMsg(sMsg);
                    if (bClose) {
                        onClose();
                        return;
                    }

                } catch (MalformedURLException e) {
                } catch (IOException e) {
                    // I/O errors end up here, including a failed connect or an HTTP error status,
                    // which makes getInputStream throw.
                    ShowMsg("인터넷 연결을 확인하세요.");
                }

                // Every path that did not return reaches this line, including parse errors and
                // unknown codes. It uses the same toast as an earlier message, so its text can
                // replace that one.
                ShowMsg("데이터 저장 실패");
            }
        });


        searchThread.start();
    }


    /**
     * Can be called from any thread: the toast update is posted to the main looper, where Android
     * requires toast and view work to run.
     */
    public void ShowMsg(final String sMsg)
    {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mToast.setText(sMsg);
                mToast.show();
            }
        });
    }

    /**
     * Hands the type and the updated PlaceInfo back to the starting activity as a RESULT_OK
     * result, so it can tell a new entry ("0") from an edit ("1").
     */
    void onClose()
    {
        Intent intent = new Intent();
        intent.putExtra("DataType", mDataType);
        intent.putExtra("PlaceInfo", mPlaceInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

}
