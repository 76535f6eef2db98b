/*
 * Turns numbers and times into display strings. Amounts get two decimals and grouping inside the
 * amount_format string, periods get a day unit, and dates are formatted by a SimpleDateFormat
 * pattern in the US locale.
 */
package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.pelmebex.R;

/**
 * Formats amounts, periods and dates for display.
 */
public class DateUtils {

    /** E.g. 5000 -> "₱5,000.00". */
    public static String formatAmount(Context context, double amount) {
        // Locale.US keeps comma grouping and a dot decimal whatever the phone's language; e.g.
        // 1234.5 gives "1,234.50" before amount_format wraps it.
        return context.getString(R.string.amount_format, String.format(Locale.US, "%,.2f", amount));
    }

    /** E.g. 14 "DAY" -> "14 days"; another unit is shown as given. */
    public static String formatPeriod(Context context, int period, String periodUnit) {
        return period + " " + ("DAY".equals(periodUnit) ? context.getString(R.string.period_unit_day) : periodUnit);
    }

    public static String formatDate(long time, String pattern) {
        // time is milliseconds since the epoch, shown in the device's time zone.
        return format(new Date(time), pattern);
    }

    public static String format(Date date, String pattern) {
        // Makes a new formatter on every call, so no SimpleDateFormat state is shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
