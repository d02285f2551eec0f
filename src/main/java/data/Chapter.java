package data;

import java.io.Serializable;

/**
 * One chapter under Data/<link>/Rozdzial. Travels between screens as the SUBJECT_DATA extra.
 */
public class Chapter implements Serializable
{
    public String title;
    public String subject;

    public String getTitle() {
        return title;
    }

    public String getSubject() {
        return subject;
    }
}
