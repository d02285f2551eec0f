package data;

import java.util.HashMap;
import java.util.Map;

/**
 * A card's repeat entry under Users/<uid>/Repeats/<card id>: its level and the time, in
 * milliseconds, from which it is due again.
 */
public class FlashcardRepeat
{
    private long id;
    private String subject;
    private long level;
    private long time;

    public void setId(long id) {
        this.id = id;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public long getLevel() {
        return level;
    }

    public void setLevel(long level) {
        this.level = level;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> result = new HashMap<>();
        result.put("id", id);
        result.put("subject", subject);
        result.put("level", level);
        result.put("time", time);
        return result;
    }
}
