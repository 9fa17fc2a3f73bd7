package com.google.android.gms.common.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' GoogleApiClient, as the app's BaseActivity builds it:
 * Builder(Context).addApi(..).useDefaultAccount().enableAutoManage(activity, listener)
 * .addConnectionCallbacks(..).build(). An auto-managed client connects when its activity starts
 * (ConnectionCallbacks.onConnected(null) is posted to the main looper) and disconnects when it
 * stops. It never fails, so OnConnectionFailedListener is never called.
 */
public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult connectionResult);
    }

    public static final class Builder {

        private final Context mContext;
        private final List<ConnectionCallbacks> mConnectionCallbacks = new ArrayList<>();
        private FragmentActivity mAutoManageActivity;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * The api is ignored in this stub, unlike Play services, where only APIs added this way
         * can be used through the client.
         */
        public Builder addApi(Api api) {
            return this;
        }

        public Builder useDefaultAccount() {
            return this;
        }

        /**
         * The listener is dropped here, so no failure ever reaches it. The real client calls it
         * when a connection failure cannot be resolved.
         */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            mAutoManageActivity = activity;
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mConnectionCallbacks.add(callbacks);
            return this;
        }

        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient(mContext, mConnectionCallbacks);
            if (mAutoManageActivity != null) {
                client.autoManage(mAutoManageActivity);
            }
            return client;
        }
    }

    private final Context mContext;
    private final List<ConnectionCallbacks> mConnectionCallbacks;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mConnected;

    private GoogleApiClient(Context context, List<ConnectionCallbacks> connectionCallbacks) {
        mContext = context;
        mConnectionCallbacks = new ArrayList<>(connectionCallbacks);
    }

    public Context getContext() {
        return mContext;
    }

    private void autoManage(final FragmentActivity activity) {
        activity.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity a) {
                connect();
            }

            @Override
            public void onActivityStopped(Activity a) {
                // Stopping only clears the flag, so a still-queued onConnected is skipped. The
                // real auto-managed client disconnects at this point.
                mConnected = false;
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                activity.unregisterActivityLifecycleCallbacks(this);
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }

    private void connect() {
        mConnected = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mConnected) {
                    return;
                }
                for (ConnectionCallbacks callbacks : mConnectionCallbacks) {
                    callbacks.onConnected(null);
                }
            }
        });
    }
}
