/*
 * Immutable reminder slot; the tests compare day and hour with Calendar.DAY_OF_WEEK and
 * Calendar.HOUR_OF_DAY.
 */
package app.pritelio;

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
