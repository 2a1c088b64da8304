/*
 * The start: does the Android host's part under Robolectric. It starts the backend replacement on
 * loopback, points the JVM at it, launches the manifest's launcher activity as Android would and
 * prints what the main screen then shows. Not a test; run it with
 *   mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
package host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import backend.Backend;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        try (Backend backend = new Backend().useAsProxy()) {
            Context app = RuntimeEnvironment.getApplication();
            // Android installs the manifest's content providers; Robolectric leaves that to its host.
            Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            Spinner spinner = activity.findViewById(app.getResources().getIdentifier("mainSpinner", "id", app.getPackageName()));
            RecyclerView grid = activity.findViewById(app.getResources().getIdentifier("mainRecyclerView", "id", app.getPackageName()));
            long end = System.currentTimeMillis() + 20000;
            while (System.currentTimeMillis() < end && (grid.getChildCount() == 0 || spinner.getCount() < 2)) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            System.out.println("== " + ((AppCompatActivity) activity).getSupportActionBar().getTitle() + " ==");
            StringBuilder categories = new StringBuilder();
            for (int i = 0; i < spinner.getCount(); i++) categories.append(i > 0 ? " | " : "").append(spinner.getItemAtPosition(i));
            System.out.println("Categories: " + categories);
            int titleId = app.getResources().getIdentifier("watchTitle", "id", app.getPackageName());
            int categoryId = app.getResources().getIdentifier("category", "id", app.getPackageName());
            for (int i = 0; i < grid.getChildCount(); i++) {
                System.out.println("  " + ((TextView) grid.getChildAt(i).findViewById(titleId)).getText()
                        + " (" + ((TextView) grid.getChildAt(i).findViewById(categoryId)).getText() + ")");
            }
        }
    }
}
