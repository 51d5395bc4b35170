/*
 * Starts the app the way the launcher does: it asks the package manager for the package's launch
 * intent and builds the activity the intent names. GameTest starts every game through launch, and
 * the test checks the opening screen.
 */
package lorvitia.gamer.tellme;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: does the launcher's part, starting the activity the manifest names for this package. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Loads the launch activity's class from the intent's component, so the test follows whatever
     * the manifest names.
     */
    static Activity launch() throws ClassNotFoundException {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("lorvitia.gamer.tellme");
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void launcherOpensTeamSetupWithThreeTeams() throws Exception {
        Activity main = launch();
        assertEquals(MainActivity.class, main.getClass());
        assertEquals("3", ((TextView) main.findViewById(R.id.tv_teams_number)).getText().toString());
    }
}
