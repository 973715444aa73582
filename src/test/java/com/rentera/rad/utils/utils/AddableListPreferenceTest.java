/*
 * Checks that AddableListPreference keeps its list as comma-joined text. Adding an item through
 * its two dialogs must fire the change listener and store the new text under the preference's key.
 * The static converters must turn lists and text into each other and drop zero entries.
 */
package com.rentera.rad.utils.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AddableListPreferenceTest {
  public static class Prefs extends PreferenceFragment {
  }

  @Test
  public void anAddedItemIsPersisted() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(activity);
    shared.edit().putString("setpoints", "10,20").commit();
    Prefs prefs = new Prefs();
    // Committed at once so the fragment's onCreate has run and its PreferenceManager exists for
    // the screen built below.
    activity.getFragmentManager().beginTransaction().add(prefs, "prefs").commitNow();
    PreferenceScreen screen = prefs.getPreferenceManager().createPreferenceScreen(activity);
    AddableListPreference setpoints = new AddableListPreference(activity, null);
    setpoints.setKey("setpoints");
    screen.addPreference(setpoints);
    prefs.setPreferenceScreen(screen);
    // A one-element array, so the lambda can record the value it was handed.
    Object[] changed = {null};
    setpoints.setOnPreferenceChangeListener((p, value) -> { changed[0] = value; return true; });
    assertEquals(Arrays.asList("10", "20"), setpoints.getItems());

    screen.onItemClick(null, null, 0, 0); // opens the list dialog
    setpoints.footerView.performClick(); // the add row opens the input dialog
    // The leading zero shows the entry is parsed as a number: "030" is stored as 30.
    setpoints.editText.setText("030");
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ((AlertDialog) setpoints.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // After the input dialog's OK adds the item and the list dialog's OK confirms the list, the
    // listener and the shared preference must both hold "10,20,30".
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals("10,20,30", changed[0]);
    assertEquals("10,20,30", shared.getString("setpoints", null));
  }

  @Test
  public void listAndTextAreInversesWithoutTheToolsZeroPadding() {
    ArrayList<Integer> padded = new ArrayList<>(Arrays.asList(10, 0, 25, 0, 0));
    // The zeros pad the tool's fixed-size list, so only 10 and 25 survive.
    assertEquals("10,25", AddableListPreference.listToString(padded));
    assertEquals(Arrays.asList(10, 25), AddableListPreference.stringToList("10,25"));
    // Empty text gives an empty list rather than one zero or blank entry.
    assertEquals(0, AddableListPreference.stringToList("").size());
  }
}
