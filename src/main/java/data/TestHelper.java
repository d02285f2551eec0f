/*
 * Holds the running state of one multiple-choice test. This includes the number of questions, the
 * index of the current question, the number of the correct answer and the one the user checked,
 * and a tally of correct answers. Callers store both answer numbers, then call checkCorrectAnswer,
 * which compares them. The two parameterless setters advance a counter by one instead of storing a
 * value. resetData clears every field except questionCounter.
 */
package data;

import pl.talratia.fiche46.R;

public class TestHelper {

    private int questionCounter = 0;
    private int currentQuestion = 0;
    private int currentGoodAnswer = 0;
    private int checkedAnswer = 0;
    private int correctAnswerCounter = 0;

    public int getCorrectAnswerCounter() {
        return correctAnswerCounter;
    }

    /**
     * Takes no argument and adds one to the tally on each call, so it must be called exactly once
     * per correct answer.
     */
    public void setCorrectAnswerCounter() {
        correctAnswerCounter++;
    }

    public int getCurrentGoodAnswer() {
        return currentGoodAnswer;
    }

    public void setCurrentGoodAnswer(int currentGoodAnswer) {
        this.currentGoodAnswer = currentGoodAnswer;
    }

    public int getCheckedAnswer() {
        return checkedAnswer;
    }

    public void setCheckedAnswer(int checkedAnswer) {
        this.checkedAnswer = checkedAnswer;
    }

    public int getQuestionCounter() {
        return questionCounter;
    }

    public void setQuestionCounter(int questionCounter) {
        this.questionCounter = questionCounter;
    }

    public int getCurrentQuestion() {
        return currentQuestion;
    }

    /**
     * Moves to the next question by adding one; the index starts at 0 and only resetData brings it
     * back.
     */
    public void setCurrentQuestion() {
        currentQuestion++;
    }

    public boolean checkCorrectAnswer() {
        return currentGoodAnswer == checkedAnswer;
    }

    /**
     * questionCounter is left as it is, so a restarted test keeps the same number of questions.
     */
    public void resetData() {
        currentQuestion = 0;
        currentGoodAnswer = 0;
        checkedAnswer = 0;
        correctAnswerCounter = 0;
    }

    /**
     * Maps answer numbers 1 to 3 to the matching radio button ids, and any other number, including
     * 0 after resetData, falls back to the first button.
     */
    public int getCheckedButtonId(int answerId) {
        int buttonId;
        switch (answerId) {
            case 1: buttonId = R.id.answer1;
                break;
            case 2: buttonId = R.id.answer2;
                break;
            case 3: buttonId = R.id.answer3;
                break;
            default: buttonId = R.id.answer1;
        }
        return buttonId;
    }
}
