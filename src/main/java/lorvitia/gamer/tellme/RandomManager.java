package lorvitia.gamer.tellme;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class RandomManager {

    Context  myContext;
    ArrayList<String> values;
    ArrayList<String> chosen;
    Random rand;
    final static int CHOSEN_LENGTH = 30;

    public RandomManager(Context con){

        myContext = con;

        //fill values array
        values = new ArrayList<String>(Arrays.asList(myContext.getResources().getStringArray(R.array.to_tell)));

        //initialize chosen and random generator
        chosen = new ArrayList<String>(CHOSEN_LENGTH);
        // Seeded with the current time, so the word order differs per launch.
        rand = new Random(System.currentTimeMillis());

        //fill chosen
        refillChosen();
    }

    //checks if more words are needed and adds them
    public void refillChosen(){
        //refill values if needed
        if (values.size() < CHOSEN_LENGTH ) {
            values = new ArrayList<String>(Arrays.asList(myContext.getResources().getStringArray(R.array.to_tell)));
        }

        //refill chosen
        while (chosen.size() < CHOSEN_LENGTH) {
            // Drawn with replacement, so a word can repeat. values is never shrunk here.
            chosen.add(values.get(rand.nextInt(values.size())));
        }
    }

    public String nextWord(){
        // Throws once chosen is empty. After each refill it holds CHOSEN_LENGTH words.
        return chosen.remove(0);
    }
}
