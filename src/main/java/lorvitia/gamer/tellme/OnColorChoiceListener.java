/*
 * Toggles one colour slot per click: an active slot is cleared, including its name and score, and
 * gets the blank image, while an inactive one is activated and ticked. The confirm button is then
 * shown only while the count of active slots equals teamsNumber; with teamsNumber 3, the third
 * tick shows it and a fourth hides it again.
 */
package lorvitia.gamer.tellme;

import android.view.View;
import android.widget.ImageButton;

public class OnColorChoiceListener  implements View.OnClickListener {

    private int index;
    private ImageButton confirm;

    //Constructor, takes arguments index of corresponding team and ImageButton to be made visible once enough were picked
    public OnColorChoiceListener(int i, ImageButton confirm){
        index = i;
        this.confirm = confirm;
    }


    @Override
    public void onClick(View v) {

        if(GlobalVariables.isColorActive[index]){
            ((ImageButton) v).setImageResource(R.drawable.blank);
            GlobalVariables.clearTeamData(index);
        } else {
            ((ImageButton) v).setImageResource(R.drawable.tick_button);
            GlobalVariables.activateTeam(index);
        }
        if(GlobalVariables.teamsNumber == GlobalVariables.activeTeamsNumber()){
            confirm.setVisibility(View.VISIBLE);
        } else {
            confirm.setVisibility(View.INVISIBLE);
        }
    }
}
