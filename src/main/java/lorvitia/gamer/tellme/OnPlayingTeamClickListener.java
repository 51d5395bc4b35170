/*
 * Switches a team board between showing every active team and focusing on one. index is a play
 * position, so team data is read through activeTeams[index], and the layout toggled is the one at
 * (index + 1) % 2; index 3, for example, acts on layouts[0]. The current state is not stored but
 * read from the two layouts' visibility.
 */
package lorvitia.gamer.tellme;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

public class OnPlayingTeamClickListener implements View.OnClickListener {

    private Button confirm;
    private Button[] buttons;
    private LinearLayout[]layouts;
    private int index;

    //Constructor
    //positive index of corresponding team, array of buttons, array of the two lower layouts, confirmation button
    public OnPlayingTeamClickListener(int i, Button[] b, LinearLayout[] l, Button conf){
        index = i;
        buttons = b;
        layouts = l;
        confirm = conf;
    }

    @Override
    public void onClick(View v) {

        // A hidden layout means a team is in focus, so this click returns to the full view.
        if (layouts[0].getVisibility() == View.INVISIBLE || layouts[1].getVisibility() == View.INVISIBLE) {
            // Replaces the zero-width params from hideView with zero width and weight 1, so the
            // layout shares space again.
            layouts[(index + 1) % 2].setLayoutParams(new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1));
            layouts[(index + 1) % 2].setVisibility(View.VISIBLE);
            for(int i = 0; i < GlobalVariables.teamsNumber; i++){
                buttons[i].setVisibility(View.VISIBLE);
            }
            confirm.setVisibility(View.INVISIBLE);
            ((Button)v).setText(Integer.toString( GlobalVariables.teamPoints[GlobalVariables.activeTeams[index]] ));
        }else{

            // Focusing collapses the other layout, hides every team button and then shows the
            // clicked one again next to the confirm button.
            GlobalVariables.hideView(layouts[(index + 1) % 2], true);
            for (int i = 0; i < GlobalVariables.teamsNumber; i++) {
                buttons[i].setVisibility(View.INVISIBLE);
            }
            v.setVisibility(View.VISIBLE);
            confirm.setVisibility(View.VISIBLE);
            ((Button)v).setText(GlobalVariables.teamNames[GlobalVariables.activeTeams[index]] + "\n" +
                    GlobalVariables.teamPoints[GlobalVariables.activeTeams[index]]);
        }
    }
}
