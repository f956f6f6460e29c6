/*
 * Base for the Robolectric tests. Before each test it resets the PreferenceFactory singleton by
 * reflection, so that getInstance builds a new one on this test's Application. It also turns
 * MyApplication.enable off and keeps the app and prefs for subclasses. The helpers run queued
 * main-looper work, take the next started activity or service intent, and search a view tree for a
 * text.
 */
package com.fennoro.lock.lib;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennoro.lock.lib.pref.PreferenceFactory;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Each test starts on a new Application; the app's singletons are dropped so that they take it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    protected PreferenceFactory prefs;

    @Before
    public void newApp() throws Exception {
        // Without this the singleton would keep the previous test's Application and its stored
        // values.
        Field instance = PreferenceFactory.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        MyApplication.enable = false;
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceFactory.getInstance(app);
    }

    /**
     * Broadcasts and posted work only run once this drains the main looper.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected Intent nextService() {
        return shadowOf(app).getNextStartedService();
    }

    /** The first view under root that shows this text. */
    protected static View withText(View root, CharSequence text) {
        // Depth-first in child order, so the first match wins. Texts are compared as plain
        // strings, so styling is ignored. Null when nothing matches.
        if (root instanceof TextView && text.toString().equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
