package com.talbetec.edu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.talbetec.edu.activity.LoginActivity;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps for the app's tests: the stand-in server, waiting for answers, typing and tapping. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer server;

    private final Map<String, Object> replacedRoutes = new HashMap<>();

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start();
        server.reset();
    }

    /** Until the test ends, the stand-in answers the path with an error page, as a broken proxy would. */
    protected void answerWithPage(String path) {
        Map<String, Object> routes = ReflectionHelpers.getField(server, "routes");
        Function<Object, Object> page = request -> "<html><body>502 Bad Gateway</body></html>";
        replacedRoutes.put(path, routes.put(path, page));
    }

    @After
    public void putRoutesBack() {
        Map<String, Object> routes = ReflectionHelpers.getField(server, "routes");
        routes.putAll(replacedRoutes);
    }

    /** Runs the main looper until the condition holds (answers arrive from worker threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the activity to start another one and returns its intent. */
    protected static Intent waitForStart(Activity activity) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Gives requests in flight time to reach the server and their answers time to run. */
    protected static void settle() {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void assertNotSent(String path) {
        settle();
        assertFalse(path + " was sent", server.requests.contains(path));
    }

    /** Logs in through the login screen; the started activity, or null when none started. */
    protected Intent logIn(String account, String password) {
        userInfo().edit().clear().commit();
        LoginActivity login = launch(LoginActivity.class, null);
        type(login, R.id.account_edit, account);
        type(login, R.id.password, password);
        tap(login, R.id.login);
        waitFor(() -> server.requests.contains("/user/login"));
        server.requests.clear();
        settle();
        return shadowOf(login).getNextStartedActivity();
    }

    /** Posts a form to the stand-in server, as a second device would. */
    protected static String post(String path, String form) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL("https://api.example:8899" + path).openConnection();
        conn.setDoOutput(true);
        conn.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("not shown: " + activity.getResources().getResourceEntryName(id), view.isShown());
        view.performClick();
    }

    protected static SharedPreferences userInfo() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }
}
