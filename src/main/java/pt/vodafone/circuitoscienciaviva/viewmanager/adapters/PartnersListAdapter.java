package pt.vodafone.circuitoscienciaviva.viewmanager.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Partner;

/**
 * A custom adapter to inflate the partner list
 */

public class PartnersListAdapter extends BaseAdapter {

    private Context mContext; // current context
    private List<Partner> mPartners; // list of partners to display
    private OnPartnerClickListener mPartnerClickListener; // listener object

    /**
     * Constructor
     */
    public PartnersListAdapter(Context cxt, List<Partner> partners) {
        mContext = cxt; // set context to the one received
        mPartners = partners; // set list of partners to the one received
        // The context must implement OnPartnerClickListener, or this cast throws
        // ClassCastException. A null context casts to a null listener, which the click handler
        // checks for.
        mPartnerClickListener = (OnPartnerClickListener) cxt;
    }

    @Override
    public int getCount() {
        return mPartners.size();
    }

    @Override
    public Object getItem(int position) {
        return mPartners.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the partner's own id, not its position.
        return mPartners.get(position).getId();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        View view = convertView;
        // get current partner
        final Partner currentPartner = mPartners.get(position);

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // inflate a new view
            view = inflater.inflate(R.layout.partners_list_item, container, false);
        }

        TextView partnerName = (TextView) view.findViewById(R.id.partnerNameTextView);
        partnerName.setText(currentPartner.getName());
        // The listener is reset on every bind so a recycled row reports the partner it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPartnerClickListener != null) {
                    mPartnerClickListener.onPartnerClicked(currentPartner);
                }
            }
        });
        return view;
    }

    /**
     * Interface to be called when a partner is clicked
     */
    public interface OnPartnerClickListener {
        /**
         * Method to be called when a partner is clicked
         */
        public void onPartnerClicked(Partner partner);
    }
}
