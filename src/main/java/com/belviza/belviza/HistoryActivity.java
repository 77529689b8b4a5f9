/*
 * Shows a user's game history for the table type picked in the spinner. Each selection resets
 * paging and starts a background thread that POSTs a form to the server. The XML reply is parsed
 * on the main thread: nodeList fills the summary text views and each listInfo adds a row to the
 * adapter. Further pages are then requested in turn until TotPage is reached. searchThread,
 * CurrentPageNo, TotCustInfoPage and CustInfoDataBreak are shared between the spinner, the fetch
 * threads and the main-thread parser, and replies from any thread other than the latest are
 * dropped.
 */
package com.belviza.belviza;

import Adpter.HistoryAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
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
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class HistoryActivity extends Activity implements AdapterView.OnItemSelectedListener {
    Spinner cboDai;
    XmlPullParserFactory factory;
    XmlPullParser xpp;
    Context mContext;
    /**
     * Comes from the USERID extra and is sent as user_id in every request.
     */
    String mUserId;
    /**
     * Holds the spinner position, which is sent unchanged as the type2 form field.
     */
    int mType2 = 0;
    /**
     * Total page count kept as text, taken from the server's TotPage attribute, and "0" before the
     * first reply; it is parsed with Integer.parseInt for the progress toast and the next-page
     * check.
     */
    String  TotCustInfoPage = "0";
    /**
     * The page number sent with each request, reset to 1 on each spinner selection and raised by
     * one per page received.
     */
    int CurrentPageNo=0;
    /**
     * Set true when a page request begins, and false once the last page is handled or parsing
     * fails.
     */
    boolean CustInfoDataLoding;
    /**
     * Set when the selection changes while a fetch is running; it gates both adding rows and
     * requesting the next page, and is cleared once a reply from the current thread is accepted.
     */
    boolean CustInfoDataBreak;
    /**
     * The most recently started fetch thread; the main-thread handler compares the replying thread
     * against it.
     */
    Thread    searchThread=null;
    /**
     * A single Toast is reused for every message, so new text replaces what is shown instead of
     * queuing more toasts.
     */
    Toast mToast = null;

    private HistoryAdapter m_Adapter;
    private ListView m_ListView;

    TextView tvTotAvg,tvMatch,tvWin,tvLost,tvDraw,tvTotScore,tvTotInn,tvHighRun,tvRate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_history);

        mContext = this;

        mToast = Toast.makeText(mContext, "null", Toast.LENGTH_LONG);
        mToast.setGravity(Gravity.CENTER, 0, 0);

        tvTotAvg= (TextView)findViewById(R.id.tvTotAvg);
        tvMatch = (TextView)findViewById(R.id.tvMatch);
        tvWin = (TextView)findViewById(R.id.tvWin);
        tvLost = (TextView)findViewById(R.id.tvLost);
        tvDraw = (TextView)findViewById(R.id.tvDraw);
        tvTotScore = (TextView)findViewById(R.id.tvTotScore);
        tvTotInn = (TextView)findViewById(R.id.tvTotInn);
        tvHighRun = (TextView)findViewById(R.id.tvHighRun);
        tvRate = (TextView)findViewById(R.id.tvRate);

        m_ListView = (ListView)findViewById(R.id.listview);


        Intent intent = getIntent();
        // finish() does not return early, so the spinner setup below still runs when there is no
        // intent.
        if(intent != null) {
            mUserId = intent.getStringExtra("USERID");
        } else {
            // 데이터가 없을 경우의 처리
            finish();
        }

        cboDai = (Spinner)findViewById(R.id.cboDai);
        cboDai.setPrompt("테이블 종류 선택");

        cboDai.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A new selection restarts from page 1, and TotCustInfoPage "0" keeps
                // GetCustomerPageList from showing a progress toast for the first request.
                mType2 = position;
                TotCustInfoPage = "0";
                CurrentPageNo=1;
                // A running fetch is flagged and interrupted; its late reply is also dropped
                // because GetCustomerPageList replaces searchThread below.
                if(searchThread != null) {

                    if(searchThread.isAlive()) {
                        CustInfoDataBreak=true;
                        searchThread.interrupt();
                    }
                } else {
                    searchThread = null;
                }
                // A fresh adapter keeps rows from the previous table type from mixing with the new
                // ones.
                m_Adapter = new HistoryAdapter() ;
                m_ListView.setAdapter(m_Adapter);
                m_ListView.setOnItemClickListener(mItemClickListener);
                GetCustomerPageList();
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        if(parent.getItemAtPosition(position).toString().equals("ALL")) {

        }
    }

    @Override
    public void onNothingSelected(AdapterView arg0) {

    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> av, View v, int position, long l_position) {
            // Tapping a row marks it as selected in the adapter.
            m_Adapter.setSelectedItem(position);
        }
    };

    /**
     * Shows a progress toast when more than one page is known, then starts a thread that posts the
     * form and passes the raw reply to backgroundThreadSetText, which calls this method again for
     * each following page.
     */
    public void GetCustomerPageList() {
        CustInfoDataLoding=true;
        String sMsg="";
        if(Integer.parseInt(TotCustInfoPage) <= 1) {
        } else {
            sMsg = "데이터 로딩 중...";
            // The percentage is truncated by the int cast: for page 2 of 5 it is 2/5*100 = 40,
            // giving "데이터 로딩 중...40%", and page 1 of 3 shows 33%.
            int nPercent = (int) (((double) CurrentPageNo / Integer.parseInt(TotCustInfoPage))*100.0);
            sMsg += Integer.toString(nPercent) + "%";
        }
        if (mToast!=null && !sMsg.isEmpty()) {
            mToast.setText(sMsg);
            mToast.show();
        }
        // searchThread is replaced before start, so the handler's identity check accepts only this
        // thread's reply.
        searchThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    URL url = new URL("http://api.example/BelviZa/pcSite/listGameResult.php");
                    HttpURLConnection http = (HttpURLConnection)url.openConnection();

                    // Only connecting is limited to 5 seconds; no read timeout is set here.
                    http.setConnectTimeout(5000);
                    http.setDefaultUseCaches(false);
                    http.setDoInput(true);
                    http.setDoOutput(true);

                    http.setRequestMethod("POST");
                    http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
                    // The body is built in a fixed order (version, user_id, page, pl_code, type2,
                    // hash) with values appended exactly as they are.
                    StringBuffer buffer= new StringBuffer();
                    buffer.append("version").append("=").append(UTIL.DEF_VERSION).append("&");
                    buffer.append("user_id").append("=").append(mUserId).append("&");
                    buffer.append("page").append("=").append(Integer.toString(CurrentPageNo)).append("&");
                    buffer.append("pl_code").append("=").append("").append("&");
                    buffer.append("type2").append("=").append(String.valueOf(mType2)).append("&");
                    buffer.append("hash").append("=").append("");

                    OutputStreamWriter outStream= new OutputStreamWriter(http.getOutputStream(),"utf-8");
                    PrintWriter writer = new PrintWriter(outStream);

                    writer.write(buffer.toString());
                    writer.flush();

                    // Reading the response completes the request; an HTTP error status raises an
                    // IOException, which is handled below.
                    InputStreamReader tmp= new InputStreamReader(http.getInputStream(),"utf-8");

                    BufferedReader reader= new BufferedReader(tmp);
                    StringBuilder builder= new StringBuilder();
                    String str;

                    // Lines are rejoined with "\n" so the parser gets the XML text back in one
                    // string.
                    while((str=reader.readLine())!=null){
                        builder.append(str+"\n");
                    }
                    String myResult=builder.toString();
                    //Thread에서는 UI thread를 건드릴 수 없기 때문에 UI thread를 핸들러로 생성해줌.

                    backgroundThreadSetText(mContext,myResult);
                }catch (MalformedURLException e) {
                    // Failures are only logged: no reply is posted, so the list keeps what it has
                    // and CustInfoDataLoding stays true.
                    Log.d("HistoryActivity", "HistoryActivity-GetCustomerPageList() MalformedURLException e:"+  e.getMessage().toString());
                } catch (IOException e) {
                    Log.d("HistoryActivity", "HistoryActivity-GetCustomerPageList() IOException e:"+  e.getMessage().toString());
                    e.printStackTrace();
                } catch (Exception e) {
                    Log.d("HistoryActivity", "HistoryActivity-GetCustomerPageList() Exception e:"+  e.getMessage().toString());
                    e.printStackTrace();
                }
            }
        });
        searchThread.start();
    }

    /**
     * Parsing is posted to the main looper because it updates views and the adapter. A null
     * context or message posts nothing.
     */
    public void backgroundThreadSetText(final Context context, final String msg) {
        if(context == null || msg == null) {
            return;
        }

        // When called from the fetch thread this captures that thread, so the posted task can tell
        // whether a newer request has replaced it.
        final Thread worker = Thread.currentThread();
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            public void run() {
                if(worker != searchThread) return;      // 다른 조회로 바뀐 뒤에 온 결과는 버린다
                CustInfoDataBreak=false;
                try{
                    // A new namespace-aware parser is built for each reply.
                    factory= XmlPullParserFactory.newInstance();
                    factory.setNamespaceAware(true);
                    xpp= factory.newPullParser();

                    // Trimming removes leading whitespace, which would otherwise keep an XML
                    // declaration from being the first thing in the document.
                    String xmlString = msg.trim();
                    xpp.setInput( new StringReader( xmlString) );
                    int eventType= xpp.getEventType();
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        switch(eventType){
                            case XmlPullParser.START_DOCUMENT:
                                break;
                            case XmlPullParser.START_TAG:
                                if(xpp.getName().equals("nodeList")) {
                                    // If the TotPage attribute is missing this is null, and the
                                    // equals call below throws; the Throwable handler then shows
                                    // the connection error.
                                    TotCustInfoPage = xpp.getAttributeValue(null, "TotPage");
                                    if(TotCustInfoPage.equals("0")) {
                                        mToast.setText("데이터가 없습니다.");
                                        mToast.show();
                                    }
                                    if(!TotCustInfoPage.equals("0")) {
                                        String Match= xpp.getAttributeValue(null,"Match");
                                        String Win= xpp.getAttributeValue(null,"Win");
                                        String Lost= xpp.getAttributeValue(null,"Lost");
                                        String Draw= xpp.getAttributeValue(null,"Draw");
                                        String Tot_in= xpp.getAttributeValue(null,"Tot_in");
                                        String Tot_num= xpp.getAttributeValue(null,"Tot_num");
                                        String Avg_in= xpp.getAttributeValue(null,"Avg_in");
                                        String Rate= xpp.getAttributeValue(null,"Rate");
                                        String High= xpp.getAttributeValue(null,"High");
                                        String TotAvg="0.00";
                                        // A Tot_in of "0" skips the division and leaves "0.00";
                                        // otherwise the quotient is formatted to two decimals, so
                                        // 2.5 shows as "2.50".
                                        if(!Tot_in.equals("0")) {
                                            TotAvg = String.format("%.2f", UTIL.parseFloat(Tot_num) / UTIL.parseFloat(Tot_in));
                                        }
                                        // The rate is rounded to a whole number and a percent sign
                                        // is appended, so 66.7 becomes "67%".
                                        Rate= String.format("%1.0f%%",UTIL.parseFloat(Rate));

                                        tvTotAvg.setText(TotAvg);
                                        tvMatch.setText(Match);
                                        tvWin.setText(Win);
                                        tvLost.setText(Lost);
                                        tvDraw.setText(Draw);
                                        tvTotScore.setText(Tot_num);
                                        tvTotInn.setText(Tot_in);
                                        tvHighRun.setText(High);
                                        tvRate.setText(Rate);
                                    }
                                } else if(xpp.getName().equals("listInfo")) {
                                    // Each listInfo element is one game, and its attributes become
                                    // one adapter row.
                                    String TABLENO = xpp.getAttributeValue(null, "Tableno");
                                    String GAME_DT = xpp.getAttributeValue(null, "Game_dt");
                                    String TOT_IN1 = xpp.getAttributeValue(null, "Tot_in1");
                                    String TOT_IN2 = xpp.getAttributeValue(null, "Tot_in2");
                                    String ID1 = xpp.getAttributeValue(null, "U_id1");
                                    String ID2 = xpp.getAttributeValue(null, "U_id2");
                                    String WIN_ID = xpp.getAttributeValue(null, "Win_id");
                                    String AVG1 = xpp.getAttributeValue(null, "Avg1");
                                    String AVG2 = xpp.getAttributeValue(null, "Avg2");
                                    String HIGH1 = xpp.getAttributeValue(null, "High1");
                                    String HIGH2 = xpp.getAttributeValue(null, "High2");
                                    String END1 = xpp.getAttributeValue(null, "End1");
                                    String END2 = xpp.getAttributeValue(null, "End2");
                                    String RATE1 = xpp.getAttributeValue(null, "Rate1");
                                    String RATE2 = xpp.getAttributeValue(null, "Rate2");
                                    String FINALTIME = xpp.getAttributeValue(null, "Finaltime");
                                    String NM1 = xpp.getAttributeValue(null, "U_nm1");
                                    String NM2 = xpp.getAttributeValue(null, "U_nm2");
                                    String WIN_NM = xpp.getAttributeValue(null, "Win_nm");

                                    if(!CustInfoDataBreak) {
                                        // Finaltime is treated as milliseconds and truncated to
                                        // whole minutes, so 125000 becomes "2".
                                        FINALTIME = String.valueOf(TimeUnit.MILLISECONDS.toMinutes(UTIL.parseLong(FINALTIME)));
                                        // The date cell has two lines: the date, then the time
                                        // followed by the minutes in brackets.
                                        String sDate = UTIL.getYMD(GAME_DT)+"\n"+UTIL.getHM(GAME_DT)+"  ["+FINALTIME+"]";
                                        m_Adapter.addItem(TABLENO,sDate,TOT_IN1,TOT_IN2,ID1,ID2,WIN_ID,AVG1,AVG2,HIGH1,HIGH2,END1,END2,RATE1,RATE2,FINALTIME,NM1,NM2,WIN_NM);
                                    }
                                }
                                break;
                            case XmlPullParser.TEXT:
                                break;
                            case XmlPullParser.END_TAG:
                                if(xpp.getName().equals("nodeList")) {
                                }
                                break;
                        }

                        // next() moves to the following event; the loop ends at END_DOCUMENT.
                        eventType= xpp.next();
                    }

                    // Fetch the next page unless this was the last one or loading was cancelled
                    if(CurrentPageNo < Integer.parseInt(TotCustInfoPage) && !CustInfoDataBreak) {
                        CurrentPageNo++;
                        // The recursive call starts a new thread and replaces searchThread, so the
                        // next page's reply passes the identity check and its rows are added to
                        // the same adapter.
                        GetCustomerPageList();
                    } else {
                        CustInfoDataLoding=false;
                        CustInfoDataBreak=false;
                        if(mToast!=null) {
                        }
                        // The list is told to redraw once, after the final page.
                        m_Adapter.notifyDataSetChanged();
                    }
                }catch (Throwable t){
                    Log.d("HistoryActivity", "HistoryActivity-backgroundThreadSetText Throwable t");
                    CustInfoDataLoding=false;
                    mToast.setText("서버에 접속할 수 없습니다.\n\n인터넷 연결을 확인하세요.");
                    mToast.show();
                }
            }
        });
    }

    public void onClose(View v) {
        finish();
    }
}
