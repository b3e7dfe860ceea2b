/*
 * Reads the packaged 2048/index.html asset as text. It checks that the page defines the
 * window.game object with the adLoaded and externalUndo functions the app evaluates, and that it
 * calls every bridge method.
 */
package com.sydezo.pokemons2048;

import static org.junit.Assert.assertTrue;

import android.webkit.JavascriptInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class GamePageTest {

    @Test
    public void pageDefinesWhatTheAppRunsAndCallsEveryBridgeMethod() throws Exception {
        String page;
        // The page is read from the app's packaged assets, which Robolectric makes available to
        // the test application.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("2048/index.html")) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page.contains("window.game = {"));
        assertTrue(page.contains("adLoaded: function"));
        assertTrue(page.contains("externalUndo: function"));
        // Reflection keeps this check in step with the bridge. A newly annotated method fails the
        // test, with its name as the message, until the page calls it as "Android.name(".
        for (Method method : AndroidBridge.class.getDeclaredMethods()) {
            if (method.isAnnotationPresent(JavascriptInterface.class)) {
                assertTrue(method.getName(), page.contains("Android." + method.getName() + "("));
            }
        }
    }
}
