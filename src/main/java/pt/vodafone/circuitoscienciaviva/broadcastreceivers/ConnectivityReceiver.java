package pt.vodafone.circuitoscienciaviva.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its listener, on each connectivity change it receives, whether the device is connected
 * and the type of the active network (a ConnectivityManager.TYPE_ value, -1 when there is none).
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    private final OnConnectivityListener mOnConnectivityListener;

    public ConnectivityReceiver(OnConnectivityListener onConnectivityListener) {
        mOnConnectivityListener = onConnectivityListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null && networkInfo.isConnected();
        mOnConnectivityListener.onConnectionChanged(isConnected, networkInfo != null ? networkInfo.getType() : -1);
    }

    public interface OnConnectivityListener {
        void onConnectionChanged(boolean isConnected, int typeConnectivity);
    }
}
