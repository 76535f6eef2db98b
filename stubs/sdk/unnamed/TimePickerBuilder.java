// Stand-in for the date-picker library's builder; TimePickerView shows a DatePickerDialog.
package unnamed;

import android.content.Context;

import java.util.Calendar;

public class TimePickerBuilder {

    final Context context;
    final TimeSelectListener listener;
    Calendar date, start, end;
    String submitText, cancelText;
    boolean outSideCancelable = true;
    boolean cancelable = true;
    // Kept only: the platform picker draws its fields, wheels, colours, background and labels
    // itself, so that its texts and buttons stay readable.
    boolean[] type;
    boolean cyclic, centerLabel;
    int titleSize, dividerColor, textColorCenter, textColorOut, backgroundColor;
    String[] labels;

    public TimePickerBuilder(Context context, TimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Ignored by the picker shown, which always asks for year, month and day; the library's
     * setType picks which year-to-second columns appear.
     */
    public TimePickerBuilder setType(boolean[] type) { this.type = type; return this; }

    public TimePickerBuilder setSubmitText(String text) { submitText = text; return this; }

    public TimePickerBuilder setCancelText(String text) { cancelText = text; return this; }

    /**
     * Ignored here; the library sets the title's text size with it.
     */
    public TimePickerBuilder setTitleSize(int size) { titleSize = size; return this; }

    public TimePickerBuilder setOutSideCancelable(boolean b) { outSideCancelable = b; return this; }

    public TimePickerBuilder setCyclic(boolean b) { cyclic = b; return this; }

    public TimePickerBuilder setDividerColor(int color) { dividerColor = color; return this; }

    public TimePickerBuilder setTextColorCenter(int color) { textColorCenter = color; return this; }

    public TimePickerBuilder setBackgroundColor(int color) { backgroundColor = color; return this; }

    public TimePickerBuilder setTextColorOut(int color) { textColorOut = color; return this; }

    public TimePickerBuilder setDate(Calendar date) { this.date = date; return this; }

    public TimePickerBuilder setRangeDate(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
        return this;
    }

    public TimePickerBuilder setLabels(String year, String month, String day,
                                       String hours, String mins, String seconds) {
        labels = new String[] {year, month, day, hours, mins, seconds};
        return this;
    }

    public TimePickerBuilder setCenterLabel(boolean b) { centerLabel = b; return this; }

    public TimePickerBuilder setCancelable(boolean b) { cancelable = b; return this; }

    public TimePickerView build() {
        return new TimePickerView(this);
    }
}
