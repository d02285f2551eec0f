package data;

/**
 * One flashcard under Data/<link>/Fiszki; id is its key as a number.
 */
public class FicheQuestion
{
    public long id;
    public long orderid;
    public String question;
    public String answer;
    public String subject;

    public long getId() {
        return id;
    }

    public long getOrderid() {
        return orderid;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getSubject() {
        return subject;
    }
}
