/*
 * Lets players name the active teams. Inputs for inactive slots are collapsed out of the layout,
 * and saved names appear as hints. Done copies each non-empty input into teamNames in play order,
 * saves the names and opens TeamsActivity. The skip menu item moves on without reading the inputs
 * and sets withoutNames instead.
 */
package lorvitia.gamer.tellme;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

public class TeamNamesActivity extends AppCompatActivity {

    public static final String TAG = "TeamNamesActivity";
    ImageButton clear;
    ImageButton done;
    EditText [] nameInputs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teamnames);

        //InputViews Array
        nameInputs = new EditText[]{
                findViewById(R.id.teamname_input1),
                findViewById(R.id.teamname_input2),
                findViewById(R.id.teamname_input3),
                findViewById(R.id.teamname_input4),
                findViewById(R.id.teamname_input5),
                findViewById(R.id.teamname_input6),
                findViewById(R.id.teamname_input7),
                findViewById(R.id.teamname_input8)
        };

        //Set InputViews
        for(int i = 0; i < nameInputs.length; i ++){
            // A saved name is shown as a hint, not as text, so an input left empty keeps that name
            // when done is pressed.
            if(GlobalVariables.teamNames[i].length() > 0){
                nameInputs[i].setHint(GlobalVariables.teamNames[i]);
            }
            if(!GlobalVariables.isColorActive[i]){
                // Gives inactive slots zero height so only the playing teams' inputs take space.
                GlobalVariables.hideView(nameInputs[i], false);
            }
        }


        clear = findViewById(R.id.clear_names);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Names are cleared only in memory and in the inputs; storage changes only when
                // done saves them.
                for (int i = 0; i < GlobalVariables.TEAM_MAX; i ++){
                    GlobalVariables.teamNames[i] = "";
                    nameInputs[i].setText(GlobalVariables.teamNames[i]);
                    nameInputs[i].setHint(R.string.team_name);
                }
            }
        });

        done = findViewById(R.id.ib_done_names);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loops over play positions, so only active slots are read; with activeTeams {0,
                // 2, 5} it reads inputs 0, 2 and 5.
                for(int i = 0; i < GlobalVariables.teamsNumber; i ++) {
                    // An empty input leaves the current name as it is, which is "" after clear.
                    if(nameInputs[GlobalVariables.activeTeams[i]].getText().length() > 0){
                        GlobalVariables.teamNames[GlobalVariables.activeTeams[i]] = nameInputs[GlobalVariables.activeTeams[i]].getText().toString();
                    }
                }
                // Only names are written here; flags and count were saved on the previous screen.
                GlobalVariables.savePreferences(GlobalVariables.MODE_NAMES);
                startActivity(new Intent(TeamNamesActivity.this, TeamsActivity.class));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_teamnames, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menuitem_skip) {
            // Sets the flag and opens the next screen without saving any names.
            GlobalVariables.withoutNames = true;
            startActivity(new Intent(TeamNamesActivity.this, TeamsActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
