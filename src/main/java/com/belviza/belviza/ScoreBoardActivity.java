/*
 * Shows a score sheet passed in the launching intent as a twelve-row list, each row carrying four
 * numbered entries, and highlights a row when it is tapped. The close button just finishes the
 * screen.
 */
package com.belviza.belviza;

import Adpter.ScoreAdapter;
import Adpter.ScoreInfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class ScoreBoardActivity extends Activity implements AdapterView.OnItemSelectedListener  {

    private ListView m_ListView;
    private ScoreAdapter m_Adapter;

    Toast mToast = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_scoreboard);

        mToast = Toast.makeText(this, "null", Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);

        m_ListView = (ListView) findViewById(R.id.listview);

        m_Adapter = new ScoreAdapter();

        m_ListView.setAdapter(m_Adapter);

        m_ListView.setOnItemClickListener(mItemClickListener);

        Intent oIntent = getIntent();
        if (oIntent != null) {
            int TotInn = oIntent.getIntExtra("TotInn", 1);
            ArrayList<ScoreInfo> arrScore = (ArrayList<ScoreInfo>) oIntent.getSerializableExtra("ArrScore");

            String sNo1;
            String sLeft1;
            String sRight1;
            String sNo2;
            String sLeft2;
            String sRight2;
            String sNo3;
            String sLeft3;
            String sRight3;
            String sNo4;
            String sLeft4;
            String sRight4;
            int i1;
            int i2;
            int i3;
            int i4;

            // Entries are laid out column by column: row i holds entries i+1, 13+i, 25+i and 37+i.
            // So the first row shows 1, 13, 25, 37 and the last shows 12, 24, 36, 48. Index 0 of
            // arrScore is never read, and the list must hold at least 49 items or get throws.
            int nRow = 12;
            for (int i = 0; i < nRow; i++) {
                i1 = (i+1);
                i2 = nRow + (i+1);
                i3 = nRow * 2 + (i+1);
                i4 = nRow * 3 + (i+1);

                sNo1 = String.valueOf(i1);
                // Each entry supplies its two PLUS values as the left and right cells beside its
                // number.
                sLeft1 = arrScore.get(i1).getPLUS1();
                sRight1 = arrScore.get(i1).getPLUS2();
                sNo2 = String.valueOf(i2);
                sLeft2 = arrScore.get(i2).getPLUS1();
                sRight2 = arrScore.get(i2).getPLUS2();

                sNo3 = String.valueOf(i3);
                sLeft3 = arrScore.get(i3).getPLUS1();
                sRight3 = arrScore.get(i3).getPLUS2();
                sNo4 = String.valueOf(i4);
                sLeft4 = arrScore.get(i4).getPLUS1();
                sRight4 = arrScore.get(i4).getPLUS2();

                m_Adapter.addItem(sNo1, sLeft1, sRight1, sNo2, sLeft2, sRight2, sNo3, sLeft3, sRight3, sNo4, sLeft4, sRight4);
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        if (parent.getItemAtPosition(position).toString().equals("ALL"))
        {
        }
    }

    @Override
    public void onNothingSelected(AdapterView arg0) {

    }

    /**
     * Field initializers run before onCreate, so this listener already exists when onCreate
     * registers it.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, View view, final int position, long l_position) {

            // The adapter records the tapped position; how the row is marked is up to
            // ScoreAdapter.
            m_Adapter.setSelectedItem(position);

        }
    };


    public  void onClose(View v)
    {
        finish();
    }
}
