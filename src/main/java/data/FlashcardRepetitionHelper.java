/*
 * Works out once, at construction, the epoch-millisecond times of today's local midnight plus each
 * of eight growing day intervals, and returns one by index for scheduling the next repetition.
 */
package data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FlashcardRepetitionHelper
{

    private List<Integer> daysToRepeat;
    private List<Long> daysInMilis;

    String today;


    public FlashcardRepetitionHelper(){

        daysToRepeat = new ArrayList<>();

        daysInMilis = new ArrayList<>();

        daysToRepeat.add(1);
        daysToRepeat.add(3);
        daysToRepeat.add(5);
        daysToRepeat.add(7);
        daysToRepeat.add(14);
        daysToRepeat.add(28);
        daysToRepeat.add(56);
        daysToRepeat.add(112);

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        // Formatting with a day-only pattern and parsing back drops the time of day, so every
        // computed date starts at midnight.
        today = df.format(c.getTime());

        try {
            c.setTime(df.parse(today));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        today = df.format(c.getTime());

        for(int i = 0; i < daysToRepeat.size(); i++){

            try {
                c.setTime(df.parse(today));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Calendar handles month and year rollover; for example, index 2 gives midnight today
            // plus 5 days.
            c.add(Calendar.DATE,  daysToRepeat.get(i)); // number of days to add

            daysInMilis.add(c.getTimeInMillis());

        }

    }

    /**
     * id must be between 0 and 7, otherwise List.get throws IndexOutOfBoundsException.
     */
    public Long getNextRepeatDate(int id){

        return daysInMilis.get(id);

    }

    /**
     * Returns the current instant, not cut back to midnight.
     */
    public Long getDateInMillis(){
        Calendar c = Calendar.getInstance();

        return c.getTimeInMillis();
    }

}
