/*
 * Shared JUnit base for Robolectric tests of the app against a local HTTP server. Before each test
 * it starts the server from a JSON data file and routes plain-HTTP traffic to it through the JVM
 * proxy properties. It also clears the static login state and the cached database helper. After
 * each test it destroys every activity it started and stops the server and any relay. The helpers
 * drive the main looper in 20 ms steps between real sleeps, so background threads and the
 * callbacks they post both get to run.
 */
package com.priravex.twomonth.aybox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priravex.twomonth.aybox.db.DBManager;
import com.priravex.twomonth.aybox.service.AyboxService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.UnaryOperator;

import backend.BackendServer;

/** Starts a fresh backend stand-in for each test and points the app's URLs at it through the JVM proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Started afresh for each test on a free port; subclasses may read its address.
     */
    protected HttpServer server;
    /**
     * Set only when a test calls relay; stopBackend checks it for null.
     */
    private HttpServer relay;
    /**
     * Every activity built through start, so stopBackend can tear each one down.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startBackend() {
        // Port 0 lets the OS pick a free port, which is then read back for the proxy setting.
        server = BackendServer.start(0, "stubs/server/data.json");
        // Every plain-HTTP request, whatever its host, is sent to this server as a proxy request,
        // so the app's fixed URLs reach it unchanged.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // Static fields outlive a single test in the same JVM, so each test starts logged out.
        AyboxService.isLogin = false;
        AyboxService.passport = null;
        AyboxService.telephone = null;
        try {
            // Clears DBManager's static helper so the next use builds one afresh rather than
            // reusing one from an earlier test.
            Field helper = DBManager.class.getDeclaredField("myDBHelper");
            helper.setAccessible(true);
            helper.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void stopBackend() {
        // Pause, stop and destroy in lifecycle order, so fragments run onDestroyView and leave the
        // default EventBus.
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        server.stop(0);
        if (relay != null) {
            relay.stop(0);
        }
    }

    /**
     * Puts a relay between the app and the backend: it keeps each request until open is counted
     * down, then hands on the backend's reply, a JSON one as edit leaves it.
     */
    protected void relay(CountDownLatch open, UnaryOperator<String> edit) {
        // Called after startBackend, since it forwards to server and overrides the proxy port that
        // startBackend set.
        try {
            relay = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // A cached pool lets several requests wait on the latch at once instead of queuing behind
        // one dispatcher thread.
        relay.setExecutor(Executors.newCachedThreadPool());
        relay.createContext("/", exchange -> {
            try {
                // An interrupt restores the flag and lets the request through without further
                // waiting.
                open.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // A proxy request carries the absolute URL, so it can be reopened as-is and sent
            // through the backend server acting as proxy.
            HttpURLConnection backend = (HttpURLConnection) exchange.getRequestURI().toURL()
                    .openConnection(new Proxy(Proxy.Type.HTTP, server.getAddress()));
            int status = backend.getResponseCode();
            byte[] body;
            // Replies of 400 and above have their body on the error stream, so both kinds are read
            // in full.
            try (InputStream in = status < 400 ? backend.getInputStream() : backend.getErrorStream()) {
                body = in.readAllBytes();
            }
            // String.valueOf turns a missing content type into "null", which contains no "json",
            // so such bodies pass through untouched.
            if (String.valueOf(backend.getContentType()).contains("json")) {
                body = edit.apply(new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", backend.getContentType());
            // The body has been read and edited in full, so its exact length goes in the header.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        relay.start();
        // Repoints the app's traffic from the backend to the relay; later requests take this
        // route.
        System.setProperty("http.proxyPort", String.valueOf(relay.getAddress().getPort()));
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start, resume and visible before the looper
        // is idled.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Runs the main looper, letting background network work finish, until the condition holds (10 s at most). */
    protected static boolean waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                idle();
                if (condition.call()) {
                    return true;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return false;
    }

    protected static void idle() {
        // Advances the main looper's clock by 20 ms, running whatever falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }

    /** Lets pending network work settle for the given time. */
    protected static void settle(long millis) {
        // An interrupt ends the wait early instead of failing the test.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Does the host's part of startService: runs every service the app asked for. */
    protected static void runStartedServices() {
        Intent intent;
        // Drains the queue of requested services; a service started during this loop is picked up
        // in the same call.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends android.app.Service> type = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(android.app.Service.class);
                // Creates the service and delivers one start with flags 0 and start id 1, so
                // AyboxService's onStartCommand runs synchronously here.
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in as the user would: the credentials broadcast, then the service it starts. */
    protected static void login(String telephone, String password) {
        // The package restriction keeps the broadcast to the app's own receivers, which read the
        // credentials from the msg string array.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.priravex.twomonth.aybox.LOGIN")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("msg", new String[]{telephone, password}));
        idle();
        runStartedServices();
        // The result is ignored, so a rejected login returns after the 10 s timeout with isLogin
        // still false.
        waitFor(() -> AyboxService.isLogin);
    }

    /** The activity the app asked to start last, or null; forgets the earlier ones. */
    protected static Intent started() {
        // Reading the queue empties it, so a later call sees only newer starts.
        Intent last = null;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            last = next;
        }
        return last;
    }

    protected static String startedClass() {
        Intent intent = started();
        // The short name is relative to the app package, for example ".activity.Search2Activity".
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    /** Lays a list out on a phone-sized area and taps one of its rows. */
    protected static void clickRow(android.support.v7.widget.RecyclerView list, int position) {
        // Without a measure and layout pass the list has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** The state a finished login leaves, for screens whose test is not about logging in. */
    protected static void loggedIn() {
        // Sets the static fields directly, with no network or database involved.
        AyboxService.isLogin = true;
        AyboxService.passport = "10001";
        AyboxService.telephone = "13800000000";
    }

    /** The texts of every shown TextView, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    protected static String text(Activity activity) {
        return String.join("\n", texts(activity.getWindow().getDecorView()));
    }

    private static void collect(View view, List<String> out) {
        // A view that is not shown cuts off its whole subtree, including children that are
        // themselves visible.
        if (!view.isShown()) {
            return;
        }
        // TextViews with empty text add nothing, so blank labels leave no gaps.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
