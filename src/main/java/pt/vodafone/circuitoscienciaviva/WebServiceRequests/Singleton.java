package pt.vodafone.circuitoscienciaviva.WebServiceRequests;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.GlobalData;

/**
 * The app's Application: holds the application context, the global data, the login flag, the
 * Volley queues and Picasso. The manifest names it, so it is set up before any screen starts.
 */
public class Singleton extends Application {

    /**
     * Java system property with the backend base (scheme, host and port, e.g.
     * "http://127.0.0.1:45678"). When set, every request of the Volley queues goes to it instead of
     * the scheme, host and port written in its URL.
     */
    private static final String BACKEND_URL_PROPERTY = "backend.url";

    private static volatile Singleton mInstance;
    private static Picasso mPicasso;
    private static String mActivityNameRegister = "";

    private GlobalData mGlobalData;
    private RequestQueue mRequestQueue;
    private RequestQueue mMapsRequestQueue;
    private boolean mIsUserLoggedIn;

    @Override
    public void onCreate() {
        super.onCreate();
        mGlobalData = new GlobalData();
        // Picasso accepts one singleton per process, and a process may create more than one
        // Application (tests), so it is built and installed only once.
        synchronized (Singleton.class) {
            if (mPicasso == null) {
                mPicasso = new Picasso.Builder(this).build();
                Picasso.setSingletonInstance(mPicasso);
            }
        }
        mInstance = this;
    }

    public static Singleton getInstance() {
        return mInstance;
    }

    public static String getActivityNameRegister() {
        return mActivityNameRegister;
    }

    public Context getContext() {
        return this;
    }

    public GlobalData getGlobalData() {
        return mGlobalData;
    }

    public synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this, new HurlStack(new BackendUrlRewriter()));
        }
        return mRequestQueue;
    }

    public synchronized RequestQueue getMapsRequestQueue() {
        if (mMapsRequestQueue == null) {
            mMapsRequestQueue = Volley.newRequestQueue(this, new HurlStack(new BackendUrlRewriter()));
        }
        return mMapsRequestQueue;
    }

    public Picasso getPicasso() {
        return mPicasso;
    }

    public boolean isUserLoggedIn() {
        return mIsUserLoggedIn;
    }

    public void setIsUserLoggedIn(boolean isUserLoggedIn) {
        mIsUserLoggedIn = isUserLoggedIn;
    }

    /**
     * Replaces the scheme, host and port of each URL with the backend base when the property is
     * set; path, query and fragment are kept. Unset, the URL stands as written.
     */
    private static class BackendUrlRewriter implements HurlStack.UrlRewriter {

        @Override
        public String rewriteUrl(String originalUrl) {
            String backendUrl = System.getProperty(BACKEND_URL_PROPERTY);
            if (backendUrl == null || backendUrl.isEmpty()) {
                return originalUrl;
            }
            int schemeEnd = originalUrl.indexOf("://");
            if (schemeEnd < 0) {
                return originalUrl;
            }
            int pathStart = schemeEnd + 3;
            while (pathStart < originalUrl.length() && "/?#".indexOf(originalUrl.charAt(pathStart)) < 0) {
                pathStart++;
            }
            while (backendUrl.endsWith("/")) {
                backendUrl = backendUrl.substring(0, backendUrl.length() - 1);
            }
            return backendUrl + originalUrl.substring(pathStart);
        }
    }
}
