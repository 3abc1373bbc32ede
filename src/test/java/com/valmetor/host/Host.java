package com.valmetor.host;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubs.server.Backend;

/**
 * What the tests and the start share besides robolectric.properties: the backend stand-in on a free
 * loopback port, to which the app's hosts point (system property valmetor.backend, read when the host
 * constants load), a wait that lets the main looper run while network replies come in, and a text
 * dump of a screen.
 */
public final class Host {
    private static Backend backend;

    private Host() {
    }

    public static synchronized Backend backend() {
        if (backend == null) {
            try {
                backend = Backend.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("valmetor.backend", backend.url());
        }
        return backend;
    }

    /**
     * Between tests: lets the backend's last answers to the test before reach the main looper, which
     * is then cleared, so none lands on that test's screens while the next test's app is starting.
     */
    static void settle() {
        if (backend != null) {
            try {
                backend.awaitQuiet(200, 3000);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * ARouter starts itself once per JVM and keeps the Application of the test that did; this points
     * it at the current test's Application, so routed screens start where the test sees them.
     */
    public static void router() {
        try {
            java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, org.robolectric.RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Volley.newRequestQueue cannot load on the JVM (its pre-API 9 branch names the legacy Apache
     * HttpClient, which Android carries and the test class path does not); this gives the app
     * (IKJApp.getRequestQueue) the queue Volley builds on every later Android: a disk cache and
     * HurlStack.
     */
    public static void volley() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        com.android.volley.RequestQueue queue = new com.android.volley.RequestQueue(
                new com.android.volley.toolbox.DiskBasedCache(new java.io.File(app.getCacheDir(), "volley")),
                new com.android.volley.toolbox.BasicNetwork(new com.android.volley.toolbox.HurlStack()));
        queue.start();
        try {
            java.lang.reflect.Field field = app.getClass().getDeclaredField("requestQueue");
            field.setAccessible(true);
            field.set(app, queue);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The visible texts (and hints of empty fields) under a view, one per line. */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    public static String text(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence s = ((TextView) view).getText();
            if (s.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
                s = "[" + ((EditText) view).getHint() + "]";
            }
            if (s.length() > 0) {
                out.append(s).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Lets a test see an app exit (System.exit) as an exception instead of the JVM ending. */
    public static final class ExitTrap extends SecurityManager {
        @Override
        public void checkPermission(java.security.Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            throw new Exited(status);
        }
    }

    public static final class Exited extends SecurityException {
        public final int status;

        Exited(int status) {
            super("exit " + status);
            this.status = status;
        }
    }
}
