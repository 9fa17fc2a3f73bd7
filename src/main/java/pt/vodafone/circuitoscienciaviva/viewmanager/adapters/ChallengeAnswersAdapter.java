/*
 * Shows a challenge's answer options as plain text rows in a dark gray color, using each option's
 * id as both its item and its item id.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Option;

public class ChallengeAnswersAdapter extends BaseAdapter {

    private Context mContext;
    private List<Option> mOptions;

    public ChallengeAnswersAdapter(Context context, List<Option> options) {
        mContext = context;
        mOptions = options;
    }

    public int getCount() {
        return mOptions.size();
    }

    public Object getItem(int position) {
        // Returns the option's id, not the Option object, so getItem gives callers the same value
        // as getItemId.
        return mOptions.get(position).getId();
    }

    public long getItemId(int position) {
        return mOptions.get(position).getId();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v = null;
        if (convertView == null) {
            // The root of the platform's simple_list_item_1 layout is a TextView, which is why v
            // is cast directly to one below.
            v = inflater.inflate(android.R.layout.simple_list_item_1, null);
        } else {
            v = convertView;
        }
        TextView optionTextView = (TextView) v;
        optionTextView.setText(mOptions.get(position).getOption());
        optionTextView.setEllipsize(TextUtils.TruncateAt.END);
        optionTextView.setTextColor(mContext.getResources().getColor(R.color.dark_gray_fix));
        // With up to 100 lines allowed, the end ellipsis only cuts answers longer than that.
        optionTextView.setMaxLines(100);
        return v;

    }

}
