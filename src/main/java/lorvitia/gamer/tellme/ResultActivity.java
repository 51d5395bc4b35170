/*
 * Shows the outcome of the turn just played: words are counted, the found count is added to the
 * current team's score, the totals are shown on the team's colour, and each word is listed, styled
 * as found or passed. The button leads on to TeamsActivity.
 */
package lorvitia.gamer.tellme;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ResultActivity extends AppCompatActivity {



    TextView points;
    TextView tvF;
    TextView tvP;
    Button button;
    LinearLayout resultList;

    @Override
    protected  void  onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        //count up results
        GlobalVariables.countGuesses();

        //Set points
        points = findViewById(R.id.tv_sumpoints);
        points.setBackgroundColor(getResources().getColor(GlobalVariables.colors[
                GlobalVariables.activeTeams[GlobalVariables.currentlyPlaying]
                ]));
        // One point per found word, added to the slot of the team that just played.
        GlobalVariables.teamPoints[GlobalVariables.activeTeams[GlobalVariables.currentlyPlaying]] += GlobalVariables.guessFound;
        points.setText(Integer.toString(
                GlobalVariables.teamPoints[GlobalVariables.activeTeams[GlobalVariables.currentlyPlaying]]
                ));

        //Set found / passed

        tvF = findViewById(R.id.tv_found_number);
        tvF.setText(Integer.toString(GlobalVariables.guessFound));
        // Set to zero after display, because countGuesses adds onto these counters instead of
        // replacing them.
        GlobalVariables.guessFound = 0;

        tvP = findViewById(R.id.tv_passed_number);
        tvP.setText(Integer.toString(GlobalVariables.guessPassed));
        GlobalVariables.guessPassed = 0;

        //Present guesses

        resultList = findViewById(R.id.layout_resultlist);
        // popGuess removes each word as it builds its view, so the round list is empty once this
        // loop ends.
        while (GlobalVariables.hasMoreGuess()){
            resultList.addView(GlobalVariables.popGuess(this));
        }

        //set listener for button
        button = findViewById(R.id.button_again);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ResultActivity.this, TeamsActivity.class));
            }
        });
    }
}
