/*
 * Shared static game state for a team word-guessing game: activity flags, names and scores for
 * eight team slots, each kind kept in its own SharedPreferences file under the keys t1 to t8, plus
 * the list of words shown in the current round. initializeGlobals has to run before anything else,
 * since it stores the Context that every preference and resource helper uses and creates the word
 * source. A round runs resetGuesses, then addGuess with found or passed for each word, then
 * countGuesses, then popGuess until hasMoreGuess is false. savePreferences writes a chosen group
 * of arrays back to storage.
 */
package lorvitia.gamer.tellme;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class GlobalVariables {
    /**
     * Selectors for savePreferences: each one names which arrays get written back.
     */
    static final int MODE_ALL = 0;
    static final int MODE_ACTIVATION = 1;
    static final int MODE_NAMES = 2;
    static final int MODE_SCORES = 3;

    static final int DEF_TEAMS_NUM = 3; //default teamsnumber to start with
    static final int TEAM_MAX = 8; //maximum number of teams

    /**
     * Indexed by team slot 0 to 7, the same index used by prefIndividuals and the per-team arrays
     * below.
     */
    static final int [] colors = {
            R.color.colorTeam1,
            R.color.colorTeam2,
            R.color.colorTeam3,
            R.color.colorTeam4,
            R.color.colorTeam5,
            R.color.colorTeam6,
            R.color.colorTeam7,
            R.color.colorTeam8
    };

    /**
     * Keys inside each preference file; entry i stores slot i, so the per-team arrays can be at
     * most this long.
     */
    static String [] prefIndividuals = {
            "t1", "t2", "t3", "t4", "t5", "t6", "t7", "t8",
    };

    static ArrayList<Guess> guesses; //contains guesses of current round
    static int guessFound; //number of found guesses in current round
    static int guessPassed; //number of guesses that were passed
    static boolean [] isColorActive; //to be retrieved from preferences, which teams are playing
    /**
     * Maps play position to slot index; with slots 1, 4 and 6 active this holds {1, 4, 6}.
     */
    static int [] activeTeams; //contains indices of the active Teams
    static int teamsNumber; //how many teams playing, to be retrieved from preferences (alternatively to be obtained from isColorA...)
    static int [] teamPoints; //how many points each team has, to be retrieved from preferences
    /**
     * Indexes activeTeams, not the slot arrays directly.
     */
    static int currentlyPlaying; //index of active team
    static String [] teamNames; //to be retrieved from preferences, empty Strings if none set
    /**
     * resetGuesses sets this to -1, so the first addGuess of a round lands on index 0.
     */
    static int currentGuess; //index of guess currently playing
    static boolean withoutNames; //was the skip button pushed?

    //RandomManager class to manage the words...
    private static RandomManager randomManager;
    /**
     * Shared scratch layout params, replaced by each call to popGuess and hideView.
     */
    private static LinearLayout.LayoutParams lp;

    private static Context myContext;
    /**
     * Holds the editor last opened by a put helper; savePreferences depends on it still pointing
     * at the activity file after putBoolsInEditor.
     */
    private static SharedPreferences.Editor editor;

    /**
     * Loads every slot's flag, name and score, defaulting to false, "" and 0 when nothing was
     * saved. The round list is emptied, but currentGuess is not reset here; that is done by
     * resetGuesses.
     */
    static void initializeGlobals(Context con){
        myContext = con;

        //create guesses arraylist
        guesses = new ArrayList<>();
        guessFound = 0;
        guessPassed = 0;

        //create Random generator object
        randomManager = new RandomManager(myContext);

        isColorActive = new boolean[TEAM_MAX];
        teamNames = new String[TEAM_MAX];
        teamPoints = new int[TEAM_MAX];

        for(int i = 0; i < TEAM_MAX; i++){
            isColorActive[i] = getPrefB(R.string.pref_team_activity, prefIndividuals[i]);
            teamNames[i] = getPref(R.string.pref_team_name, prefIndividuals[i]);
            teamPoints[i] = getPrefI(R.string.pref_team_score,prefIndividuals[i], 0);
        }
        // teamsNumber is stored in the activity-flags file, under the key held by the
        // pref_teams_number string, because savePreferences writes it through that file's editor;
        // it reads as 0 until first saved.
        teamsNumber = getPrefI(R.string.pref_team_activity, getRes(R.string.pref_teams_number),0);
        withoutNames = false;
    }

    /**
     * Deselecting a slot drops its name and score as well as its flag; teamsNumber is left
     * unchanged.
     */
    static void clearTeamData(int index){
        isColorActive[index] = false;
        teamNames[index] = "";
        teamPoints[index] = 0;
    }

    static void activateTeam(int index){
        isColorActive[index] = true;
    }

    //fills activeTeams with the indices of the active teams and starts with the first one
    static void loadActiveTeams(){
        // Sized by teamsNumber, so exactly that many flags must be set; the colour listener only
        // shows the done button when the two counts match.
        activeTeams = new int[teamsNumber];
        int active = 0;
        for (int i = 0; i < TEAM_MAX; i++){
            if (isColorActive[i]){
                activeTeams[active] = i;
                active++;
            }
        }
        currentlyPlaying = 0;
    }

    /**
     * Counts the flags directly, independent of teamsNumber, so callers can compare the two.
     */
    static int activeTeamsNumber(){
        int number = 0;
        for (int i = 0; i < TEAM_MAX; i++){
            if(isColorActive[i]){
                number ++;
            }
        }
        return number;
    }

    //to be called from Guess-Activity, to initiate new Guess object, as well as to present new Word to user
    static String addGuess(){

        // Incrementing before adding keeps currentGuess equal to the new word's index, provided
        // resetGuesses ran at the start of the round.
        currentGuess ++;

        // nextWord removes the word from the RandomManager queue, so each word is shown once until
        // the queue is refilled.
        guesses.add(new Guess(randomManager.nextWord()));

        return guesses.get(currentGuess).text;
    }

    static void found(){
        guesses.get(currentGuess).isFound = true;
    }

    /**
     * A word that is never marked stays not found from its constructor, so the word still on
     * screen at time-out also counts as passed.
     */
    static void passed(){
        guesses.get(currentGuess).isFound = false;
    }

    /**
     * Adds to the counters rather than replacing them; ResultActivity sets both to zero after
     * showing them. With 5 words of which 3 were found, the counters grow by 3 and 2.
     */
    static void countGuesses(){
        for(int i = 0, s = guesses.size(); i < s; i++){
            if(guesses.get(i).isFound){
                guessFound ++;
            }else{
                guessPassed ++;
            }
        }
        // Tops the word queue back up after the words this round consumed.
        randomManager.refillChosen();
    }

    static void resetGuesses(){
        guesses.clear();
        guessFound = 0;
        guessPassed = 0;
        currentGuess = -1;
    }



    //for result activity, to iterate over each word when presenting
    static boolean hasMoreGuess(){
        // popGuess removes one entry per call, so a loop over this check drains the list and then
        // ends.
        if(guesses.size() > 0){
            return true;
        }else{
            return false;
        }
    }

    //for result activity, to present each word in a textview
    static TextView popGuess(Context context){
        // Builds a wrap-content TextView for the oldest guess, styled as found or passed, and
        // removes that guess; on an empty list it returns null.
        TextView view;
        if(guesses.size() > 0){
            view = new TextView(context);

            //set parameters to wrap the content
            lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);
            view.setText(guesses.get(0).text);
            if(guesses.get(0).isFound){
                view.setTextAppearance(context, R.style.AppGuessFound);
            }else{
                view.setTextAppearance(context, R.style.AppGuessPassed);
            }

            guesses.remove(0);

            return view;
        }

        return null;
    }

    /**
     * Makes the view take no room: zero width at full height when horizontal, otherwise zero
     * height at full width, plus INVISIBLE. Any weight the view had is lost, so showing it again
     * needs new layout params.
     */
    static void hideView(View view, boolean horizontal){
        if(horizontal){
            lp = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
        }else{
            lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0
            );
        }
        view.setVisibility(View.INVISIBLE);
        view.setLayoutParams(lp);
    }

    static void savePreferences(int mode){
        switch(mode){
            // An unknown mode falls through to MODE_ALL and saves everything.
            default:
            case MODE_ALL:
                putBoolsInEditor(R.string.pref_team_activity, isColorActive);
                // Goes into the editor just opened by putBoolsInEditor, so it must follow that
                // call; this apply commits the count, since the flags were already applied.
                editor.putInt(getRes(R.string.pref_teams_number),teamsNumber);
                editor.apply();
                // Names and scores each open their own editor and apply it.
                putStringsInEditor(R.string.pref_team_name,teamNames);
                putIntsInEditor(R.string.pref_team_score, teamPoints);
                break;
            case MODE_ACTIVATION:
                putBoolsInEditor(R.string.pref_team_activity, isColorActive);
                editor.putInt(getRes(R.string.pref_teams_number),teamsNumber);
                editor.apply();
                break;
            case MODE_NAMES:
                putStringsInEditor(R.string.pref_team_name,teamNames);
                break;
            case MODE_SCORES:
                putIntsInEditor(R.string.pref_team_score, teamPoints);
                break;
        }
    }

    static String getRes(int stringName){
        // Depends on the Context stored by initializeGlobals.
        return myContext.getResources().getString(stringName);
    }

    private static int getPrefI(int resource, String index, int def){
        // The file name comes from a string resource and the key is the slot key, such as t1.
        return myContext.getSharedPreferences(getRes(resource), Context.MODE_PRIVATE).getInt(index, def);
    }

    private static boolean getPrefB(int resource, String index){
        return myContext.getSharedPreferences(getRes(resource), Context.MODE_PRIVATE).getBoolean(index,false);
    }

    private static String getPref(int resource, String index){
        return myContext.getSharedPreferences(getRes(resource), Context.MODE_PRIVATE).getString(index,"");
    }

    private static void putIntsInEditor(int resource, int [] value) {
        editor = myContext.getSharedPreferences(getRes(resource), Context.MODE_PRIVATE).edit();
        // Writes value[i] under prefIndividuals[i]; every array passed in here has TEAM_MAX
        // entries, which matches the eight keys.
        for (int i = 0; i < value.length; i++) {
            editor = editor.putInt(prefIndividuals[i], value[i]);
        }
        editor.apply();
    }

    private static void putStringsInEditor(int resource, String [] value){
        editor = myContext.getSharedPreferences(getRes(resource), Context.MODE_PRIVATE).edit();
        for(int i = 0; i < value.length; i++){
            editor = editor.putString(prefIndividuals[i], value[i]);
        }
        editor.apply();
    }

    private static void putBoolsInEditor(int resource, boolean [] value){
        editor = myContext.getSharedPreferences(getRes(resource),Context.MODE_PRIVATE).edit();
        for(int i = 0; i < value.length; i++){
            editor = editor.putBoolean(prefIndividuals[i], value[i]);
        }
        editor.apply();
    }


    //to debug
    static void debugDia(Context context, String message){
        // Shows the message in a dialog titled Debug info whose OK button only closes it;
        // GuessActivity uses it when sensor setup throws.
        AlertDialog.Builder debugDialog = new AlertDialog.Builder(context);
        debugDialog.setTitle("Debug info");
        debugDialog.setMessage(message);
        debugDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        debugDialog.show();
    }

}
