package com.jy.carkeyuser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jy.carkeyuser.ui.activity.Guid;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start command (README): the app under Robolectric, its CarKeyApplication, then the manifest's
 * launcher activity, following the start path (Manager, Guid on a first run and its button, Splash,
 * MainNew) against the local server. Prints each screen it reaches and writes a PNG of it to
 * target/screens/. Not part of the test run (surefire only picks *Test classes).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    private int shown;

    @Test
    public void start() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int i = 0; i < 6 && intent != null; i++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            show(activity);
            if (activity instanceof Guid) {
                activity.findViewById(R.id.btn_in).performClick();
            }
            final Activity current = activity;
            final Intent[] next = new Intent[1];
            try {
                waitFor(() -> (next[0] = Shadows.shadowOf(current).getNextStartedActivity()) != null, 15000);
            } catch (AssertionError e) {
                break; // this screen stays: the start path ends here
            }
            intent = next[0];
        }
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = texts(root);
        System.out.println("== screen " + (++shown) + ": " + activity.getClass().getName() + " " + texts);
        File dir = new File("target/screens");
        dir.mkdirs();
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, shown + "-" + activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

}
