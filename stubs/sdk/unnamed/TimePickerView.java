// Stand-in for the date-picker library's picker, shown as the platform DatePickerDialog.
package unnamed;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import java.util.Calendar;

public class TimePickerView {

    private final TimePickerBuilder b;

    TimePickerView(TimePickerBuilder builder) {
        b = builder;
    }

    /** Opens on the preset date (or today) within the range; a pick is at midnight. */
    public void show() {
        Calendar at = b.date != null ? b.date : Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(b.context, (view, y, m, d) -> {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(y, m, d);
            if (b.listener != null) b.listener.onTimeSelect(picked.getTime(), view);
        }, at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        if (b.end != null) dialog.getDatePicker().setMaxDate(b.end.getTimeInMillis());
        if (b.start != null) dialog.getDatePicker().setMinDate(b.start.getTimeInMillis());
        // The dialog is its own button listener: positive picks, negative cancels.
        if (b.submitText != null) dialog.setButton(DialogInterface.BUTTON_POSITIVE, b.submitText, dialog);
        if (b.cancelText != null) dialog.setButton(DialogInterface.BUTTON_NEGATIVE, b.cancelText, dialog);
        dialog.setCancelable(b.cancelable);
        dialog.setCanceledOnTouchOutside(b.cancelable && b.outSideCancelable);
        dialog.show();
    }
}
