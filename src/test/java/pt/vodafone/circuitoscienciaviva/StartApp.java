package pt.vodafone.circuitoscienciaviva;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

/**
 * The README's start command, not a test: {@code mvn -q test -Dtest=StartApp}. It plays the host: starts the backend
 * stand-in on a free loopback port, points the app at it with {@code backend.url}, launches the manifest's launcher
 * activity with the launcher intent, starts each activity that one starts in turn, waits until the last one has its
 * data (no loading indicator shown, every shown image drawn), then prints that screen's visible texts and writes a
 * PNG of it to target/first-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start();
        System.setProperty("backend.url", backend.baseUrl());
        try {
            Context context = RuntimeEnvironment.getApplication();
            // ACTION_MAIN with CATEGORY_LAUNCHER, resolved from the manifest to its activity as a launcher does.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity activity = null;
            while (intent != null) {
                Class<? extends Activity> screenClass =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(screenClass, intent).setup().get();
                intent = shadowOf(activity).getNextStartedActivity();
            }
            View screen = activity.getWindow().getDecorView();
            waitForData(screen);

            System.out.println("Started " + activity.getClass().getName()
                    + " against the backend at " + backend.baseUrl());
            System.out.println("The screen shows:");
            for (String text : visibleTexts(screen, new ArrayList<>())) {
                System.out.println("  " + text);
            }
            File png = new File("target/first-screen.png");
            writePng(screen, png);
            System.out.println("Wrote " + png.getPath() + " (" + screen.getWidth() + "x" + screen.getHeight() + ")");
        } finally {
            System.clearProperty("backend.url");
            backend.stop();
        }
    }

    /**
     * Runs the main looper, where the network answers and the images arrive, until the screen has its data; the
     * clock moves on with it, as a device's does (Picasso hands its images over in timed batches).
     */
    private static void waitForData(View screen) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        View waiting;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            waiting = waitingView(screen);
            if (waiting == null) {
                // Lets the images fade in as they do on a device.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        throw new IllegalStateException("the first screen did not get its data in time: still waiting for " + waiting);
    }

    /** A shown loading indicator or a shown image without a picture, or null when there is none. */
    private static View waitingView(View view) {
        if (!isVisible(view)) {
            return null;
        }
        if (view instanceof ProgressBar || (view instanceof ImageView && ((ImageView) view).getDrawable() == null)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View waiting = waitingView(((ViewGroup) view).getChildAt(i));
                if (waiting != null) {
                    return waiting;
                }
            }
        }
        return null;
    }

    private static List<String> visibleTexts(View view, List<String> texts) {
        if (!isVisible(view)) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    /** Shown and at least partly inside the window (a pager's other pages are not). */
    private static boolean isVisible(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    private static void writePng(View screen, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
