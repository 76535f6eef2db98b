// Stand-in for the date-picker library's picker, shown as the platform DatePickerDialog.
package unnamed;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import java.util.Calendar;

public class TimePickerView {

    private final TimePickerBuilder builder;

    TimePickerView(TimePickerBuilder builder) {
        this.builder = builder;
    }

    /** Opens on the preset date (or today) within the range; a pick is at midnight. */
    public void show() {
        Calendar at = builder.date != null ? builder.date : Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(builder.context, (view, y, m, d) -> {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(y, m, d);
            if (builder.listener != null) builder.listener.onTimeSelect(picked.getTime(), view);
        }, at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        if (builder.end != null) dialog.getDatePicker().setMaxDate(builder.end.getTimeInMillis());
        if (builder.start != null) dialog.getDatePicker().setMinDate(builder.start.getTimeInMillis());
        // The dialog is its own button listener: positive picks, negative cancels.
        if (builder.submitText != null) dialog.setButton(DialogInterface.BUTTON_POSITIVE, builder.submitText, dialog);
        if (builder.cancelText != null) dialog.setButton(DialogInterface.BUTTON_NEGATIVE, builder.cancelText, dialog);
        dialog.setCancelable(builder.cancelable);
        dialog.setCanceledOnTouchOutside(builder.cancelable && builder.outSideCancelable);
        dialog.show();
    }
}
