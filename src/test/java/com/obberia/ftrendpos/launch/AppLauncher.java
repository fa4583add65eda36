/*
 * Runs the app's launcher screen without a device. main hands Session.launch to JUnitCore so that
 * RobolectricTestRunner builds the Android environment, then prints any failures with their traces
 * and exits with 0 or 1. launch starts the StubServer through StandInBackend before any Activity
 * exists, so the app reads that address. It then finds and starts the manifest's launcher
 * Activity, prints its view tree and saves a PNG. If that Activity asked to start another one,
 * that one is built, printed and saved too.
 */
package com.obberia.ftrendpos.launch;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import android.os.Looper;
import com.obberia.ftrendpos.ScreenCheck;
import com.obberia.ftrendpos.StandInBackend;
import com.obberia.ftrendpos.stub.server.StubServer;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the stand-in server from stubs/ on a free port of 127.0.0.1, then the manifest's
 * launcher Activity under Robolectric (the host here), prints the screen's view tree and writes a PNG of it
 * to target/launch/.
 */
public final class AppLauncher {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(Session.class, "launch"));
        for (Failure f : result.getFailures()) {
            System.err.println("launch failed: " + f.getMessage());
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics mode makes View.draw paint real pixels into the Bitmap, which the
     * screenshots depend on.
     */
    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = ScreenCheck.TILL)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        @Test
        public void launch() throws Exception {
            StubServer server = StandInBackend.get();
            System.out.println("stand-in server: 127.0.0.1:" + server.port());
            android.app.Application app = RuntimeEnvironment.getApplication();
            PackageManager pm = app.getPackageManager();
            // Asking the PackageManager for MAIN/LAUNCHER activities in the app's own package
            // finds the launcher from the manifest, not from a fixed class name. The first match
            // is used, and an empty list makes get(0) throw, which fails the run.
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            List<ResolveInfo> found = pm.queryIntentActivities(main, 0);
            System.out.println("application: " + app.getClass().getName() + " package=" + app.getPackageName());
            String cls = found.get(0).activityInfo.name;
            System.out.println("launcher activity: " + cls);
            Class<? extends Activity> activityClass = Class.forName(cls).asSubclass(Activity.class);
            // setup drives the Activity through create, start, resume and visible, as a real
            // launch would.
            ActivityController<? extends Activity> c =
                    Robolectric.buildActivity(activityClass, new Intent(main).setClassName(app, cls)).setup();
            Activity a = c.get();
            // Running the main looper's pending tasks first lets work posted during startup reach
            // the view tree before it is dumped.
            shadowOf(Looper.getMainLooper()).idle();
            View root = a.getWindow().getDecorView().findViewById(android.R.id.content);
            dump(root, 0);
            screenshot(root, "launch.png");
            // on a fresh install the login screen opens the registration screen: show that one too
            Intent next = Shadows.shadowOf(a).getNextStartedActivity();
            if (next != null) {
                System.out.println("--- the launcher started " + next.getComponent().getClassName() + " ---");
                Activity b = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                View broot = b.getWindow().getDecorView().findViewById(android.R.id.content);
                dump(broot, 0);
                screenshot(broot, "launch-next.png");
            }
        }

        private static void screenshot(View root, String name) {
            // A view that was never laid out has zero size, so 320x480 is used to give
            // createBitmap a positive size.
            int w = root.getWidth() > 0 ? root.getWidth() : 320;
            int h = root.getHeight() > 0 ? root.getHeight() : 480;
            Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            // The launch.out system property can move the output directory, and mkdirs creates it
            // on the first run.
            File out = new File(System.getProperty("launch.out", "target/launch"), name);
            out.getParentFile().mkdirs();
            try (FileOutputStream fos = new FileOutputStream(out)) {
                // PNG is lossless, so the quality argument 100 has no effect.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (IOException e) {
                // Rethrowing unchecked turns a failed write into a test failure, so main exits
                // with 1.
                throw new IllegalStateException(e);
            }
            System.out.println("screenshot: " + out + " (" + w + "x" + h + ")");
        }

        /**
         * Prints one line per view, depth first, indented two spaces per level: the class name,
         * the id's resource entry name, the text of TextViews, and "(hidden)" for INVISIBLE or
         * GONE views.
         */
        private static void dump(View v, int depth) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < depth; i++) sb.append("  ");
            sb.append(v.getClass().getSimpleName());
            if (v.getId() != View.NO_ID) {
                try {
                    sb.append(" id=").append(v.getResources().getResourceEntryName(v.getId()));
                } catch (RuntimeException e) {
                    sb.append(" id=0x").append(Integer.toHexString(v.getId()));
                }
            }
            if (v instanceof TextView) sb.append(" text=\"").append(((TextView) v).getText()).append('"');
            sb.append(v.getVisibility() == View.VISIBLE ? "" : " (hidden)");
            System.out.println(sb);
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
            }
        }
    }
}
