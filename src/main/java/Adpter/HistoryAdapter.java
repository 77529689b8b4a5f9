/*
 * Backs a list view of past games: callers fill it with addItem or empty it with Clear, and
 * getView turns each GameInfo into one row of stacked 1P/2P values. Rows alternate between two
 * background colours, and the row whose index is held in mSelectedPosition is painted grey
 * instead. Neither addItem nor Clear calls notifyDataSetChanged, so the caller must call it after
 * changing the data for the list to redraw.
 */
package Adpter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belviza.belviza.R;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {

    // Adapter에 추가된 데이터를 저장하기 위한 ArrayList
    private ArrayList<GameInfo> listViewItemList = new ArrayList<>() ;
    private String colors[] = {"#415d72",  "#053e68", "#90243a", "#108279"};
    /**
     * Index of the highlighted row. -1 matches no position, so nothing is highlighted until
     * setSelectedItem is called.
     */
    private int mSelectedPosition = -1;

    public HistoryAdapter() {

    }

    /**
     * Passing -1 or any out-of-range index clears the highlight. notifyDataSetChanged makes the
     * visible rows rebind, so the grey moves at once.
     */
    public void setSelectedItem(int itemPosition) {
        mSelectedPosition = itemPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listViewItemList.size() ;
    }

    // position에 위치한 데이터를 화면에 출력하는 데 사용될 View를 리턴. //
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();

        // "history_list" Layout을 inflate하여 convertView 참조 획득.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.history_list, parent, false);
        }

        // 화면에 표시될 View(Layout이 inflate된)으로부터 위젯에 대한 참조 획득
        TextView tvPkCode = (TextView) convertView.findViewById(R.id.tvPkCode) ;
        TextView tvHandi = (TextView) convertView.findViewById(R.id.tvHandi) ;
        TextView tvDate = (TextView) convertView.findViewById(R.id.tvDate) ;
        TextView tvResult = (TextView) convertView.findViewById(R.id.tvResult) ;
        TextView tvName = (TextView) convertView.findViewById(R.id.tvName) ;
        TextView tvScore = (TextView) convertView.findViewById(R.id.tvScore) ;
        TextView tvInn = (TextView) convertView.findViewById(R.id.tvInn) ;
        TextView tvHigh = (TextView) convertView.findViewById(R.id.tvHigh) ;
        TextView tvAvg = (TextView) convertView.findViewById(R.id.tvAvg) ;
        // Data Set(listViewItemList)에서 position에 위치한 데이터 참조 획득
        final GameInfo listViewItem = listViewItemList.get(position) ;
        // Both branches set the background because a recycled convertView keeps the colour of the
        // row it last showed. position % 2 uses only the first two colors entries, so row 3 gets
        // index 1 and row 4 gets index 0.
        if(position == mSelectedPosition) {
            convertView.setBackgroundColor(Color.GRAY);
        }
        else {
            convertView.setBackgroundColor(Color.parseColor(colors[position % 2]));
        }

        // The top line is 1P and the bottom line is 2P (승 win, 패 loss, 무 draw). The default gives
        // 1P the win, so with WIN_ID "p1" and U_ID2 "p2" the cell reads 승 over 패. An empty WIN_ID
        // gives 무 on both lines.
        String sResult = "승\n패";
        if(listViewItem.getWIN_ID().isEmpty())
            sResult = "무\n무";
        else if(listViewItem.getWIN_ID().equals(listViewItem.getU_ID2()))
            sResult = "패\n승";
        String sNickName1 = "(W)[" + listViewItem.getAVG1() + "]" + listViewItem.getU_NM1();
        String sNickName2 = "(Y)[" + listViewItem.getAVG2() + "]" + listViewItem.getU_NM2();

        tvDate.setText(listViewItem.getGAME_DT());
        tvResult.setText(sResult);
        // Nicknames and averages are inserted into the HTML without escaping, so any markup
        // characters in them are interpreted. The <br> puts 2P on a second line, which is shown in
        // yellow.
        tvName.setText(Html.fromHtml(sNickName1  + "<br><font color='yellow'>" + sNickName2 +"</font>"));
        tvScore.setText(listViewItem.getEND1() + "\n" + listViewItem.getEND2());
        tvInn.setText(listViewItem.getTOT_IN1() + "\n" + listViewItem.getTOT_IN2());
        tvHigh.setText(listViewItem.getHIGH1() + "\n" + listViewItem.getHIGH2());
        tvAvg.setText(listViewItem.getRATE1() + "\n" + listViewItem.getRATE2());

        return convertView;
    }

    // 지정한 위치(position)에 있는 데이터와 관계된 아이템(row)의 ID를 리턴. : 필수 구현
    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id does not stay with its game after Clear and re-adding.
        return position ;
    }

    // 지정한 위치(position)에 있는 데이터 리턴 : 필수 구현
    @Override
    public Object getItem(int position) {
        return listViewItemList.get(position) ;
    }

    // 아이템 데이터 추가를 위한 함수.
    public void addItem(String TABLENO, String GAME_DT, String TOT_IN1, String TOT_IN2, String u_ID1, String u_ID2, String WIN_ID, String AVG1, String AVG2, String HIGH1, String HIGH2, String END1, String END2, String RATE1, String RATE2, String FINALTIME, String u_NM1, String u_NM2, String WIN_NM) {
        GameInfo item = new GameInfo(TABLENO, GAME_DT, TOT_IN1, TOT_IN2, u_ID1, u_ID2, WIN_ID, AVG1, AVG2, HIGH1, HIGH2, END1, END2, RATE1, RATE2, FINALTIME, u_NM1, u_NM2, WIN_NM);
        listViewItemList.add(item);
    }

    public void Clear() {
        listViewItemList.clear();
    }
}
