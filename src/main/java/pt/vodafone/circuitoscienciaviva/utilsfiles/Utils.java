package pt.vodafone.circuitoscienciaviva.utilsfiles;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.ByteArrayOutputStream;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;

public class Utils {

    private static final int TILE_SIZE = 256;

    /**
     * True when a network is connected. On a mobile network it also needs the "use mobile data"
     * setting, which SettingsActivity writes and which is on until the user turns it off.
     */
    public static boolean canRequest() {
        Context context = Singleton.getInstance().getContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return false;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("settings_shared_preferences_key", Context.MODE_PRIVATE);
            return sharedPreferences.getBoolean(context.getString(R.string.settings_application_use_mobile_data_key), true);
        }
        return true;
    }

    /**
     * Decodes the photo file of a file Uri and scales it so its longer side is at most maxSize,
     * keeping its proportions.
     */
    public static Bitmap resizeImage(Uri uri, int maxSize) {
        String path = uri.getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longerSide = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (longerSide / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (Math.max(width, height) <= maxSize) {
            return bitmap;
        }
        float scale = (float) maxSize / Math.max(width, height);
        return Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
    }

    /**
     * Draws four 256-pixel tiles, in the order top left, top right, bottom left, bottom right, into
     * one 512x512 image and returns it compressed in the given format. Missing tiles stay
     * transparent; with no tile at all it returns null.
     */
    public static byte[] mergeBitmaps(Bitmap[] bitmaps, Bitmap.CompressFormat format) {
        Bitmap merged = null;
        Canvas canvas = null;
        for (int i = 0; i < bitmaps.length; i++) {
            if (bitmaps[i] == null) {
                continue;
            }
            if (merged == null) {
                merged = Bitmap.createBitmap(TILE_SIZE * 2, TILE_SIZE * 2, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(merged);
            }
            canvas.drawBitmap(bitmaps[i], (i % 2) * TILE_SIZE, (i / 2) * TILE_SIZE, null);
        }
        if (merged == null) {
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        merged.compress(format, 100, stream);
        return stream.toByteArray();
    }
}
