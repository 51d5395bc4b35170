/*
 * First screen, where players choose how many teams play and which colour slots they use. Globals
 * are loaded from preferences on creation, and a saved selection is shown again in the number
 * picker and the tick images. Each colour button toggles its slot through OnColorChoiceListener,
 * clear resets every slot, and done fixes the play order with loadActiveTeams, saves everything
 * and opens TeamNamesActivity.
 */
package lorvitia.gamer.tellme;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    ImageButton [] teamColors;
    ImageButton clear;
    ImageButton done;
    TeamNumberPicker numberPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //initialize preferences, arrays, configure GUI
        GlobalVariables.initializeGlobals(this);

        // Array position matches team slot, so button i toggles isColorActive[i].
        teamColors = new ImageButton[] {
                findViewById(R.id.ib_color1),
                findViewById(R.id.ib_color2),
                findViewById(R.id.ib_color3),
                findViewById(R.id.ib_color4),
                findViewById(R.id.ib_color5),
                findViewById(R.id.ib_color6),
                findViewById(R.id.ib_color7),
                findViewById(R.id.ib_color8)
        };

        clear = findViewById(R.id.clear_main);
        done = findViewById(R.id.ib_done_main);
        numberPicker = new TeamNumberPicker(
                GlobalVariables.TEAM_MAX,
                findViewById(R.id.tv_teams_number),
                findViewById(R.id.ib_teams_minus),
                findViewById(R.id.in_teams_plus),
                done);

        // teamsNumber reads as 0 until a selection has been saved, so a positive value means there
        // is one to restore.
        if(GlobalVariables.teamsNumber > 0) {
            //when a team selection was saved before...
            //set numberpickers number
            numberPicker.setCurrent(GlobalVariables.teamsNumber);

            //select active teams, GlobalVariables.isColorActive
            for (int i = 0; i < GlobalVariables.TEAM_MAX; i++){
                if(GlobalVariables.isColorActive[i]){
                    // Only active slots get the tick; the rest keep the image from the layout.
                    teamColors[i].setImageResource(R.drawable.tick_button);
                }
            }
        }else{
            //to show a number for DEFAULT_TEAMS_NUMBER when launching first time
            numberPicker.setCurrent(GlobalVariables.DEF_TEAMS_NUM);
        }


        //set listeners for ImageButtons
        for (int i = 0; i < GlobalVariables.TEAM_MAX; i++){
            // Each listener gets its slot index and the done button, which it shows or hides after
            // each toggle.
            teamColors[i].setOnClickListener(new OnColorChoiceListener(i, done));
        }

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each pass resets the picker to the default count, blanks the image, clears the
                // slot's flag, name and score, and hides done, since no slot is left active.
                for(int i = 0; i < GlobalVariables.TEAM_MAX; i++){
                    numberPicker.setCurrent(GlobalVariables.DEF_TEAMS_NUM);
                    teamColors[i].setImageResource(R.drawable.blank);
                    GlobalVariables.clearTeamData(i);
                    done.setVisibility(View.INVISIBLE);
                }
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // activeTeams has to be built before leaving, because later screens index team
                // data through it; MODE_ALL saves flags, count, names and scores.
                GlobalVariables.loadActiveTeams();
                GlobalVariables.savePreferences(GlobalVariables.MODE_ALL);
                startActivity(new Intent(MainActivity.this, TeamNamesActivity.class));
            }
        });
    }
}
