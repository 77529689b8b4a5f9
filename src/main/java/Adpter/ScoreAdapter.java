/*
 * Backs a list view in which each row shows one ScoreBoardInfo: four groups of NO, LEFT and RIGHT
 * text, laid out from the score_list layout. Data is appended with addItem or removed with Clear,
 * and getView binds each position to a row, reusing recycled views. Highlighting works as in
 * HistoryAdapter: mSelectedPosition marks one row grey, and the others alternate between the first
 * two colors entries. Only setSelectedItem calls notifyDataSetChanged here, so callers must
 * refresh the list themselves after addItem or Clear.
 */
package Adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belviza.belviza.R;

import java.util.ArrayList;

public class ScoreAdapter extends BaseAdapter {

    // Adapter에 추가된 데이터를 저장하기 위한 ArrayList
    private ArrayList<ScoreBoardInfo> listViewItemList = new ArrayList<>() ;
    private String colors[] = { "#ffffff", "#e3e9ef", "#90243a", "#108279"};
    /**
     * -1 matches no row, so setSelectedItem(-1) clears the highlight.
     */
    private int mSelectedPosition = -1;

    // ScoreAdapter의 생성자
    public ScoreAdapter() {

    }

    public void setSelectedItem(int itemPosition) {
        mSelectedPosition = itemPosition;
        notifyDataSetChanged();
    }

    // Adapter에 사용되는 데이터의 개수를 리턴. : 필수 구현
    @Override
    public int getCount() {
        return listViewItemList.size() ;
    }

    // position에 위치한 데이터를 화면에 출력하는 데 사용될 View를 리턴. //
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();

        // "score_list" Layout을 inflate하여 convertView 참조 획득.
        if (convertView == null) {
            // Inflating only when convertView is null lets rows be reused. With attachToRoot
            // false, the ListView adds the returned view itself.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.score_list, parent, false);
        }

        // 화면에 표시될 View(Layout이 inflate된)으로부터 위젯에 대한 참조 획득
        TextView tvPkCode = (TextView) convertView.findViewById(R.id.tvPkCode) ;
        TextView tvNo1 = (TextView) convertView.findViewById(R.id.tvNo1) ;
        TextView tvLeft1 = (TextView) convertView.findViewById(R.id.tvLeft1) ;
        TextView tvRight1 = (TextView) convertView.findViewById(R.id.tvRight1) ;
        TextView tvNo2 = (TextView) convertView.findViewById(R.id.tvNo2) ;
        TextView tvLeft2 = (TextView) convertView.findViewById(R.id.tvLeft2) ;
        TextView tvRight2 = (TextView) convertView.findViewById(R.id.tvRight2) ;
        TextView tvNo3 = (TextView) convertView.findViewById(R.id.tvNo3) ;
        TextView tvLeft3 = (TextView) convertView.findViewById(R.id.tvLeft3) ;
        TextView tvRight3 = (TextView) convertView.findViewById(R.id.tvRight3) ;
        TextView tvNo4 = (TextView) convertView.findViewById(R.id.tvNo4) ;
        TextView tvLeft4 = (TextView) convertView.findViewById(R.id.tvLeft4) ;
        TextView tvRight4 = (TextView) convertView.findViewById(R.id.tvRight4) ;

        // Data Set(listViewItemList)에서 position에 위치한 데이터 참조 획득
        ScoreBoardInfo listViewItem = listViewItemList.get(position) ;
        if(position == mSelectedPosition) {
            convertView.setBackgroundColor(Color.GRAY);
        }
        else {
            // Setting the colour in both branches resets a recycled row. For position 5, 5 % 2 is
            // 1, so "#e3e9ef" is used.
            convertView.setBackgroundColor(Color.parseColor(colors[position % 2]));
        }
        // All twelve texts are rewritten on every call, so a recycled row never keeps values from
        // its previous item.
        tvNo1.setText(listViewItem.getNO1());
        tvLeft1.setText(listViewItem.getLEFT1());
        tvRight1.setText(listViewItem.getRIGHT1());

        tvNo2.setText(listViewItem.getNO2());
        tvLeft2.setText(listViewItem.getLEFT2());
        tvRight2.setText(listViewItem.getRIGHT2());

        tvNo3.setText(listViewItem.getNO3());
        tvLeft3.setText(listViewItem.getLEFT3());
        tvRight3.setText(listViewItem.getRIGHT3());

        tvNo4.setText(listViewItem.getNO4());
        tvLeft4.setText(listViewItem.getLEFT4());
        tvRight4.setText(listViewItem.getRIGHT4());

        return convertView;
    }

    // 지정한 위치(position)에 있는 데이터와 관계된 아이템(row)의 ID를 리턴. : 필수 구현
    @Override
    public long getItemId(int position) {
        return position ;
    }

    // 지정한 위치(position)에 있는 데이터 리턴 : 필수 구현
    @Override
    public Object getItem(int position) {
        return listViewItemList.get(position) ;
    }

    // 아이템 데이터 추가를 위한 함수.
    public void addItem(String NO1, String LEFT1, String RIGHT1, String NO2, String LEFT2, String RIGHT2, String NO3, String LEFT3, String RIGHT3, String NO4, String LEFT4, String RIGHT4) {
        // Arguments come in triples per group, NO then LEFT then RIGHT. Values are stored as
        // given, so passing null replaces the "-" placeholder.
        ScoreBoardInfo item = new ScoreBoardInfo(NO1, LEFT1, RIGHT1, NO2, LEFT2, RIGHT2, NO3, LEFT3, RIGHT3, NO4, LEFT4, RIGHT4);
        listViewItemList.add(item);
    }

    public void Clear() {
        listViewItemList.clear();
    }
}
