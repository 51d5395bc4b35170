/*
 * Lets the user step a team count up and down between a lower bound and the max given at
 * construction. The count is kept in GlobalVariables.teamsNumber, not in the picker. Each minus or
 * plus click changes it only within bounds, then redraws the number and shows the confirm button
 * only when the count equals GlobalVariables.activeTeamsNumber().
 */
package lorvitia.gamer.tellme;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class TeamNumberPicker {
    private TextView display;
    private ImageButton minus, plus, confirm;
    private int min = 1, max;

    /**
     * Nothing is drawn here, so the display first shows a value after a click or a setCurrent
     * call.
     */
    public TeamNumberPicker(int max, TextView display, final ImageButton minus, final ImageButton plus, final ImageButton confirm) {
        this.max = max;
        this.display = display;
        this.minus = minus;
        this.plus = plus;
        this.confirm = confirm;

        this.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GlobalVariables.teamsNumber > min) GlobalVariables.teamsNumber--;
                refreshDisplay();
            }
        });

        this.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GlobalVariables.teamsNumber < TeamNumberPicker.this.max) GlobalVariables.teamsNumber++;
                refreshDisplay();
            }
        });
    }

    private void refreshDisplay(){
        display.setText(Integer.toString(GlobalVariables.teamsNumber));
        if (GlobalVariables.teamsNumber == GlobalVariables.activeTeamsNumber())
            confirm.setVisibility(View.VISIBLE);
        else
            confirm.setVisibility(View.INVISIBLE);
    }

    int getCurrent() {
        return GlobalVariables.teamsNumber;
    }

    /**
     * Only the minus button reads min, and setCurrent ignores it.
     */
    void setMin(int min) {
        this.min = min;
    }

    void setCurrent(int number) {
        // Only the upper bound is applied: with max 8, setCurrent(9) stores 8, while a value below
        // min is stored as given.
        if (number <= max) GlobalVariables.teamsNumber = number;
        else GlobalVariables.teamsNumber = max;
        refreshDisplay();
    }
}
