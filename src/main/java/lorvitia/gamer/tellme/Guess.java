package lorvitia.gamer.tellme;

public class Guess {
    String text;
    boolean isFound;

    public Guess(String text){
        this.text = text;
        // passed() also sets false, so a word never tilted counts as passed.
        isFound = false; //to be changed in GuessActivity when found
    }
}
