/*
 * Edits a list of up to maxItems integers in a preference dialog and stores it as comma-separated
 * text. While the dialog is open, the entries are kept as strings in items. onCreateDialogView
 * builds the list over them, onItemClick chooses between adding, editing and removing, and
 * showEditor opens a number prompt, keeping its field in editText and its target row in editIndex.
 * Only a positive close turns items into integers and persists them; any other close reloads items
 * from the stored text.
 */
package com.rentera.rad.utils.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rentera.rad.connect.R;

import java.util.ArrayList;

/**
 * A list of integers (the tool's set points) edited in a dialog: tap a row to change it, its close
 * button to remove it, the footer to add one. The value is the list as comma-separated text.
 */
public class AddableListPreference extends DialogPreference implements AdapterView.OnItemClickListener {
    EditText editText;
    /**
     * -1 means the editor adds a new row; any other value is the index of the row being edited.
     */
    int editIndex = -1;
    /**
     * The dialog's working copy, which can differ from the stored text until the dialog closes.
     */
    ArrayList<String> items = new ArrayList<String>();
    AddableListAdapter adapter;
    // The tool keeps 16 set points.
    int maxItems = 16;
    ListView listView;
    View footerView;

    public AddableListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Zeros are RADRT's padding of unused slots and are left out, so "" gives an empty list.
     */
    public static String listToString(ArrayList<Integer> list) {
        StringBuilder text = new StringBuilder();
        for (Integer value : list) {
            if (value != 0) {
                text.append(text.length() > 0 ? "," : "").append(value);
            }
        }
        return text.toString();
    }

    public static ArrayList<Integer> stringToList(String text) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        // Blank pieces are skipped, so " 100, ,250" gives [100, 250]; a non-numeric piece makes
        // parseInt throw NumberFormatException.
        for (String value : text.split(",")) {
            if (value.trim().length() > 0) {
                list.add(Integer.parseInt(value.trim()));
            }
        }
        return list;
    }

    public ArrayList<String> getItems() {
        // Returns the live list rather than a copy, so changes made through it edit the dialog's
        // working entries.
        return items;
    }

    private void setValue(String value) {
        // A fresh list replaces the old one, and each entry is re-formatted by Integer, so " 07"
        // becomes "7".
        items = new ArrayList<String>();
        for (Integer i : stringToList(value)) {
            items.add(i.toString());
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // Without restore, the XML default is used, or an empty list when none is given.
        setValue(restoreValue ? getPersistedString("") : (defaultValue == null ? "" : (String) defaultValue));
    }

    @Override
    protected View onCreateDialogView() {
        listView = new ListView(getContext());
        TextView add = new TextView(getContext());
        add.setText(R.string.addable_list_add);
        add.setPadding(24, 24, 24, 24);
        add.setOnClickListener(new AddableItemClickListener(this));
        footerView = add;
        // Added before setAdapter, which older ListViews require.
        if (items.size() < maxItems) {
            listView.addFooterView(footerView);
        }
        adapter = new AddableListAdapter(this, getContext());
        adapter.addItemClickListener(new ItemViewClickListener(this));
        listView.setAdapter(adapter);
        adapter.setItems(items);
        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer is recognised by identity; rows are told apart by the id of the tapped view:
        // text to edit, close button to remove.
        if (view == footerView) {
            editIndex = -1;
            showEditor("");
        } else if (view.getId() == R.id.simpleListItemText) {
            // The footer sits after the rows, so the row's position is also its index in items.
            editIndex = listView.getPositionForView(view);
            showEditor(items.get(editIndex));
        } else if (view.getId() == R.id.simpleCloseButton) {
            items.remove(listView.getPositionForView(view));
            adapter.notifyDataSetChanged();
            // The footer is re-added only when the count drops from maxItems to maxItems - 1; for
            // example, removing one of 16 rows leaves 15.
            if (items.size() == maxItems - 1) {
                listView.addFooterView(footerView);
            }
        }
    }

    private void showEditor(String value) {
        AlertDialog dialog = DialogUtils.createInputDialog(getContext(), getContext().getString(R.string.addable_list_prompt), value, InputType.TYPE_CLASS_NUMBER, new AddableItemDialogListener(this));
        dialog.show();
        // Looked up after show(), once the dialog has built its views.
        editText = (EditText) dialog.findViewById(1);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // Read before the branch so that a cancel or a refused change can restore it.
        String value = getPersistedString("");
        if (positiveResult) {
            ArrayList<Integer> list = new ArrayList<Integer>();
            for (String item : items) {
                list.add(Integer.valueOf(item));
            }
            // listToString drops zeros, so items "100", "0" and "250" persist as "100,250".
            if (callChangeListener(listToString(list))) {
                persistString(listToString(list));
                return;
            }
        }
        // Cancelled or refused: back to the stored list.
        setValue(value);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        // Saves the working list rather than the stored text, so edits not yet confirmed survive
        // recreation.
        state.value = TextUtils.join(",", items);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State of any other type goes straight to the base class.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        setValue(((SavedState) state).value);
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
            // Written after the base class's data, matching the read order in the Parcel
            // constructor.
            dest.writeString(value);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new AddableListPreferenceSavedStateCreator();
    }
}
