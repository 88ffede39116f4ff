/*
 * Drives the app end to end like a user. The terms dialog that the splash screen shows is
 * accepted, then each newly started activity is built with AppHost.startNext, left to settle, and
 * reported through show. The loop stops when an activity starts nothing within ten seconds.
 */
package pelretia.popularfreeringtones.go;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (not a test: Surefire's default includes skip this name). Starts the server stand-in, then the
 * launcher activity, accepts the terms and follows the screens, printing what each shows and writing a PNG of it:
 * mvn test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        AppHost.startServer();
        Activity splash = Robolectric.buildActivity(RingtoneGosSplashActivity.class).setup().get();
        // If no MaterialDialog shows within 5 s, the cast below throws.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog, 5000);
        show(splash, "splash");
        MaterialDialog terms = (MaterialDialog) ShadowDialog.getLatestDialog();
        System.out.println("dialog: " + terms.getTitleView().getText() + " -> " + terms.getActionButton(DialogAction.POSITIVE).getText());
        terms.getActionButton(DialogAction.POSITIVE).performClick();
        // A one-slot array so the lambda in waitFor can store the activity it started.
        Activity[] next = {splash};
        while (next[0] != null) {
            Activity from = next[0];
            // Cleared first so the loop ends when the wait times out.
            next[0] = null;
            AppHost.waitFor(() -> (next[0] = AppHost.startNext(from)) != null, 10000);
            if (next[0] != null) {
                // An always-false wait pumps the looper for three seconds so the new screen loads
                // before it's captured.
                AppHost.waitFor(() -> false, 3000);
                show(next[0], next[0].getClass().getSimpleName());
            }
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("=== " + AppHost.describe(activity));
        View root = activity.getWindow().getDecorView();
        // A decor view with zero width hasn't been laid out, so only the text is printed.
        if (root.getWidth() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The launch.screenshots system property overrides the output folder.
        File png = new File(System.getProperty("launch.screenshots", "target/screenshots"), name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot -> " + png.getPath());
    }
}
