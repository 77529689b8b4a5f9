/*
 * Feeds a drop-down list of UserInfo rows and narrows it by name as the user types. getView draws
 * each row from items, which is the list also handed to the superclass. nameFilter searches
 * tempItems, a snapshot taken at construction, and rewrites the adapter's list through clear() and
 * add(). Because it searches that snapshot, each new query scans every original user even after an
 * earlier query shrank the list.
 */
package Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.belviza.belviza.R;

import java.util.ArrayList;
import java.util.List;

public class UserAdapter extends ArrayAdapter<UserInfo> {
	Context context; 
	int resource; 
	int textViewResourceId;
	List<UserInfo> items, tempItems, suggestions;
	
    public UserAdapter(Context context, int resource, int textViewResourceId, List<UserInfo> items) {
        super(context, resource, textViewResourceId, items); 
        this.context = context; 
        this.resource = resource; 
        this.textViewResourceId = textViewResourceId; 
        this.items = items; 
        // 필터링 원본 목록은 별도 복사본으로 유지
        tempItems = new ArrayList<UserInfo>(items); 
        suggestions = new ArrayList<UserInfo>(); 
    }

    @Override 
    public View getView(int position, View convertView, ViewGroup parent) { 
        View view = convertView; 
        if (convertView == null) { 
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
        view = inflater.inflate(R.layout.row_user, parent, false); 
    } 
        // Rows are read from items rather than tempItems, so they follow the current filtered
        // contents. Each row shows the name and then U_AVG1 in brackets, e.g. "A[12]".
        UserInfo ui = items.get(position); 
    if (ui != null) { 
        TextView lblName = (TextView) view.findViewById(R.id.lbl_name); 
        if (lblName != null) { 
            lblName.setText(ui.getU_NAME() + "[" + ui.getU_AVG1() + "]"); 
        } 
    } 
        return view; 
    } 

    @Override 
    public Filter getFilter() { 
        return nameFilter; 
    } 
    
    Filter nameFilter = new Filter() { 
        @Override 
        public CharSequence convertResultToString(Object resultValue) { 
        // Only the name is returned, so a chosen suggestion becomes the bare name rather than the
        // bracketed row text.
        String str = ((UserInfo) resultValue).getU_NAME();
        return str; 
    } 

        @Override 
        protected FilterResults performFiltering(CharSequence constraint) { 
        FilterResults filterResults = new FilterResults(); 
        // A null constraint leaves values null and count 0, so publishResults leaves the list
        // untouched.
        if(constraint != null) { 
            suggestions = new ArrayList<UserInfo>();	// 앞선 결과는 화면에서 읽는 중일 수 있다
            for (UserInfo ui : tempItems) { 
                // The match ignores case and looks for the text anywhere in the name: "ab" keeps
                // "Abel" and "Tabor".
                if(ui.getU_NAME().toLowerCase().contains(constraint.toString().toLowerCase())){ 
                    suggestions.add(ui); 
                } 
            } 
            filterResults.values = suggestions; 
            filterResults.count = suggestions.size(); 
        } 
        return filterResults; 
    } 

        @Override 
        protected void publishResults(CharSequence constraint, FilterResults results) { 
        List<UserInfo> filterList = (ArrayList<UserInfo>) results.values; 
        // With zero matches nothing is cleared, so the previous list stays in place instead of
        // going empty.
        if(results != null && results.count > 0) { 
            clear(); 
            for (UserInfo c : filterList) { 
                add(c); 
                notifyDataSetChanged(); 
            } 
          } 
       } 
    };

}
