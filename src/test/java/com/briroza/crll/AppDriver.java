package com.briroza.crll;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.briroza.crll.config.AppConfig;
import com.briroza.crll.database.DBHelper;
import com.briroza.crll.manager.CityManager;
import com.briroza.crll.moudle.login.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * Drives the app in Robolectric as Android would, against a fresh back-end stand-in on 127.0.0.1.
 * The app's io work runs in place, so that settle() finishes every request a step started.
 */
public final class AppDriver {

    /**
     * Static so the tests can read the running server's data through AppDriver.server.
     */
    public static BackendServer server;

    private AppDriver() {
    }

    /** Starts a fresh stand-in, points the app at it, and clears what the app keeps in statics between runs. */
    public static BackendServer startServer() {
        server = BackendServer.start();
        // Must be set before any screen is launched, so every request goes to this server.
        AppConfig.BASE_URL = server.baseUrl();
        // Requests run on the calling thread, so a step's network work is done when settle()
        // returns.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        // These singletons can keep objects built for an earlier test's application; clearing them
        // makes each test build its own.
        setStatic(DBHelper.class, "INSTACES", null);
        setStatic(CityManager.class, "cityInfoDao", null);
        setStatic(EventBus.class, "defaultInstance", null);
        // ButterKnife's click debounce is a static flag that a posted runnable sets back; a run that
        // ends right after a click would leave it off for every later run of the same sandbox.
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        // Run after cityInfoDao is cleared, so the city data is loaded for this test's
        // application.
        CityManager.getInstance().init(RuntimeEnvironment.getApplication());
        return server;
    }

    public static void stopServer() {
        // Puts the default io scheduler back for tests that do not use this driver.
        RxJavaHooks.reset();
        if (server != null) {
            server.stop();
        }
    }

    /** Runs what the main thread has queued, delayed messages included, a few seconds ahead. */
    public static void settle() {
        // Anything posted more than 3 seconds ahead, such as a long countdown, stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, null);
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() runs create, start, resume and show; settle() then runs what onCreate posted or
        // requested.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Opens the screen that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        // This takes the intent off the started list, so a second call for the same start fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
        }
        // Launched with the started intent, so the new screen sees the same extras.
        return launch(type, next);
    }

    /** Hands a screen's result back to the screen that asked for it. */
    public static void returnResult(Activity from, Activity to) {
        ShadowActivity finished = shadowOf(from);
        ShadowActivity.IntentForResult asked = shadowOf(to).getNextStartedActivityForResult();
        // Delivers the finished screen's result code and data for the request the asking screen
        // made last.
        shadowOf(to).receiveResult(asked.intent, finished.getResultCode(), finished.getResultIntent());
        settle();
    }

    /**
     * Signs in through the login screen as a broker (13800000001 ...) or, with org, as an organisation
     * (13900000001 ...), as a person would; returns the login screen.
     */
    public static LoginActivity login(String account, String password, boolean org) {
        LoginActivity login = launch(LoginActivity.class);
        ((RadioButton) login.findViewById(org ? R.id.rb_agency : R.id.rb_personal)).setChecked(true);
        ((EditText) login.findViewById(R.id.account)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // The role radio button and both fields are set before the click, so the form is read
        // complete.
        login.findViewById(R.id.rl_login_btn).performClick();
        settle();
        return login;
    }

    /** Draws a view into a PNG under target/screens/. */
    public static File screenshot(View view, String name) throws Exception {
        // A view that has not been laid out has no size yet; it is drawn at 720 by 1280.
        int w = view.getWidth() > 0 ? view.getWidth() : 720;
        int h = view.getHeight() > 0 ? view.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File out = new File(dir, name);
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screen: " + out.getAbsolutePath());
        return out;
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field stops setup here instead of leaving stale state behind.
            throw new IllegalStateException(e);
        }
    }
}
