/*
 * Changes a stored password through a dialog with three masked fields: the current value, the new
 * value and its confirmation. The length limits, numeric input and the name used in messages come
 * from XML attributes read once in the constructor. On OK the entries are checked in turn. The old
 * entry must match the stored string; then the two new entries must match and fall within the
 * length limits; only then may the change listener accept the new value for storage. A failed
 * check shows its message in a separate alert.
 */
package com.rentera.rad.utils.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentera.rad.connect.R;

/**
 * A password (the tool's Bluetooth PIN) changed in a dialog: the old one, then the new one twice.
 * Attributes: type (the name shown in messages), min_len, max_len, numeric.
 */
public class PasswordPreference extends DialogPreference {
    private String type;
    private int minLength;
    private int maxLength;
    private boolean numeric;
    private EditText oldText;
    private EditText newText;
    private EditText confirmText;

    public PasswordPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The TypedArray is recycled once all four attributes are read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PasswordPreference);
        type = a.getString(R.styleable.PasswordPreference_type);
        if (type == null) {
            type = context.getString(R.string.password_default_type_name);
        }
        // Defaults apply when an attribute is absent: at least 1 and at most 16 characters, any
        // text.
        minLength = a.getInt(R.styleable.PasswordPreference_min_len, 1);
        maxLength = a.getInt(R.styleable.PasswordPreference_max_len, 16);
        numeric = a.getBoolean(R.styleable.PasswordPreference_numeric, false);
        a.recycle();
    }

    private EditText addField(LinearLayout layout, int prompt) {
        TextView label = new TextView(getContext());
        label.setText(prompt);
        layout.addView(label);
        EditText field = new EditText(getContext());
        field.setInputType(numeric ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The length filter stops typing past maxLength, and the check on close still enforces
        // both limits.
        field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        layout.addView(field);
        return field;
    }

    @Override
    protected View onCreateDialogView() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(24, 24, 24, 24);
        // The fields are rebuilt each time the dialog opens, so earlier entries never carry over.
        oldText = addField(layout, R.string.enter_old_pwd_text);
        newText = addField(layout, R.string.enter_new_pwd_txt);
        confirmText = addField(layout, R.string.enter_new_pwd2_txt);
        TextView note = new TextView(getContext());
        note.setText(R.string.PinChangeNote);
        layout.addView(note);
        return layout;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // Cancel discards all three entries and shows no message.
        if (!positiveResult) {
            return;
        }
        String oldValue = oldText.getText().toString();
        String newValue = newText.getText().toString();
        String message = null;
        if (!oldValue.equals(getPersistedString(""))) {
            message = getContext().getString(R.string.password_wrong_old, type);
        } else if (!newValue.equals(confirmText.getText().toString()) || newValue.length() < minLength || newValue.length() > maxLength) {
            message = getContext().getString(R.string.password_invalid, type, minLength, maxLength);
        } else if (callChangeListener(newValue)) {
            persistString(newValue);
        }
        if (message != null) {
            new AlertDialog.Builder(getContext()).setTitle(getTitle()).setMessage(message)
                    .setPositiveButton(android.R.string.ok, new PasswordNoOpClickListener(this)).show();
        }
    }

    /**
     * Keeps no password: only the dialog state of the base class.
     */
    public static class SavedState extends Preference.BaseSavedState {
        public SavedState(Parcel source) {
            super(source);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new PasswordSavedStateCreator();
    }
}
