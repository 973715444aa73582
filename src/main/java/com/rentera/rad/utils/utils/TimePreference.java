/*
 * Lets the user pick a time of day in a dialog and stores it as "HH:mm:ss" text. The stored text
 * is parsed into a GMT calendar to seed a 24-hour TimePicker. On OK, the picked hour and minute
 * are set on that calendar and formatted back, and the change listener can veto the result. The
 * value field mirrors the stored text and is carried through recreation by SavedState.
 */
package com.rentera.rad.utils.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * A time picked in a dialog, kept as text in getFormat(). The tool's clock is a GMT calendar
 * holding its wall time, so the format is GMT.
 */
public class TimePreference extends DialogPreference {
    /**
     * Null when nothing is stored and no default is given.
     */
    private String value;
    private TimePicker picker;

    public TimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static DateFormat getFormat() {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }

    private Calendar getCalendar() {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        try {
            // A null value becomes "null" here, which fails to parse and is caught.
            cal.setTime(getFormat().parse(String.valueOf(value)));
        } catch (ParseException e) {
            // An unset or unreadable value starts the picker now.
        }
        return cal;
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // Keeps the raw stored text, and the summary shows it unformatted.
        value = restoreValue ? getPersistedString(null) : (String) defaultValue;
        setSummary(value);
    }

    @Override
    protected View onCreateDialogView() {
        Calendar cal = getCalendar();
        picker = new TimePicker(getContext());
        // The 24-hour view matches the HH pattern, so no AM/PM conversion is needed.
        picker.setIs24HourView(true);
        picker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
        picker.setCurrentMinute(cal.get(Calendar.MINUTE));
        return picker;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            Calendar cal = getCalendar();
            // The picker has no seconds, so they are kept from the old value: stored "08:15:42"
            // and a pick of 09:30 give "09:30:42". With no readable old value, they come from the
            // current clock.
            cal.set(Calendar.HOUR_OF_DAY, picker.getCurrentHour());
            cal.set(Calendar.MINUTE, picker.getCurrentMinute());
            String newValue = getFormat().format(cal.getTime());
            // A vetoed change leaves value, storage and summary untouched.
            if (callChangeListener(newValue)) {
                value = newValue;
                persistString(value);
                setSummary(value);
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.value = value;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        value = ((SavedState) state).value;
        super.onRestoreInstanceState(((SavedState) state).getSuperState());
    }

    public static class SavedState extends Preference.BaseSavedState {
        String value;

        public SavedState(Parcel source) {
            super(source);
            value = source.readString();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Written after the base class's data, matching the Parcel constructor's read order.
            dest.writeString(value);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new TimePreferenceSavedStateCreator();
    }
}
