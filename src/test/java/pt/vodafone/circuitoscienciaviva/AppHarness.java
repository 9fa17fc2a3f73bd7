package pt.vodafone.circuitoscienciaviva;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListView;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import backend.BackendServer;
import pt.vodafone.circuitoscienciaviva.businessmanager.UserDataBusiness;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.User;

/**
 * Base of the app's tests: each test gets the backend stand-in on a free loopback port, the app pointed at it
 * through the {@code backend.url} setting, and a Wi-Fi network. Robolectric runs the main looper paused, so a test
 * waits with {@link #waitUntil} for the answers that Volley and Picasso post from their threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    protected BackendServer backend;

    @Before
    public void startBackend() {
        backend = BackendServer.start();
        System.setProperty("backend.url", backend.baseUrl());
        setNetwork(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void stopBackend() {
        System.clearProperty("backend.url");
        backend.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The active network: a connected one of the given type, or none with -1. */
    protected static void setNetwork(int type) {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the app's pending answers arrive: runs the main looper for a while. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts, as Android would, the activity that the given one asked for last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", expected " + expected.getName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Logs in through the app's own business class, which stores the user as a login from the screens does. */
    protected static User logIn(String email, String password) {
        AtomicReference<Object> answer = new AtomicReference<>();
        new UserDataBusiness(new UserDataBusiness.UserDataBusinessListener() {
            @Override
            public void callbackUserDataBusiness(User pUser) {
                answer.set(pUser);
            }

            @Override
            public void callbackUserDataErrorBusiness(String pError) {
                answer.set(pError);
            }
        }).loginAsync(email, password, "", "");
        waitUntil(() -> answer.get() != null);
        if (!(answer.get() instanceof User)) {
            fail("login failed: " + answer.get());
        }
        return (User) answer.get();
    }

    /**
     * Like {@link #waitUntil}, but lets the looper clock run too: Picasso hands its images to the main thread
     * after a short delay, which only passes while the clock moves.
     */
    protected static void waitUntilLoaded(BooleanSupplier condition) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** Taps, in a settings screen, the row of the preference with the given key. */
    protected static void clickPreference(PreferenceActivity screen, String key) {
        ListView list = screen.getFragmentManager().findFragmentById(android.R.id.content).getView().findViewById(android.R.id.list);
        waitUntil(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                return;
            }
        }
        fail("no preference " + key);
    }
}
