/*
 * Drives the new-job dialog from a host fragment and checks what reaches the host's onJobCreated,
 * then round-trips a JobRun through a Parcel. In the first test the form is submitted once with a
 * tolerance the dialog must refuse, which keeps it open. The entry is then corrected and submitted
 * again, and the host must receive the parsed detail and the chosen drawing type.
 */
package com.rentera.rad.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;

import com.rentera.rad.connect.R;
import com.rentera.rad.drawing.DrawingType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JobCreateDialogTest {
  /**
   * Target of the dialog's callback; it only records the last detail and type so the test can read
   * them back.
   */
  public static class Host extends Fragment implements OnNewJobCreatedListener {
    Jobs.JobDetail detail;
    DrawingType type;

    @Override
    public void onJobCreated(Jobs.JobDetail detail, DrawingType type) {
      this.detail = detail;
      this.type = type;
    }
  }

  @Test
  public void aJobCreatedInTheDialogReachesItsListener() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    Host host = new Host();
    activity.getFragmentManager().beginTransaction().add(host, "host").commitNow();
    // The dialog starts as Circle, so the rectangular radio button clicked below must switch the
    // reported type to Rectangle.
    JobCreateDialog dialog = JobCreateDialog.newInstance(new Jobs.JobDetail(), DrawingType.Circle, host);
    dialog.show(activity.getFragmentManager(), "new job");
    // show() only queues the fragment transaction, so it is run here; otherwise getView() would
    // still be null.
    activity.getFragmentManager().executePendingTransactions();
    // The bolt count "8 " carries a trailing space yet is expected back as 8, while the tolerance
    // "5%" is the entry the dialog must refuse.
    View form = dialog.getView();
    ((EditText) form.findViewById(R.id.editTextID)).setText("Flange 7");
    ((EditText) form.findViewById(R.id.editTextName)).setText("Ann");
    ((EditText) form.findViewById(R.id.editBolts)).setText("8 ");
    ((EditText) form.findViewById(R.id.editTextTarget)).setText("120");
    ((EditText) form.findViewById(R.id.editTextTolerance)).setText("5%");
    form.findViewById(R.id.radioBtnRectangular).performClick();
    form.findViewById(R.id.buttonCreateJob).performClick();
    // Runs whatever the click posted to the main looper before the dialog is checked.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue("kept open to mend the entry", dialog.getDialog().isShowing());
    ((EditText) form.findViewById(R.id.editTextTolerance)).setText("5");
    form.findViewById(R.id.buttonCreateJob).performClick();
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals("Flange 7", host.detail.name);
    assertEquals("Ann", host.detail.technician);
    assertEquals(8, host.detail.boltCount);
    assertEquals(120, host.detail.target);
    assertEquals(5, host.detail.tolerance);
    assertEquals(DrawingType.Rectangle, host.type);
  }

  @Test
  public void aRunSurvivesAParcel() {
    // The fifth constructor argument is what comes back as boltCount.
    JobRun run = new JobRun(new Jobs.JobDetail("J", "d", 100, 5, 2, "Nm"));
    run.complete = true;
    run.serialNumber = "RT42";
    run.trqs.add(new JobRun.JobTrq(98, true, 1, "Nm", false));
    Parcel parcel = Parcel.obtain();
    parcel.writeParcelable(run, 0);
    // Writing leaves the position at the end, so it is rewound before the same bytes are read
    // back.
    parcel.setDataPosition(0);
    JobRun back = parcel.readParcelable(JobRun.class.getClassLoader());
    assertEquals("J", back.detail.name);
    assertEquals(2, back.detail.boltCount);
    assertTrue(back.complete);
    assertEquals("RT42", back.serialNumber);
    assertEquals(98, back.trqs.get(0).torque);
    assertEquals(1, back.trqs.get(0).step);
  }
}
