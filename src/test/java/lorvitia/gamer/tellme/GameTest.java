/*
 * Plays the game end to end under Robolectric. Each test starts from the launcher intent and
 * clicks through the setup, names, teams, round and result screens, then checks the views and
 * three SharedPreferences files (team activity, names, scores) keyed "t" plus the 1-based colour.
 * Screens are chained by follow, which builds the next activity from the intent the current one
 * started. Rounds run by moving the main looper's clock with idle and by sending fake
 * accelerometer events with tilt, which needs startRound to register the sensor first. seed can
 * write earlier state directly instead of playing the earlier screens.
 */
package lorvitia.gamer.tellme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Each job of the game, started from the launcher and played through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Index i is the tick button for colour i + 1, matching the preference key "t" + (i + 1).
     */
    static final int[] COLOR_BUTTONS = {R.id.ib_color1, R.id.ib_color2, R.id.ib_color3, R.id.ib_color4,
            R.id.ib_color5, R.id.ib_color6, R.id.ib_color7, R.id.ib_color8};
    /**
     * Index i is the name field for colour i + 1, whether or not that team is active.
     */
    static final int[] NAME_INPUTS = {R.id.teamname_input1, R.id.teamname_input2, R.id.teamname_input3,
            R.id.teamname_input4, R.id.teamname_input5, R.id.teamname_input6, R.id.teamname_input7,
            R.id.teamname_input8};
    /**
     * Index i is the i-th slot on the teams screen, filled in order of the active teams, so slot 0
     * of teams {2, 4, 7} shows colour 2.
     */
    static final int[] TEAM_BUTTONS = {R.id.playteam_colorbutton1, R.id.playteam_colorbutton2,
            R.id.playteam_colorbutton3, R.id.playteam_colorbutton4, R.id.playteam_colorbutton5,
            R.id.playteam_colorbutton6, R.id.playteam_colorbutton7, R.id.playteam_colorbutton8};

    /**
     * JUnit builds a new instance for every test, so these fields always belong to the current
     * test's application.
     */
    Context app = RuntimeEnvironment.getApplication();
    ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
    /**
     * Stays null until startRound creates and registers it, so tilt is only usable after a round
     * has been started.
     */
    Sensor accelerometer;

    // ---- the jobs ----

    @Test
    public void setupCountsTicksAndDoneSavesAndOpensNames() throws Exception {
        // The launcher opens with three teams, so one minus gives 2; one tick is then not enough
        // for Done to show.
        MainActivity main = (MainActivity) LaunchTest.launch();
        click(main, R.id.ib_teams_minus);
        assertEquals("2", text(main, R.id.tv_teams_number));
        click(main, R.id.ib_color1);
        assertEquals(R.drawable.tick_button, image(main, R.id.ib_color1));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.ib_done_main).getVisibility());
        click(main, R.id.ib_color3);
        click(main, R.id.ib_done_main);

        follow(main, TeamNamesActivity.class);
        // The activity file holds the team count under pref_teams_number plus one boolean per
        // colour, and only t1 and t3 may be true.
        SharedPreferences activity = prefs(R.string.pref_team_activity);
        assertEquals(2, activity.getInt(app.getString(R.string.pref_teams_number), 0));
        assertTrue(activity.getBoolean("t1", false) && activity.getBoolean("t3", false));
        assertEquals(2, activity.getAll().values().stream().filter(Boolean.TRUE::equals).count());
    }

    @Test
    public void namesScreenShowsActiveTeamsAndKeepsTypedNames() throws Exception {
        // Colours 2 and 5 are active, so only fields 2 and 5 (indices 1 and 4) are shown, with the
        // saved names as hints.
        seed(new int[]{2, 5}, new String[]{"Owls", "Bats"}, new int[]{0, 0});
        TeamNamesActivity names = follow(done(LaunchTest.launch()), TeamNamesActivity.class).get();
        for (int i = 0; i < 8; i++) {
            EditText input = names.findViewById(NAME_INPUTS[i]);
            assertEquals(i == 1 || i == 4 ? View.VISIBLE : View.INVISIBLE, input.getVisibility());
        }
        // An inactive field is hidden and also collapsed to zero height.
        assertEquals(0, names.findViewById(R.id.teamname_input1).getLayoutParams().height);
        assertEquals("Owls", ((EditText) names.findViewById(R.id.teamname_input2)).getHint().toString());
        ((EditText) names.findViewById(R.id.teamname_input5)).setText("Foxes");
        click(names, R.id.ib_done_names);

        follow(names, TeamsActivity.class);
        SharedPreferences saved = prefs(R.string.pref_team_name);
        assertEquals("Owls", saved.getString("t2", null)); // an empty field keeps the saved name
        assertEquals("Foxes", saved.getString("t5", null));
    }

    /**
     * Seed scores 1, 2, 3 appear as button labels, and each button is tinted with its own team
     * colour.
     */
    @Test
    public void teamsScreenShowsEachActiveTeamInItsColourAndChosenOneStarts() throws Exception {
        seed(new int[]{2, 4, 7}, new String[]{"Owls", "Bats", "Foxes"}, new int[]{1, 2, 3});
        TeamsActivity teams = teamsScreen();
        int[] colours = {R.color.colorTeam2, R.color.colorTeam4, R.color.colorTeam7};
        for (int i = 0; i < 8; i++) {
            Button button = teams.findViewById(TEAM_BUTTONS[i]);
            assertEquals(i < 3 ? View.VISIBLE : View.INVISIBLE, button.getVisibility());
            if (i < 3) {
                assertEquals(app.getColor(colours[i]), ((ColorDrawable) button.getBackground()).getColor());
                assertEquals(Integer.toString(i + 1), button.getText().toString());
            }
        }
        assertEquals(View.INVISIBLE, teams.findViewById(R.id.button_start).getVisibility());

        // Choosing a team puts its name above its score and hides the other buttons and rows; only
        // then can Start be pressed.
        Button third = teams.findViewById(R.id.playteam_colorbutton3);
        third.performClick();
        assertEquals("Foxes\n3", third.getText().toString());
        assertEquals(View.INVISIBLE, teams.findViewById(R.id.playteam_colorbutton1).getVisibility());
        assertEquals(View.INVISIBLE, teams.findViewById(R.id.teambuttons1).getVisibility());
        assertEquals(View.VISIBLE, teams.findViewById(R.id.button_start).getVisibility());
        // A second click undoes the choice: the label goes back to the score alone, the others
        // return, and Start hides again.
        third.performClick();
        assertEquals("3", third.getText().toString());
        assertEquals(View.VISIBLE, teams.findViewById(R.id.playteam_colorbutton2).getVisibility());
        assertEquals(View.INVISIBLE, teams.findViewById(R.id.button_start).getVisibility());

        // Selected again so Start is visible, which click requires; the round's background takes
        // colour 7.
        third.performClick();
        click(teams, R.id.button_start);
        GuessActivity round = follow(teams, GuessActivity.class).get();
        assertEquals(app.getColor(R.color.colorTeam7), background(round, R.id.guess_background));

        shadowOf(teams).clickMenuItem(R.id.menuitem_settings_teams);
        follow(teams, MainActivity.class);
    }

    @Test
    public void roundShowsWordsMarksTiltsAndEndsAfterThirtySeconds() throws Exception {
        // Slot 1 of active colours {1, 3} is colour 3. Timeline: the forehead prompt holds for
        // 5000 ms, then the first word appears.
        seed(new int[]{1, 3}, new String[]{"Owls", "Bats"}, new int[]{0, 0});
        ActivityController<GuessActivity> controller = startRound(teamsScreen(), 1);
        GuessActivity round = controller.get();
        assertEquals(app.getColor(R.color.colorTeam3), background(round, R.id.guess_background));
        assertEquals(app.getString(R.string.on_forehead), text(round, R.id.tv_guess));

        idle(4900);
        assertEquals(app.getString(R.string.on_forehead), text(round, R.id.tv_guess));
        idle(100);
        List<String> words = Arrays.asList(app.getResources().getStringArray(R.array.to_tell));
        assertTrue(words.contains(text(round, R.id.tv_guess)));
        // A positive z marks the word. The next word comes exactly 600 ms later: still 0 marks at
        // 599 ms, 1 at 600 ms.
        tilt(9.8f);
        idle(599);
        assertEquals(0, GlobalVariables.currentGuess);
        idle(1);
        assertEquals(1, GlobalVariables.currentGuess);
        assertTrue(words.contains(text(round, R.id.tv_guess)));
        tilt(-9.8f);
        idle(600);
        // A z of 5 changes nothing, so the count stays at 2 after one up and one down.
        tilt(5f); // neither up nor down: marks nothing
        idle(600);
        assertEquals(2, GlobalVariables.currentGuess);

        // At 19800 ms the first countdown dot is visible and the tenth is not.
        idle(13000);
        assertEquals(View.VISIBLE, round.findViewById(R.id.countdowndot1).getVisibility());
        assertEquals(View.INVISIBLE, round.findViewById(R.id.countdowndot10).getVisibility());
        // At 34800 ms there is still no result, so the round ends at 35000 ms, 30000 ms after the
        // first word.
        idle(15000);
        assertNull(shadowOf(round).getNextStartedActivity());
        tilt(-9.8f); // 200 ms before the end: no word may follow it
        // The result lists three rows: the two marked words and the one tilted at the very end,
        // with no new word after it. The listener is gone, and score t3 is 1, from the single up
        // tilt.
        idle(1000);
        ResultActivity result = follow(round, ResultActivity.class).get();
        assertEquals(3, ((LinearLayout) result.findViewById(R.id.layout_resultlist)).getChildCount());
        assertTrue(sensors.getListeners().isEmpty());
        controller.pause().stop();
        assertEquals(1, prefs(R.string.pref_team_score).getInt("t3", -1));
    }

    @Test
    public void resultAddsFoundWordsToThePlayingTeamAndListsTheRound() throws Exception {
        // Colour 3 starts with 2 points. Tilts up, down, up, and the word still showing when time
        // runs out counts as passed, so 2 found and 2 passed, and the total becomes 2 + 2 = 4.
        seed(new int[]{1, 3}, new String[]{"Owls", "Bats"}, new int[]{5, 2});
        TeamsActivity teams = teamsScreen();
        ActivityController<GuessActivity> controller = startRound(teams, 1);
        idle(5000);
        String[] played = new String[4];
        float[] tilts = {9.8f, -9.8f, 9.8f};
        for (int i = 0; i < tilts.length; i++) {
            played[i] = text(controller.get(), R.id.tv_guess);
            tilt(tilts[i]);
            idle(600);
        }
        played[3] = text(controller.get(), R.id.tv_guess); // still showing when time runs out
        idle(30000);
        ResultActivity result = follow(controller.get(), ResultActivity.class).get();

        assertEquals("4", text(result, R.id.tv_sumpoints));
        assertEquals(app.getColor(R.color.colorTeam3), background(result, R.id.tv_sumpoints));
        assertEquals("2", text(result, R.id.tv_found_number));
        assertEquals("2", text(result, R.id.tv_passed_number));
        LinearLayout list = result.findViewById(R.id.layout_resultlist);
        assertEquals(4, list.getChildCount());
        TextView[] rows = new TextView[4];
        for (int i = 0; i < 4; i++) {
            rows[i] = (TextView) list.getChildAt(i);
            assertEquals(played[i], rows[i].getText().toString());
        }
        // Rows share a colour by outcome: found words (0, 2) have one colour and passed words (1,
        // 3) another.
        assertEquals(rows[0].getCurrentTextColor(), rows[2].getCurrentTextColor());
        assertEquals(rows[1].getCurrentTextColor(), rows[3].getCurrentTextColor());
        assertNotEquals(rows[0].getCurrentTextColor(), rows[1].getCurrentTextColor());

        click(result, R.id.button_again);
        TeamsActivity again = follow(result, TeamsActivity.class).get();
        // Slot 1 is colour 1, still at its seeded 5; slot 2 is colour 3, now at 4.
        assertEquals("5", text(again, R.id.playteam_colorbutton1)); // the other team is untouched
        assertEquals("4", text(again, R.id.playteam_colorbutton2));
    }

    @Test
    public void countTicksNamesAndScoresComeBackOnRelaunch() throws Exception {
        // Plays a whole session from scratch. Teams 1 and 3 are ticked and colour 3 is named
        // "Bats" and scores once, then a new launch must rebuild all of it from the saved
        // preferences.
        MainActivity main = (MainActivity) LaunchTest.launch();
        click(main, R.id.ib_teams_minus);
        click(main, R.id.ib_color1);
        click(main, R.id.ib_color3);
        click(main, R.id.ib_done_main);
        TeamNamesActivity names = follow(main, TeamNamesActivity.class).get();
        ((EditText) names.findViewById(R.id.teamname_input3)).setText("Bats");
        click(names, R.id.ib_done_names);
        ActivityController<GuessActivity> controller = startRound(follow(names, TeamsActivity.class).get(), 1);
        idle(5000);
        tilt(9.8f);
        idle(30000);
        follow(controller.get(), ResultActivity.class);
        controller.pause().stop();

        MainActivity relaunched = (MainActivity) LaunchTest.launch();
        assertEquals("2", text(relaunched, R.id.tv_teams_number));
        for (int i = 0; i < 8; i++) {
            assertEquals(i == 0 || i == 2 ? R.drawable.tick_button : R.drawable.blank, image(relaunched, COLOR_BUTTONS[i]));
        }
        TeamNamesActivity renamed = follow(done(relaunched), TeamNamesActivity.class).get();
        assertEquals("Bats", ((EditText) renamed.findViewById(R.id.teamname_input3)).getHint().toString());
        shadowOf(renamed).clickMenuItem(R.id.menuitem_skip);
        TeamsActivity teams = follow(renamed, TeamsActivity.class).get();
        // Colour 3 sits in slot 2 and keeps the one point scored before relaunch.
        assertEquals("1", text(teams, R.id.playteam_colorbutton2));
    }

    // ---- the rules they rest on ----

    @Test
    public void leavingARoundStopsItAndComingBackStartsItAfresh() throws Exception {
        seed(new int[]{1, 3}, new String[]{"Owls", "Bats"}, new int[]{0, 0});
        // Uses slot 0 (colour 1). Stopping at 10000 ms removes the sensor listener and halts the
        // timer, so 30000 idle ms start no result.
        ActivityController<GuessActivity> controller = startRound(teamsScreen(), 0);
        idle(10000);
        controller.pause().stop(); // home
        assertTrue(sensors.getListeners().isEmpty());
        idle(30000);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        // Resuming starts again from the forehead prompt, so a full 5000 + 30000 ms must pass
        // before the result opens.
        controller.restart().resume();
        assertEquals(app.getString(R.string.on_forehead), text(controller.get(), R.id.tv_guess));
        idle(35000);
        follow(controller.get(), ResultActivity.class);
    }

    @Test
    public void teamCountStaysWithinOneToEightAndClearResetsToThree() throws Exception {
        MainActivity main = (MainActivity) LaunchTest.launch();
        // Three minus clicks from 3 stop at 1; eight plus clicks from 1 stop at 8.
        for (int i = 0; i < 3; i++) click(main, R.id.ib_teams_minus);
        assertEquals("1", text(main, R.id.tv_teams_number));
        for (int i = 0; i < 8; i++) click(main, R.id.in_teams_plus);
        assertEquals("8", text(main, R.id.tv_teams_number));
        click(main, R.id.ib_color2);
        // Clear sets the count back to 3 and removes every tick, so ticking 4, 5 and 6 makes
        // exactly three again.
        click(main, R.id.clear_main);
        assertEquals("3", text(main, R.id.tv_teams_number));
        assertEquals(R.drawable.blank, image(main, R.id.ib_color2));
        click(main, R.id.ib_color4);
        click(main, R.id.ib_color5);
        click(main, R.id.ib_color6);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ib_done_main).getVisibility());
    }

    @Test
    public void doneShowsOnlyWhileTickedCountEqualsTeamCount() throws Exception {
        // Starts at 3 teams: 2 ticks hide Done, 3 show it, 4 hide it, plus makes the count 4 and
        // shows it, and minus hides it again.
        MainActivity main = (MainActivity) LaunchTest.launch();
        View done = main.findViewById(R.id.ib_done_main);
        click(main, R.id.ib_color1);
        click(main, R.id.ib_color2);
        assertEquals(View.INVISIBLE, done.getVisibility());
        click(main, R.id.ib_color3);
        assertEquals(View.VISIBLE, done.getVisibility());
        click(main, R.id.ib_color4);
        assertEquals(View.INVISIBLE, done.getVisibility());
        click(main, R.id.in_teams_plus);
        assertEquals(View.VISIBLE, done.getVisibility());
        click(main, R.id.ib_teams_minus);
        assertEquals(View.INVISIBLE, done.getVisibility());
    }

    @Test
    public void untickingATeamWipesItsNameAndScore() throws Exception {
        // Removing a tick wipes that colour's name to "" and its score to 0 at once. Ticking it
        // again before Done does not restore them, while colour 5 keeps its values.
        seed(new int[]{2, 5}, new String[]{"Owls", "Bats"}, new int[]{4, 6});
        MainActivity main = (MainActivity) LaunchTest.launch();
        click(main, R.id.ib_color2);
        assertEquals(R.drawable.blank, image(main, R.id.ib_color2));
        click(main, R.id.ib_color2);
        click(main, R.id.ib_done_main);
        assertEquals("", prefs(R.string.pref_team_name).getString("t2", null));
        assertEquals(0, prefs(R.string.pref_team_score).getInt("t2", -1));
        assertEquals("Bats", prefs(R.string.pref_team_name).getString("t5", null));
        assertEquals(6, prefs(R.string.pref_team_score).getInt("t5", -1));
    }

    @Test
    public void namesClearWipesAndSkipSavesNone() throws Exception {
        seed(new int[]{1}, new String[]{"Owls"}, new int[]{0});
        TeamNamesActivity names = follow(done(LaunchTest.launch()), TeamNamesActivity.class).get();
        EditText input = names.findViewById(R.id.teamname_input1);
        input.setText("Bats");
        // Clear empties the field and resets its hint to the default team_name text.
        click(names, R.id.clear_names);
        assertEquals("", input.getText().toString());
        assertEquals(app.getString(R.string.team_name), input.getHint().toString());

        input.setText("Bats");
        // Skip leaves the screen without saving the typed "Bats", so the stored name stays "Owls".
        shadowOf(names).clickMenuItem(R.id.menuitem_skip);
        follow(names, TeamsActivity.class);
        assertEquals("Owls", prefs(R.string.pref_team_name).getString("t1", null));

        // After Clear, Done with an empty field stores an empty name instead of keeping the
        // earlier one.
        input.setText("");
        click(names, R.id.ib_done_names);
        assertEquals("", prefs(R.string.pref_team_name).getString("t1", null));
    }

    // ---- helpers ----

    /** Saves the given teams (1-based colours) as a previous done would have. */
    void seed(int[] teams, String[] names, int[] scores) {
        // Writes the count and the flags, names and scores under "t" + colour. The ticks and the
        // count must agree, or Done will not show for teamsScreen. commit writes synchronously, so
        // the next launch sees the data.
        SharedPreferences.Editor activity = prefs(R.string.pref_team_activity).edit()
                .putInt(app.getString(R.string.pref_teams_number), teams.length);
        SharedPreferences.Editor name = prefs(R.string.pref_team_name).edit();
        SharedPreferences.Editor score = prefs(R.string.pref_team_score).edit();
        for (int i = 0; i < teams.length; i++) {
            activity.putBoolean("t" + teams[i], true);
            name.putString("t" + teams[i], names[i]);
            score.putInt("t" + teams[i], scores[i]);
        }
        activity.commit();
        name.commit();
        score.commit();
    }

    /**
     * Launch, Done, then Skip on the names screen, which saves nothing and goes straight to the
     * teams screen.
     */
    TeamsActivity teamsScreen() throws Exception {
        TeamNamesActivity names = follow(done(LaunchTest.launch()), TeamNamesActivity.class).get();
        shadowOf(names).clickMenuItem(R.id.menuitem_skip);
        return follow(names, TeamsActivity.class).get();
    }

    ActivityController<GuessActivity> startRound(TeamsActivity teams, int slot) {
        // The sensor must be added before Start creates GuessActivity, so the round can register
        // its listener on it.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        click(teams, TEAM_BUTTONS[slot]);
        click(teams, R.id.button_start);
        return follow(teams, GuessActivity.class);
    }

    /**
     * Only the z axis is set; the other two are always 0.
     */
    void tilt(float z) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0, 0, z}).build());
    }

    /**
     * Moves the main looper's clock forward and runs every task due in that span, so timed steps
     * fire in order.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    Activity done(Activity main) {
        click(main, R.id.ib_done_main);
        return main;
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so each call checks the next started
     * screen. setup runs the new activity through create, start and resume.
     */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * The file name comes from the string resource, as in the app's own calls.
     */
    SharedPreferences prefs(int file) {
        return app.getSharedPreferences(app.getString(file), Context.MODE_PRIVATE);
    }

    /**
     * Fails on a hidden view and on one without a click listener, since performClick returns false
     * in that case.
     */
    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(view.performClick());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the drawable resource the button's image was created from, such as tick_button or
     * blank.
     */
    static int image(Activity activity, int id) {
        return shadowOf(((ImageButton) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Assumes the background is a plain ColorDrawable.
     */
    static int background(Activity activity, int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }
}
