package data;

/**
 * One question under Data/<link>/Test. ga is the number of the good answer, 1 to 3, as text.
 */
public class TestQuestion
{
    public String subject;
    public String question;
    public String answer1;
    public String answer2;
    public String answer3;
    public String ga;

    public String getSubject() {
        return subject;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer1() {
        return answer1;
    }

    public String getAnswer2() {
        return answer2;
    }

    public String getAnswer3() {
        return answer3;
    }

    public String getGa() {
        return ga;
    }
}
