package data;

/**
 * The widget's card: the same Data/<link>/Fiszki node as FicheQuestion, kept by Paper.
 */
public class Flashcard
{
    public long orderid;
    public String question;
    public String answer;

    public long getOrderid() {
        return orderid;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
