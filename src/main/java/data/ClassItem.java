package data;

/**
 * One class under Przedmioty; onDatabase names its node under Data.
 */
public class ClassItem
{
    public String name;
    public String description;
    public String onDatabase;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getOnDatabase() {
        return onDatabase;
    }
}
