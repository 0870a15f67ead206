package app.quest;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.quaradex.stefano.lapse.R;

import java.util.Random;

/**
 * Counts days in the story world and shows them in the banner text views.
 * Handles story world time logic.
 */
public class DayCounter {

    private TextView daysText;
    private TextView daysCount;
    private TextView yearText;
    private TextView yearsCount;
    private TextView yearsText;
    private int storedTime;
    private int day;
    private int years;
    private int year;
    private Activity activity;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * Loads the stored time and shows it.
     *
     * @param mActivity activity whose views show the time
     */
    public DayCounter(Activity mActivity) {
        activity = mActivity;
        prefs = mActivity.getSharedPreferences("SharedPref", Context.MODE_PRIVATE);
        // Time since construction starts at day 1 of year 0; save stores it on top of storedTime.
        day = 1;
        years = 0;
        storedTime = prefs.getInt("TIME", 0);
        // Stored days map to years from 2075 onward; 730 stored days gives 2077.
        year = storedTime / 365 + 2075;
        yearText = activity.findViewById(R.id.year_text);
        yearsCount = activity.findViewById(R.id.years_count);
        yearsText = activity.findViewById(R.id.yeasr_text);
        daysCount = activity.findViewById(R.id.days_count);
        daysText = activity.findViewById(R.id.days_text);
        refresh();
    }

    /**
     * Advances time by a random number of days.
     * Displays day, number of years and year on banner
     */
    public void refresh() {
        // Adds 0 to 37 days, so one call crosses at most one year boundary.
        int randomDayPassed = new Random().nextInt(38);
        System.out.println("Refreshing time: " + year + " " + day);
        // Wraps past day 365 into the next year: day 350 plus 30 gives years+1 and day 15.
        if (day + randomDayPassed > 365) {
            years++;
            day = randomDayPassed - (365 - day);
        } else {
            day = day + randomDayPassed;
        }
        if (day == 1) {
            daysText.setText(" " + activity.getString(R.string.day));
        } else {
            daysText.setText(" " + activity.getString(R.string.days));
        }
        if (years > 0) {
            if (years == 1) {
                yearsText.setText(" " + activity.getString(R.string.year) + " ");
            } else {
                yearsText.setText(" " + activity.getString(R.string.years) + " ");
            }
            yearsText.setVisibility(View.VISIBLE);
            yearsCount.setVisibility(View.VISIBLE);
            yearsCount.setText("" + years);
        } else {
            yearsText.setVisibility(View.GONE);
            yearsCount.setVisibility(View.GONE);
        }
        // Slovak and Slovene plural forms differ from the generic strings, so they overwrite the
        // labels set above.
        if (activity.getString(R.string.prefix).equals("sk")) {
            if (day > 1 && day < 5) {
                daysText.setText(" dni");
            }
            if (years > 4) {
                yearsText.setText(" rokov a ");
            }
        } else if (activity.getString(R.string.prefix).equals("sl")) {
            if (day == 2) {
                daysText.setText(" dneva");
            }
            if (years == 2) {
                yearsText.setText(" leti in ");
            }
        }
        daysCount.setText("" + day);
        yearText.setText("" + year);
        // Recomputed after the year label is shown, so the banner shows the year as of the
        // previous refresh. With storedTime 0, years 1 and day 10, this gives 375 / 365 + 2075 =
        // 2076.
        year = (storedTime + years * 365 + day) / 365 + 2075;
    }

    /**
     * Stores the elapsed time in the shared preferences.
     */
    public void save() {
        // storedTime stays the session's base, so each save counts the session's days once.
        editor = prefs.edit();
        editor.putInt("TIME", storedTime + years * 365 + day);
        editor.apply();
    }

    /**
     * @return total number of days passed, counting each year as 365 days
     */
    int getTotalDays() {
        // Counts only time since construction, not storedTime.
        return day + years * 365;
    }

    /**
     * @return current year
     */
    int getYear() {
        return year;
    }
}
