/*
 * Builds Google Maps marker options whose icon is chosen from the marker type and the state of the
 * attached Partner or Step, with a short text drawn onto it. createCustomMarker also stores the
 * title, subtitle, description and object in the instance, overwriting earlier values. Callers
 * keep the instance next to its Marker so the stored values can be read back when an info window
 * is shown. The static helpers decode, scale and label the bitmap and convert dp to pixels.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.blockaux;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Partner;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Step;

public class CustomMarker {

    public Context mContext;

    /**
     * Set by the constructor, then replaced by the typeMarker argument on each createCustomMarker
     * call.
     */
    private int mTypeMarker;

    private String mTitle ;

    private String mDuration;

    private String mDescription;

    /**
     * The Partner or Step the marker was built for, returned unchanged by getObject.
     */
    private Object mObject;

    public CustomMarker(Context context, int typeMarker){
        this.mContext = context;
        this.mTypeMarker = typeMarker;
    }

    /**
     * It converts a drawable into bitmap and add text and new format
     */
    public static Bitmap writeTextOnDrawable(Context context, int resource, String _text, float densityBitmap) {

        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), resource);

        if (bm != null) {
            // The copy is a mutable ARGB_8888 bitmap, which the Canvas below needs in order to
            // draw on it.
            bm = bm.copy(Bitmap.Config.ARGB_8888, true);
        }

        // Dividing by densityBitmap shrinks the icon, so a 96x120 bitmap with densityBitmap 2
        // becomes 48x60. The int casts drop any fraction.
        int newWidth = (int)(bm.getWidth()/densityBitmap);
        int newHeight = (int)(bm.getHeight()/densityBitmap);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);



        Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTypeface(tf);
        paint.setTextAlign(Paint.Align.CENTER);
        // The 11dp text size is converted to pixels, giving 22 px at density 2.0.
        paint.setTextSize(convertToPixels(context, 11));

        Rect textRect = new Rect();
        paint.getTextBounds(_text, 0, _text.length(), textRect);

        final Canvas canvas = new Canvas(scaledBitmap);

        // Text at least as wide as half the canvas minus 8 px drops to 7dp. On a 48 px wide
        // canvas, any text measuring 16 px or more is shrunk.
        if (textRect.width() >= (canvas.getWidth() / 2) - 8)
            paint.setTextSize(convertToPixels(context, 7));

        // Centred on a point 16 px right of the middle, with its baseline 36 px above the bottom.
        // These offsets are raw pixels and are not scaled by density.
        canvas.drawText(_text, (canvas.getWidth() / 2) + 16, (canvas.getHeight() - 36), paint);


        return scaledBitmap;
    }

    /**
     * Converting dp to pixel
     */
    public static int convertToPixels(Context context, int nDP) {
        final float conversionScale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 11dp at density 2.75 gives 30.25
        // + 0.5 = 30.75, hence 30.
        return (int) ((nDP * conversionScale) + 0.5f);
    }

    public MarkerOptions createCustomMarker(double lat, double lng, int typeMarker, float densityBitmap, Object object, String title, String subTitle, String description, String text){

        int drawableInt = 0;



        this.mObject = object;
        this.mTitle = title;
        // A null subtitle is stored as an empty string, so getDuration returns text even before
        // setDuration is called.
        this.mDuration = subTitle == null ? "" : subTitle;
        this.mDescription = description;
        this.mTypeMarker = typeMarker;

        MarkerOptions markerOptions = new MarkerOptions().position(
                new LatLng(lat, lng));

        // Types 10 to 13 require object to be a Partner and type 4 a Step, otherwise the cast
        // throws ClassCastException. Partners get a check-point icon, checked or unchecked, only
        // when getContainsCheckPoint() is true.
        switch(typeMarker){

            case 10:
                Partner partner10 = (Partner) object;
                if(partner10.getContainsCheckPoint()){
                    if(partner10.isChecked()) {
                        drawableInt = R.drawable.parceiro_alojamento_check_point_biggest_checked;
                    }else{
                        drawableInt = R.drawable.parceiro_alojamento_check_point_biggest;
                    }
                }else{
                    drawableInt = R.drawable.parceiro_alojamento_point_bigest;
                }
                break;

            case 11:
                Partner partner11 = (Partner) object;
                if(partner11.getContainsCheckPoint()){
                    if(partner11.isChecked()) {
                        drawableInt = R.drawable.parceiro_viagem_check_point_biggest_checked;
                    }else{
                        drawableInt = R.drawable.parceiro_viagem_check_point_biggest;
                    }
                }else{
                    drawableInt = R.drawable.parceiro_viagem_point_bigest;
                }
                break;
            case 12:
                Partner partner12 = (Partner) object;
                if(partner12.getContainsCheckPoint()){
                    if(partner12.isChecked()) {
                        drawableInt = R.drawable.parceiro_alimentacao_check_point_biggest_checked;
                    }else{
                        drawableInt = R.drawable.parceiro_alimentacao_check_point_biggest;
                    }
                }else{
                    drawableInt = R.drawable.parceiro_alimentacao_point_bigest;
                }
                break;

            case 13:
                Partner partner13 = (Partner) object;
                if(partner13.getContainsCheckPoint()){
                    if(partner13.isChecked()) {
                        drawableInt = R.drawable.parceiro_actividades_check_point_biggest_checked;
                    }else{
                        drawableInt = R.drawable.parceiro_actividades_check_point_biggest;
                    }
                }else{
                    drawableInt = R.drawable.parceiro_actividades_point_bigest;
                }
                break;


            case 4:

                Step step = (Step) object;

                if(step.getChecked()) {
                    drawableInt = R.drawable.etapa_checked_biggest;
                    // A non-zero getCenterId() swaps in the com_centro variant of the checked or
                    // unchecked icon.
                    if (step.getCenterId() != 0)
                        drawableInt = R.drawable.etapa_checked_biggest_com_centro;
                }else {
                    drawableInt = R.drawable.etapa_un_checked_biggest;
                    if (step.getCenterId() != 0)
                        drawableInt = R.drawable.etapa_un_checked_biggest_com_centro;
                }

                break;


        }//fim switch


        // Null text becomes empty, so writeTextOnDrawable never measures or draws null.
        String newText = "";
        if(text != null)
            newText = text;

        Bitmap b  =  writeTextOnDrawable(mContext,
                drawableInt, newText, densityBitmap);
            markerOptions.icon(BitmapDescriptorFactory
                    .fromBitmap(b));


        return markerOptions;
    }

    public int getTypeMarker() {
        return mTypeMarker;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public String getDuration() {
        return mDuration == null ? "" : mDuration;
    }

    public void setDuration(String duration) {
        this.mDuration = duration;
    }

    public Object getObject() {
        return mObject;
    }
}
