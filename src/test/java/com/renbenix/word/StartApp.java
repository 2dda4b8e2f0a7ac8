/*
 * Robolectric driver that starts MainActivity for a user and book taken from system properties. It
 * taps the views named in "tap", then prints the visible labelled text and the latest toast.
 * Finally it saves a PNG of the screen.
 */
package com.renbenix.word;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbenix.word.activity.MainActivity;
import com.renbenix.word.pref.AccountPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/** Starts the app as the README says. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The properties user, book and tap choose the account, the book stored under
        // "SelectBookID" plus the user id, and a comma-separated list of view id names.
        String user = System.getProperty("user", "1");
        AccountPref.putString(RuntimeEnvironment.getApplication(), "userId", user);
        AccountPref.putString(RuntimeEnvironment.getApplication(), "SelectBookID" + user, System.getProperty("book", "cet4"));
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        // Three seconds of looper time lets the first server answers arrive and be applied.
        idle(3000);
        for (String id : System.getProperty("tap", "").split(",")) {
            // An empty property splits into one empty name, which is skipped.
            if (id.isEmpty())
                continue;
            // Ids are resolved by resource name, so "rl_home_start" names R.id.rl_home_start.
            activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName())).performClick();
            idle(3000);
            System.out.println("tapped " + id + ", toast: " + ShadowToast.getTextOfLatestToast() + ", started: " + shadowOf(activity).getNextStartedActivity());
        }
        View root = activity.getWindow().getDecorView();
        print(root);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screen.png"));
    }

    /** Runs the main looper for ms, letting the server's answers arrive. */
    public static void idle(long ms) throws InterruptedException {
        // Robolectric runs posted main-thread work only when the looper is idled; the 10 ms sleeps
        // give network threads time to post their callbacks.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(10))
            shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(View view) {
        // Only shown TextViews with an id are printed, each named by its resource entry, such as
        // "tv_home_name".
        if (view instanceof TextView && view.isShown() && view.getId() != View.NO_ID)
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": " + ((TextView) view).getText());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            print(((ViewGroup) view).getChildAt(i));
    }
}
