/*
 * A FrameLayout that inflates the partners list layout into itself and offers two setters. One
 * puts a partner list into the ListView through a new PartnersListAdapter. The other paints the
 * header with a color, a type icon, a title and a count. The activity calls both after
 * construction, and neither depends on the other.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.partnerslist;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Partner;
import pt.vodafone.circuitoscienciaviva.viewmanager.adapters.PartnersListAdapter;

public class PartnersListView extends FrameLayout {

    private ViewGroup mHeaderContainer;
    private ImageView mPartnerTypeImageView;
    private TextView mPartnerTypeTextView;
    private TextView mPartnerCountTextView;
    private ListView mPartnersListView;

    public PartnersListView(Context context) {
        super(context);
        // Inflating in the constructor means every child field is set before any public method can
        // run.
        loadView();
    }

    private void loadView() {
        // Attaches the layout's views as children of this FrameLayout, so the lookups below search
        // among them.
        inflate(getContext(), R.layout.partners_list_activity, this);

        mHeaderContainer = (ViewGroup) findViewById(R.id.partners_list_header_container);
        mPartnerTypeImageView = (ImageView) findViewById(R.id.partnerTypeImageView);
        mPartnerTypeTextView = (TextView) findViewById(R.id.partnerTypeTextView);
        mPartnerCountTextView = (TextView) findViewById(R.id.partnerCountTextView);
        mPartnersListView = (ListView) findViewById(R.id.partnersListView);

        setListeners();
    }

    /**
     * Each call replaces the previous adapter, so the list shows only the latest partner list.
     */
    public void loadPartnersList(List<Partner> partnerList) {
        PartnersListAdapter adapter = new PartnersListAdapter(getContext(), partnerList);
        mPartnersListView.setAdapter(adapter);
    }

    /**
     * The background color is always applied, but only codes 10, 11, 12 and 13 change the icon and
     * texts, and any other code leaves them as the layout defines them. For example, partnerType
     * 11 with partnerCount 3 sets the travel icon and title and a count text of "3 " followed by
     * the partners_count_text string.
     */
    public void loadHeaderByPartnerType(int partnerType, int partnerCount, int color){

        mHeaderContainer.setBackgroundColor(color);

        switch (partnerType) {
            case 11: //Viagem
                mPartnerTypeImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.botao_parceiros_viagem));
                mPartnerTypeTextView.setText(getContext().getString(R.string.partners_list_travel_partner_title));
                mPartnerCountTextView.setText(partnerCount+" "+getContext().getString(R.string.partners_count_text));
                break;
            case 10: //Alojamento
                mPartnerTypeImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.botao_parceiros_alojamento));
                mPartnerTypeTextView.setText(getContext().getString(R.string.partners_list_stay_partner_title));
                mPartnerCountTextView.setText(partnerCount+" "+getContext().getString(R.string.partners_count_text));
                break;
            case 12: //Alimentacao
                mPartnerTypeImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.botao_parceiros_alimentacao));
                mPartnerTypeTextView.setText(getContext().getString(R.string.partners_list_restaurant_partner_title));
                mPartnerCountTextView.setText(partnerCount+" "+getContext().getString(R.string.partners_count_text));
                break;
            case 13: //Actividades
                mPartnerTypeImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.botao_parceiros_actividades));
                mPartnerTypeTextView.setText(getContext().getString(R.string.partners_list_activities_partner_title));
                mPartnerCountTextView.setText(partnerCount+" "+getContext().getString(R.string.partners_count_text));
                break;
        }
    }

    private void setListeners() {

    }
}
