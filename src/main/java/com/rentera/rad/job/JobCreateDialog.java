/*
 * Dialog that edits a job's details and drawing type before the job is created. newInstance packs
 * the detail and type into the arguments and registers the listener as target fragment. onCreate
 * unpacks them, onAttach resolves the target back into the listener, and onCreateView fills the
 * form and wires the create, cancel, Enter-key and radio listeners. Those listeners share detail,
 * drawingType and listener through package access: the radio listener updates drawingType, and
 * create or Enter copies the form into detail through collectInput before calling onJobCreated.
 * onDetach clears the listener, after which create only dismisses.
 */
package com.rentera.rad.job;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rentera.rad.connect.R;
import com.rentera.rad.drawing.DrawingType;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link JobCreateDialog#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class JobCreateDialog extends DialogFragment {

    Jobs.JobDetail detail;
    DrawingType drawingType;
    OnNewJobCreatedListener listener;
    private RadioGroup typeGroup;

    public static JobCreateDialog newInstance(Jobs.JobDetail d, DrawingType type, OnNewJobCreatedListener listener)
    {
        JobCreateDialog frag = new JobCreateDialog();
        Bundle args = new Bundle();
        args.putParcelable("details", d);
        args.putSerializable("JobDrawingType", type);
        frag.setArguments(args);
        frag.setShowsDialog(true);
        // The listener must also be a Fragment or this cast throws; onAttach later reads it back
        // through getTargetFragment.
        frag.setTargetFragment((Fragment)listener, 1234);
        return  frag;
    }

    /**
     * Copies the form into detail in place, with blank numeric fields becoming 0 and surrounding
     * spaces trimmed, so " 12 " gives 12; text that isn't an integer throws NumberFormatException,
     * which the create and Enter handlers catch to keep the dialog open.
     */
    final void collectInput(View view, Jobs.JobDetail detail)
    {
        EditText txtName = (EditText) view.findViewById(R.id.editTextID);
        detail.name = txtName.getText().toString();

        EditText txtDescription = (EditText) view.findViewById(R.id.editTextDescription);
        detail.description = txtDescription.getText().toString();

        EditText txtTechnician = (EditText) view.findViewById(R.id.editTextName);
        detail.technician = txtTechnician.getText().toString();

        EditText txtBolts = (EditText) view.findViewById(R.id.editBolts);
        if (txtBolts.getText().toString().trim().length() > 0) {
            detail.boltCount = Integer.parseInt(txtBolts.getText().toString().trim());
        }
        else {
            detail.boltCount = 0;
        }

        EditText txtTarget = (EditText) view.findViewById(R.id.editTextTarget);
        if (txtTarget.getText().toString().trim().length() > 0) {
            detail.target = Integer.parseInt(txtTarget.getText().toString().trim());
        }
        else {
            detail.target = 0;
        }

        EditText txtTolerance = (EditText) view.findViewById(R.id.editTextTolerance);
        if (txtTolerance.getText().toString().trim().length() > 0) {
            detail.tolerance = Integer.parseInt(txtTolerance.getText().toString().trim());
        }
        else {
            detail.tolerance = 0;
        }
    }

    private void populateForm(View view, Jobs.JobDetail job, DrawingType type)
    {
        EditText txtName = (EditText) view.findViewById(R.id.editTextID);
        txtName.setText(job.name);

        EditText txtDescription = (EditText) view.findViewById(R.id.editTextDescription);
        txtDescription.setText(job.description);

        EditText txtTechnician = (EditText) view.findViewById(R.id.editTextName);
        txtTechnician.setText(job.technician);

        EditText txtBolts = (EditText) view.findViewById(R.id.editBolts);
        // The bolt count is never prefilled, so it reads as 0 on submit unless the user types one.
        txtBolts.setText("");

        // Checking a button also fires the radio listener installed in onCreateView; with any
        // other type, including null, nothing is checked and drawingType stays as passed in.
        if (type == DrawingType.Circle)
        {
            RadioButton rb = (RadioButton) view.findViewById(R.id.radioBtnCircular);
            rb.setChecked(true);
            this.drawingType = DrawingType.Circle;
        }
        else if (type == DrawingType.Rectangle)
        {
            RadioButton rb = (RadioButton) view.findViewById(R.id.radioBtnRectangular);
            rb.setChecked(true);
            this.drawingType = DrawingType.Rectangle;
        }
        else if (type == DrawingType.Line)
        {
            RadioButton rb = (RadioButton) view.findViewById(R.id.radioBtnLinear);
            rb.setChecked(true);
            this.drawingType = DrawingType.Line;
        }
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A null target gives a null listener, which the create and Enter handlers skip before
            // dismissing.
            listener = (OnNewJobCreatedListener)getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(getTargetFragment().toString()
                    + " must implement OnNewJobCreatedListener");
        }
    }

    public void onCreate(Bundle state)
    {
        super.onCreate(state);
        setStyle(STYLE_NORMAL, 0);

        // These keys match the ones newInstance writes.
        if (getArguments() != null) {
            this.detail = getArguments().getParcelable("details");
            this.drawingType = (DrawingType)getArguments().get("JobDrawingType");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_job_new, container, false);

        getDialog().setTitle(getActivity().getString(R.string.NewJobDialogTitle));
        getDialog().setCanceledOnTouchOutside(true);

        this.typeGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        // Cleared before the listener is attached, so no change event reaches it; populateForm
        // then checks the button for the current type.
        this.typeGroup.clearCheck();
        this.typeGroup.setOnCheckedChangeListener(new JobTypeRadioListener(this));

        Button button = (Button) view.findViewById(R.id.buttonCreateJob);
        button.setOnClickListener(new CreateJobClickListener(this));

        Button cancel = (Button) view.findViewById(R.id.buttonCancel);
        cancel.setOnClickListener(new CancelJobClickListener(this));

        getDialog().setOnKeyListener(new JobDialogKeyListener(this));

        // Runs after the radio listener is set, so checking the button also routes through it.
        populateForm(view, detail, this.drawingType);

        return view;
    }

    public void onDetach()
    {
        super.onDetach();
        this.listener = null;
    }
}
