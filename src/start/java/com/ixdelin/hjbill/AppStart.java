/*
 * Drives the installed app from its launcher intent under Robolectric, with the main looper paused
 * so every step must be run by hand. start() shows each activity as it is reached, moves the
 * looper clock four seconds so the splash screen's delayed work starts the next screen, then fills
 * the phone number from the server's state and requests a code. It polls the server until a code
 * is recorded, enters it, and polls again for the activity that login starts. show() builds and
 * resumes each activity from its intent's component class, and collectText() prints the text it
 * finds in that activity's visible views.
 */
package com.ixdelin.hjbill;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdelin.billserver.BillServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start on its host here: starts the bill server stand-in (which points the app at
 * itself), launches the manifest's launcher activity as Android does, follows the screens it opens
 * (splash, then login: an SMS code is asked for and used) and prints what each one shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        BillServer server = BillServer.shared();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = show(launch);
        // Moving the looper clock runs the splash screen's delayed posts, so
        // getNextStartedActivity on the next line has an intent to return.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        screen = show(shadowOf(screen).getNextStartedActivity());

        String mobile = server.state().mobile;
        ((TextView) screen.findViewById(R.id.et_phone)).setText(mobile);
        screen.findViewById(R.id.tv_get_code).performClick();
        // The code request finishes off the main thread, so this polls up to 500 times at 20 ms,
        // about ten seconds, idling the looper on each pass so posted callbacks run.
        for (int i = 0; i < 500 && server.lastCodeFor(mobile) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) screen.findViewById(R.id.et_code)).setText(server.lastCodeFor(mobile));
        screen.findViewById(R.id.sb_login).performClick();
        Intent next = null;
        // The same bounded poll, this time for the intent that login starts.
        for (int i = 0; i < 500 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(screen).getNextStartedActivity();
            Thread.sleep(20);
        }
        show(next);
    }

    private static Activity show(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible; the idle then
        // flushes posted work before the text is read.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder text = new StringBuilder();
        collectText(activity.getWindow().getDecorView(), text);
        System.out.println("screen: " + type.getSimpleName() + " shows:" + text);
        return activity;
    }

    private static void collectText(View view, StringBuilder text) {
        // A hidden or gone view is skipped together with all its children, so only text a user
        // could see is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            text.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
