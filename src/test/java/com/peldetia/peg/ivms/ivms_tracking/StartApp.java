package com.peldetia.peg.ivms.ivms_tracking;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the program: the server stand-in, then the launcher screen under Robolectric as a device would
 * (phone-state permission granted as a user would). Follows the screens the app starts and prints where it
 * settles. Run it with: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Host.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity screen = Host.launch(SplashActivity.class);
        for (int i = 0; i < 5; i++) {
            final Intent[] next = new Intent[1];
            try {
                Host.waitUntil("the next screen", () -> Host.dialog() != null
                        || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            } catch (AssertionError settled) {
                break;
            }
            if (next[0] == null) {
                break;
            }
            screen = Host.launch(next[0]);
        }
        System.out.println("== Screen reached: " + screen.getClass().getSimpleName());
        System.out.print(Host.texts(screen));
        Dialog dialog = Host.dialog();
        if (dialog != null) {
            System.out.println("== Dialog:");
            System.out.print(Host.texts(dialog.getWindow().getDecorView()));
        }
    }
}
