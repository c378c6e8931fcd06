package app.pritelio;

/**
 * The weekly reminder's slot: day is a Calendar.DAY_OF_WEEK value, hour runs from 0 to 23.
 */
public class OdometerReminderParams {
    private final int day;
    private final int hour;

    public OdometerReminderParams(int day, int hour) {
        this.day = day;
        this.hour = hour;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }
}
