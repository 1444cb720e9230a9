package com.ai.dailycash;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.ApiServer;

/**
 * Runs the app as its host would: the stubs/ API server on the port the remote config names,
 * activities set up from the intents the app starts, the main looper idled until answers arrive.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ApiServer server;

    /** What answers in the API server's place, once a test has put it there. */
    private HttpServer answering;

    /** The controller of the activity set up last, to pause and resume it as the user would. */
    protected static ActivityController<? extends Activity> controller;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(ApiServer.PORT);
        // A device has decoders for the app's sounds; Robolectric needs to be told of them.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void stopServer() {
        server.stop();
        if (answering != null) {
            answering.stop(0);
        }
    }

    /** Puts in the API server's place a server that answers every request with the given status and body. */
    protected void serverAnswers(int status, String body) throws IOException {
        stopServer();
        answering = HttpServer.create(new InetSocketAddress("localhost", ApiServer.PORT), 0);
        answering.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        answering.start();
    }

    /** Runs the main looper, frames included, for at most ten seconds, until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** Runs the main looper for half a second, time enough for an answer that changes nothing. */
    protected static void runAWhile() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Waits for the next intent the app starts. */
    protected static Intent nextStarted() {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Sets up the activity that the app starts next, as the system would. */
    protected static <T extends Activity> T next() throws ClassNotFoundException {
        return start(nextStarted());
    }

    /** The launcher activity, as the home screen starts it. */
    protected static Activity launch() throws ClassNotFoundException {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> started = Robolectric.buildActivity(type, intent).setup();
        controller = started;
        return started.get();
    }

    /** Signs in through the splash and login screens as the given Facebook account; ends on the main screen. */
    protected static MainActivity signIn(String facebookAccount) throws ClassNotFoundException {
        System.setProperty("facebook.account", facebookAccount);
        launch();
        FBLoginActivity login = next();
        click(login, R.id.btn_fb_login);
        return next();
    }

    /** The text of the congratulation dialog shown last. */
    protected static String congratulation() {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            TextView points = ShadowDialog.getShownDialogs().get(i).findViewById(R.id.tvPoints);
            if (points != null) {
                return points.getText().toString();
            }
        }
        return null;
    }

    /** The message of the alert shown last, progress dialogs aside. */
    protected static String alertMessage() {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            TextView message = dialog.findViewById(android.R.id.message);
            if (message != null && !(dialog instanceof ProgressDialog)) {
                return message.getText().toString();
            }
        }
        return null;
    }

    /** The title of the app's alert shown last, progress dialogs aside. */
    protected static String alertTitle() {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (dialog instanceof android.app.AlertDialog && !(dialog instanceof ProgressDialog)) {
                return String.valueOf(shadowOf((android.app.AlertDialog) dialog).getTitle());
            }
        }
        return null;
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }
}
