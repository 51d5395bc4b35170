/*
 * Shows one colored button per active team, up to eight, each labelled with that team's points,
 * and opens the guessing screen for the chosen team. onCreate colors the first teamsNumber
 * buttons, hides the rest and gives each shown button an OnPlayingTeamClickListener that shares
 * the button array, both layouts and the start button. onResume makes every team button visible
 * again, refreshes its score, gives the two layouts equal width again and hides start.
 */
package lorvitia.gamer.tellme;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class TeamsActivity extends AppCompatActivity {
    Button teamButtons[], start;
    LinearLayout[] layouts;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teams);

        start = findViewById(R.id.button_start);
        // These two containers are handed to every team button's listener, and onResume resets
        // their size and visibility.
        layouts = new LinearLayout[]{findViewById(R.id.teambuttons0), findViewById(R.id.teambuttons1)};
        teamButtons = new Button[]{
                findViewById(R.id.playteam_colorbutton1),
                findViewById(R.id.playteam_colorbutton2),
                findViewById(R.id.playteam_colorbutton3),
                findViewById(R.id.playteam_colorbutton4),
                findViewById(R.id.playteam_colorbutton5),
                findViewById(R.id.playteam_colorbutton6),
                findViewById(R.id.playteam_colorbutton7),
                findViewById(R.id.playteam_colorbutton8)};

        for (int i = 0; i < GlobalVariables.teamsNumber; i++) {
            // activeTeams maps button position i to a team index, which picks this button's color
            // here and its points in onResume.
            teamButtons[i].setBackgroundColor(getResources().getColor(GlobalVariables.colors[GlobalVariables.activeTeams[i]]));
            teamButtons[i].setOnClickListener(new OnPlayingTeamClickListener(i, teamButtons, layouts, start));
        }

        // onResume re-shows only indices below teamsNumber, so these buttons stay hidden for the
        // life of this activity.
        for (int i = GlobalVariables.teamsNumber; i < GlobalVariables.TEAM_MAX; i++)
            teamButtons[i].setVisibility(View.INVISIBLE);

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < GlobalVariables.teamsNumber; i++) {
                    // The last visible button wins: if buttons 1 and 3 are visible,
                    // currentlyPlaying becomes 3.
                    if (teamButtons[i].getVisibility() == View.VISIBLE) GlobalVariables.currentlyPlaying = i;
                }
                startActivity(new Intent(TeamsActivity.this, GuessActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (int i = 0; i < GlobalVariables.teamsNumber; i++) {
            teamButtons[i].setVisibility(View.VISIBLE);
            teamButtons[i].setText(Integer.toString(GlobalVariables.teamPoints[GlobalVariables.activeTeams[i]]));
        }

        for (int i = 0; i < 2; i++) {
            // A width of 0 with weight 1 gives each layout half of the row, undoing any size
            // change made to them since.
            layouts[i].setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            layouts[i].setVisibility(View.VISIBLE);
        }
        start.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_teams, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menuitem_settings_teams) {
            // The settings item starts MainActivity as a new screen on top of this one.
            startActivity(new Intent(this, MainActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
