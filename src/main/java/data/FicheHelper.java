/*
 * Tracks progress through a quiz of numberOfQuestions items: first one pass in order, then
 * repeated visits to the questions answered wrongly until none remain. listOfAnswers stores 0 or 1
 * per question index, and numberOfwrongQuestions counts the entries still marked 1.
 * setNumberOfQuestions must be called first. For each question, goodAnswer or wrongAnswer must be
 * called before nextQuestion. nextQuestion then moves on, switches into repeat mode and sets
 * endOfQuestions.
 */
package data;

import java.util.ArrayList;
import java.util.List;

public class FicheHelper
{

    private int currentQuestion;
    private int numberOfwrongQuestions;
    private int numberOfQuestions;
    private int currentWrongQuestion;
    private boolean areWeRepeating;
    private boolean endOfQuestions;

    // 0 - is "good" answer, 1 is "bad" answer
    private List<Integer> listOfAnswers;

    public boolean isAreWeRepeating() {
        return areWeRepeating;
    }

    public void setNumberOfQuestions(int numberOfQuestions){
        this.numberOfQuestions = numberOfQuestions;
    }

    public int getCurrentQuestion() {
        return currentQuestion;
    }

    public boolean isEndOfQuestions() {
        return endOfQuestions;
    }

    public FicheHelper(){
        currentQuestion = 0;
        numberOfwrongQuestions = 0;
        numberOfQuestions = 0;
        currentWrongQuestion = 0;
        areWeRepeating = false;
        endOfQuestions = false;

        listOfAnswers = new ArrayList<>();

    }

    public void nextQuestion(){

        //increase the current question int
        if(!areWeRepeating) {
            currentQuestion++;
        }

        // Reached only on the first pass, because in repeat mode currentQuestion comes from
        // lookForWrongQuestion, which stays below numberOfQuestions.
        if(currentQuestion == numberOfQuestions && numberOfwrongQuestions == 0){
            //end
            endOfQuestions = true;
        }

        // Example with three questions answered [0,1,0]: after the third answer currentQuestion is
        // 3 and one question is wrong, so repeat mode starts and the search below returns index 1.
        if(currentQuestion == numberOfQuestions && numberOfwrongQuestions != 0){
            //repeating of wrong questions
            areWeRepeating = true;
            currentQuestion = 0;
        }

        //repeating - are there any wrong questions left?
        if(areWeRepeating && numberOfwrongQuestions == 0){
            //repeating - there are no more wrong questions left
            endOfQuestions = true;

        }

        //repeating - we have to work out wrong question
        if(areWeRepeating){
            currentQuestion = lookForWrongQuestion();
        }

    }

    /**
     * Scans circularly from currentWrongQuestion, which persists between calls, so each search
     * resumes where the previous one stopped. end caps the scan at numberOfQuestions misses; if no
     * 1 is found, the index where it stopped is returned.
     */
    private int lookForWrongQuestion(){

        int end = numberOfQuestions;

        while(true){

            if(listOfAnswers.get(currentWrongQuestion) == 1){
                //we found it!
                break;
            }else{
                //we have to continue looking - no point looking more than the number of questions
                currentWrongQuestion++;
                end--;

                // Wraps to the start so the scan can continue from index 0.
                if(currentWrongQuestion == numberOfQuestions)
                    currentWrongQuestion = 0;

                if(end == 0){
                    //something nasty happened - I should not really be here
                    break;
                }
            }
        }

        return currentWrongQuestion;
    }

    /**
     * On the first pass the question's answer is appended: while each question gets one answer,
     * the list size equals currentQuestion. In repeat mode the entry already exists and was
     * already counted, so it is only overwritten.
     */
    public void wrongAnswer(){
        if(!areWeRepeating)
            numberOfwrongQuestions++;

        if(areWeRepeating)
            listOfAnswers.set(currentQuestion, 1);
        else
            listOfAnswers.add(currentQuestion, 1);
    }

    /**
     * In repeat mode a correct answer clears the question's mark and lowers the count; once the
     * count reaches 0, the next nextQuestion call sets endOfQuestions.
     */
    public void goodAnswer(){
        if(areWeRepeating){
            numberOfwrongQuestions--;
            listOfAnswers.set(currentQuestion, 0);
        }else
            listOfAnswers.add(currentQuestion, 0);
    }

    public int getNumberOfwrongQuestions() {
        return numberOfwrongQuestions;
    }

    public void setNumberOfwrongQuestions(int numberOfwrongQuestions) {
        this.numberOfwrongQuestions = numberOfwrongQuestions;
    }

    public int getNumberOfQuestions() {
        return numberOfQuestions;
    }

    public int getCurrentWrongQuestion() {
        return currentWrongQuestion;
    }

    public void setCurrentWrongQuestion(int currentWrongQuestion) {
        this.currentWrongQuestion = currentWrongQuestion;
    }

    public void setAreWeRepeating(boolean areWeRepeating) {
        this.areWeRepeating = areWeRepeating;
    }

    public void setEndOfQuestions(boolean endOfQuestions) {
        this.endOfQuestions = endOfQuestions;
    }
}
