/*
 * Runs one activity from the command line, with the choice made by system properties. It
 * optionally logs in first and clicks views by id name, then prints the visible text and the next
 * started intent, and writes a PNG of the window. Steps run in a fixed order: login, build the
 * intent, start the activity and run its services, settle, do each click with its own settle, then
 * capture. NATIVE graphics mode is set so that drawing the decor view into a Bitmap renders real
 * pixels.
 */
package com.priravex.twomonth.aybox;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README): runs one activity of the app against the backend stand-in,
 * prints the screen's visible texts and writes a screenshot. Settings (system properties):
 * start.activity (class name under the app package, default activity.MainActivity),
 * start.extras (k=v,k=int:5), start.login (telephone/password), start.clicks (view id names),
 * start.screenshot (default target/screen.png).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {

    @Test
    public void run() throws Exception {
        // Only a value containing '/' logs in, and "a/b" gives telephone a and password b. split
        // drops trailing empty strings, so "a/" yields one element and index 1 throws.
        String login = System.getProperty("start.login", "");
        if (login.contains("/")) {
            login(login.split("/")[0], login.split("/")[1]);
        }
        // The name is relative to the app package, for example activity.MainActivity. An unknown
        // name throws ClassNotFoundException, and a non-Activity class makes asSubclass throw
        // ClassCastException.
        Class<? extends Activity> type = Class.forName("com.priravex.twomonth.aybox."
                + System.getProperty("start.activity", "activity.MainActivity")).asSubclass(Activity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Entries are split on commas, and any entry without '=' is skipped. The key ends at the
        // first '=', so "k=a=b" puts "a=b". "n=int:5" puts the int 5, and a non-number after
        // "int:" throws NumberFormatException.
        for (String extra : System.getProperty("start.extras", "").split(",")) {
            if (extra.contains("=")) {
                String key = extra.substring(0, extra.indexOf('='));
                String value = extra.substring(extra.indexOf('=') + 1);
                if (value.startsWith("int:")) {
                    intent.putExtra(key, Integer.parseInt(value.substring(4)));
                } else {
                    intent.putExtra(key, value);
                }
            }
        }
        Activity activity = start(type, intent);
        // Services started by the activity run before settling, so login and data replies have
        // time to land.
        runStartedServices();
        settle(3000);
        // An unset property splits to one empty string, which the isEmpty check skips.
        for (String click : System.getProperty("start.clicks", "").split(",")) {
            if (!click.isEmpty()) {
                // Each name is resolved as an id resource in the app's package. Names that resolve
                // to no view are printed as not found and skipped.
                View view = activity.findViewById(activity.getResources().getIdentifier(click, "id", activity.getPackageName()));
                System.out.println("== click " + click + (view == null ? " (not found)" : ""));
                if (view != null) {
                    view.performClick();
                    settle(2000);
                }
            }
        }
        // peekNextStartedActivity leaves the intent queued, so printing it changes nothing for
        // later reads.
        Intent next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        System.out.println("== " + type.getSimpleName() + " shows:\n" + text(activity));
        if (next != null) {
            System.out.println("== started: " + next.getComponent() + " " + next.getExtras());
        }
        View root = activity.getWindow().getDecorView();
        // Math.max(1, …) keeps the bitmap at least 1×1 when the decor view reports zero size,
        // because createBitmap rejects zero dimensions.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String file = System.getProperty("start.screenshot", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file);
    }
}
