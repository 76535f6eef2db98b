// Stand-in for the date-picker library's listener: the picked date.
package unnamed;

import android.view.View;

import java.util.Date;

public interface TimeSelectListener {
    void onTimeSelect(Date date, View v);
}
