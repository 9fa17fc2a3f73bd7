/*
 * Supplies the Google Maps info window for a marker. It looks up the CustomMarker stored for that
 * marker in a map shared with the caller and fills a layout with its title, duration and
 * description. A marker with no entry yields null, and the map then uses its default window.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.blockaux;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.HashMap;

import pt.vodafone.circuitoscienciaviva.R;

public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private Context mContext;

    private HashMap<Marker, CustomMarker> mHashMapMarkers;

    public MarkerInfoWindowAdapter(Context context, HashMap<Marker, CustomMarker> hashMapMarkers) {
        mContext = context;
        mHashMapMarkers = hashMapMarkers;
    }


    @Override
    public View getInfoContents(Marker marker) {

        // With getInfoWindow supplying the whole window, the map asks for contents only when
        // getInfoWindow returns null, and null here keeps the default.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {

        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v  = layoutInflater.inflate(R.layout.infowindowmarker_layout, null);

        // The shared map is read on each call, so entries the caller adds or replaces after
        // construction apply the next time a window opens.
        CustomMarker customMarker = mHashMapMarkers.get(marker);

        if(customMarker != null) {

            TextView titleTextView = (TextView) v.findViewById(R.id.tooltip_title);
            TextView durationTextView = (TextView) v.findViewById(R.id.tooltip_duration);
            ImageButton navigationButton = (ImageButton) v.findViewById(R.id.marker_navigation_button);

            TextView descriptionTextView = (TextView) v.findViewById(R.id.marker_description_textview);

            titleTextView.setText(customMarker.getTitle());

            durationTextView.setText(customMarker.getDuration());

            descriptionTextView.setText(customMarker.getDescription());

            return v;

        }

        // Returning null makes the map call getInfoContents, which also returns null, so the
        // default info window is shown.
        return null;
    }
}
