/*
 * Runs one team's turn: a word is shown, and tilting the phone face-up marks it found while
 * tilting it face-down marks it passed, each tilt bringing up the next word. onResume starts a
 * five-second preparation timer whose end shows the first word, starts the 30-second play timer
 * and registers the accelerometer listener. After each tilt the listener is unregistered and a 600
 * ms delay timer shows the next word and registers it again, so one tilt counts once. When play
 * time ends, ResultActivity is opened.
 */
package lorvitia.gamer.tellme;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GuessActivity extends Activity {

    /**
     * In m/s²; the z reading is about 9.81 when the phone lies flat, so only a nearly flat face-up
     * or face-down position passes this.
     */
    final double ACC_THRESHOLD = 9.3;
    TextView guessText;
    LinearLayout background;
    Intent intent;

    /**
     * Ten dots, each standing for 3 of the 30 seconds of play time.
     */
    TextView [] dots;
    /**
     * Index of the blinking dot; it counts down from 9 toward 0.
     */
    int currentDot;

    CountDownTimer timer; //playtime
    CountDownTimer delay; //to be called to prevent guesses being passed too quickly
    CountDownTimer preparation; //countdown to put the phone on the forehead, adds first word
    SensorManager sensorManager;
    Sensor accelerometer;
    SensorEventListener sensorListener;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guess);

        // Keeps the display awake for the whole turn.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        guessText = findViewById(R.id.tv_guess);
        background = findViewById(R.id.guess_background);

        dots = new TextView[]{
                findViewById(R.id.countdowndot1),
                findViewById(R.id.countdowndot2),
                findViewById(R.id.countdowndot3),
                findViewById(R.id.countdowndot4),
                findViewById(R.id.countdowndot5),
                findViewById(R.id.countdowndot6),
                findViewById(R.id.countdowndot7),
                findViewById(R.id.countdowndot8),
                findViewById(R.id.countdowndot9),
                findViewById(R.id.countdowndot10),
        };

        // The interval equals the duration, so only onFinish does any work.
        preparation = new CountDownTimer(5000, 5000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                guessText.setText(GlobalVariables.addGuess());
                timer.start();
                sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            }
        };


        //initialize timer
        timer = new CountDownTimer(30000, 500){
            // Every 500 ms, if the remaining time has dropped below currentDot*3000 the current
            // dot is hidden and the next one down becomes current. For example, at 26,500 ms left
            // with currentDot 9, 26,500 < 27,000 hides dot 9 and dot 8 takes over. currentDot
            // stops at 0 because the remaining time is never below zero.
            @Override
            public void onTick(long millisUntilFinished){
                //method that handles countdown dots
                if( millisUntilFinished < currentDot*3000 ){
                            dots[currentDot].setVisibility(View.INVISIBLE);
                            currentDot --;
                    }
                // Toggling on each tick makes the current dot blink at 500 ms.
                if(dots[currentDot].getVisibility() == View.VISIBLE){
                    dots[currentDot].setVisibility(View.INVISIBLE);
                }else{
                    dots[currentDot].setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onFinish(){
                // Stops reading tilts and a pending delay before leaving, so no further words are
                // marked or added.
                sensorManager.unregisterListener(sensorListener, accelerometer);
                delay.cancel();
                startActivity(new Intent (GuessActivity.this, ResultActivity.class));
            }
        };

        // 600 ms pause between a tilt and the next word.
        delay = new CountDownTimer(600,600) {
            @Override
            public void onTick(long millisUntilFinished) {
                //nothing to do on tick
            }

            @Override
            public void onFinish() {
                guessText.setText(GlobalVariables.addGuess());
                // Listening only resumes after the new word is on screen.
                sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            }
        };


        //initialize accelerometer reading
        try {
            sensorListener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    // values[2] is the z-axis reading, positive when the screen faces up: above
                    // the threshold counts as found, below its negative counts as passed.
                    if (event.values[2] > ACC_THRESHOLD) {
                        GlobalVariables.found();
                        // Unregistering right away means a tilt that is still held cannot mark the
                        // word again or add a second word.
                        sensorManager.unregisterListener(sensorListener, accelerometer);
                        delay.start();
                    } else if (event.values[2] < -ACC_THRESHOLD) {
                        GlobalVariables.passed();
                        sensorManager.unregisterListener(sensorListener, accelerometer);
                        delay.start();
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                    //nothing better to do for now...
                }
            };

            // The listener is created before the manager, but it is only registered once
            // preparation finishes.
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }catch (Exception e){
            // Any setup failure is shown as a dialog instead of ending the activity.
            GlobalVariables.debugDia(this, e.getMessage());
        }

    }

    // A round left midway is dropped; onResume begins a new one.
    @Override
    public void onPause(){
        super.onPause();
        preparation.cancel();
        timer.cancel();
        delay.cancel();
        // Without this, tilts could still mark words while the screen is away.
        sensorManager.unregisterListener(sensorListener, accelerometer);
    }

    @Override
    public void onStop(){
        super.onStop();
        // Saves the scores, which ResultActivity raises after each turn.
        GlobalVariables.savePreferences(GlobalVariables.MODE_SCORES);
    }

    //return to this activity from ResultActivity
    @Override
    public void onResume(){
        super.onResume();
        // Colours the screen with the current team's slot colour, so loadActiveTeams must already
        // have filled activeTeams.
        background.setBackgroundColor(getResources().getColor(GlobalVariables.colors[GlobalVariables.activeTeams[GlobalVariables.currentlyPlaying]]));
        for (int i = 0; i < dots.length; i++){
            dots[i].setVisibility(View.VISIBLE);
        }
        // Restarts the dots at the top, index 9.
        currentDot = dots.length - 1;
        // Drops any words left from an interrupted turn and sets currentGuess to -1 before
        // preparation adds the first word.
        GlobalVariables.resetGuesses();
        guessText.setText(R.string.on_forehead);
        preparation.start();
    }

}
