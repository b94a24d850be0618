/*
 * Shows a time dialog that opens on the device's current time. When the user confirms, it writes
 * the chosen hour and minute into the a52 text view of whichever activity hosts it. The fragment
 * keeps no state of its own and acts as the dialog's listener.
 */
package ug.go.agriculture.IrriTrackTest.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

import ug.go.agriculture.IrriTrackTest.R;

// Time Picker Fragment
public class TimePickerFragment extends DialogFragment
    implements TimePickerDialog.OnTimeSetListener {

    /**
     * Opens on the current time.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        // HOUR_OF_DAY runs from 0 to 23, whichever clock style the dialog shows.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // The last argument sets only the dialog's 12- or 24-hour display; onTimeSet always writes
        // 24-hour text.
        return new TimePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT, this, hour, minute,
            DateFormat.is24HourFormat(getActivity()));
    }

    /**
     * Writes the chosen time, as e.g. "14:05", into the a52 view of the host activity.
     */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        TextView visitTime = (TextView) getActivity().findViewById(R.id.a52);
        // Locale.US keeps ASCII digits whatever the device locale, and %02d pads, so 9 and 5 give
        // "09:05".
        visitTime.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
    }
}
