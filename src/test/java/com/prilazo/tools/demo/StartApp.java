/*
 * Launches the app's launcher activity under Robolectric, starting the stub server only when the
 * server property is unset or empty, then walks the visible view tree, prints every non-empty text
 * and fails if there is none.
 */
package com.prilazo.tools.demo;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilazo.iframe.net.XApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/**
 * The app in its host: starts the launcher activity against the server that zufang.server names
 * (the stand-in server when unset) and prints the texts the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Unset and empty both lead here; start() then sets the property itself.
        if (System.getProperty(XApi.SERVER_PROPERTY, "").isEmpty()) {
            StubServer.start();
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        View root = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(android.app.Activity.class), launch).setup().get().getWindow().getDecorView();
        // The condition is always true, so this runs the main looper once, letting posted work and
        // replies settle before the texts are read.
        StubServer.await(() -> true);
        StringBuilder shown = new StringBuilder();
        texts(root, shown);
        System.out.println(launch.getComponent().getShortClassName() + " shows:" + shown);
        assertTrue(shown.length() > 0);
    }

    private static void texts(View view, StringBuilder out) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
