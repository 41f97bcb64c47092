/*
 * A Robolectric test that boots the app from its launcher entry on a 360x640dp xhdpi screen
 * (720x1280 px). It waits until the tab bar has content, then prints the view tree and writes a
 * PNG of the decor view.
 */
package com.belveren.client;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command: does the host's part under Robolectric. Starts the stand-in server, points the app at it,
 * creates the Application and the manifest's launcher activity, prints the screen and writes
 * target/screenshots/start.png. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Touching Stub.SERVER loads Stub. Its static initializer starts the server and sets
        // belveren.server before the activity is built and sends requests.
        System.out.println("stand-in server: " + Stub.SERVER.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // The activity class is read from the manifest's launch intent rather than named in the
        // test.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity to resumed and visible. The controller is closed when the
        // block ends.
        try (ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup()) {
            Activity activity = controller.get();
            View decor = activity.getWindow().getDecorView();
            // The screen counts as ready when xtab_tabs exists, has a child, and that child has
            // children of its own. waitFor fails after 15 seconds.
            Stub.waitFor(() -> decor.findViewById(R.id.xtab_tabs) != null
                    && ((ViewGroup) decor.findViewById(R.id.xtab_tabs)).getChildCount() > 0
                    && ((ViewGroup) ((ViewGroup) decor.findViewById(R.id.xtab_tabs)).getChildAt(0)).getChildCount() > 0);
            System.out.println("application: " + app.getClass().getName());
            System.out.println("launcher activity: " + activity.getClass().getName() + " (resumed)");
            dump(decor, "");
            // Native graphics mode makes draw() produce real pixels. The bitmap takes the decor
            // view's laid-out size.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File out = new File("target/screenshots/start.png");
            // The path is relative to the working directory, and its parent directory is created
            // if missing.
            out.getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("screenshot: " + out.getPath());
        }
    }

    private static void dump(View v, String indent) {
        // GONE views and their subtrees are left out; INVISIBLE views are still listed.
        if (v.getVisibility() == View.GONE) {
            return;
        }
        // Each line gives the indent (two spaces per depth), the class name, " #" and the id name,
        // quoted text for TextViews, then [widthxheight] in pixels.
        String id = v.getId() == View.NO_ID ? "" : " #" + safeName(v);
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text
                + " [" + v.getWidth() + "x" + v.getHeight() + "]");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String safeName(View v) {
        try {
            // getResourceEntryName throws for ids that are not in the resources, such as ids
            // generated at runtime. The hex id is printed instead.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return Integer.toHexString(v.getId());
        }
    }
}
