/*
 * Holds one run of a job: its detail, completion flag, serial number and the torque readings in
 * recorded order. Each reading is a JobTrq with torque, step, units, and pass and first flags.
 * Both classes can travel through a Parcel, writing booleans as 1 or 0. DatabaseHelper saves runs
 * to its tables and builds them back; state travels in the parcel but is not among the columns it
 * stores.
 */
package com.rentera.rad.job;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Parcelable job run. The Parcel constructor must read the fields in exactly the order
 * writeToParcel writes them.
 */
public class JobRun implements Parcelable {

    public Jobs.JobDetail detail;
    public int state = 0;
    public boolean complete = false;
    public String serialNumber;
    /**
     * Starts empty so the Parcel constructor can fill it with readTypedList, and a new run never
     * has a null list.
     */
    public ArrayList<JobTrq> trqs = new ArrayList<JobTrq>();

    public JobRun()
    {
    }

    JobRun(Parcel in)
    {
        this();
        detail = in.readParcelable(Jobs.JobDetail.class.getClassLoader());
        state = in.readInt();
        complete = (in.readInt() == 1);
        serialNumber = in.readString();
        in.readTypedList(trqs, JobTrq.CREATOR);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(detail, 0);
        dest.writeInt(state);
        dest.writeInt((complete ? 1 : 0));
        dest.writeString(serialNumber);
        dest.writeTypedList(trqs);
    }

    public static final Parcelable.Creator CREATOR = new JobRunCreator();

    public JobRun(Jobs.JobDetail d)
    {
        this();
        this.detail = d;
    }

    public static class JobTrq implements Parcelable  {
        public int torque;
        public String units;
        public boolean pass;
        public int step;
        public boolean first;

        public JobTrq(int trq, boolean pass, int step, String units, boolean first)
        {
            this.torque = trq;
            this.pass = pass;
            this.step = step;
            this.units = units;
            this.first = first;
        }

        /**
         * Reads in the order writeToParcel writes: torque, pass, step, units, first.
         */
        JobTrq(Parcel in)
        {
            this.torque = in.readInt();
            this.pass = in.readInt() == 1;
            this.step = in.readInt();
            this.units = in.readString();
            this.first = in.readInt() == 1;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(torque);
            dest.writeInt((pass ? 1 : 0));
            dest.writeInt(step);
            dest.writeString(units);
            dest.writeInt((first ? 1 : 0));
        }

        public static final Parcelable.Creator CREATOR = new JobTrqCreator();
    }
}
