/*
 * Holds job data that is written to and read back from Android parcels: a JobDetail with name,
 * description, technician, target, tolerance, bolt count and units, and a JobStep naming one bolt.
 * Each type writes its fields in a fixed order and reads them back in that same order, and its
 * CREATOR builds instances on the reading side.
 */
package com.rentera.rad.job;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The job model: a job's detail as entered in JobCreateDialog, and one step of its bolt order.
 */
public class Jobs {

    public static class JobDetail implements Parcelable {
        public String name = "";
        public String description = "";
        public String technician = "";
        public int target;
        // Percent of the target.
        public int tolerance;
        /**
         * Unlike the text fields above, units starts as null until a constructor sets it.
         */
        public String units;
        public int boltCount;

        public JobDetail()
        {
        }

        public JobDetail(String name, String description, int target, int tolerance, int boltCount, String units)
        {
            this.name = name;
            this.description = description;
            this.target = target;
            this.tolerance = tolerance;
            this.boltCount = boltCount;
            this.units = units;
        }

        /**
         * Reads in writeToParcel's order.
         */
        JobDetail(Parcel in)
        {
            // Java evaluates the arguments left to right, so the six reads follow writeToParcel's
            // order; technician is read last because it is written last.
            this(in.readString(), in.readString(), in.readInt(), in.readInt(), in.readInt(), in.readString());
            this.technician = in.readString();
        }

        public String getSummary()
        {
            // Joins description and technician with CRLF, so description "Flange" and technician
            // "T1" give "Flange", then a line "Technician: T1".
            return String.format("%s\r\nTechnician: %s", description, technician);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(description);
            dest.writeInt(target);
            dest.writeInt(tolerance);
            dest.writeInt(boltCount);
            dest.writeString(units);
            dest.writeString(technician);
        }

        public static final Parcelable.Creator CREATOR = new JobDetailCreator();
    }

    /**
     * One step of a job: the bolt tightened at that step.
     */
    public static class JobStep implements Parcelable {
        public int bolt;

        JobStep(Parcel in)
        {
            // A JobStep can only be built from a parcel, and it reads the single int that
            // writeToParcel writes.
            this.bolt = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(bolt);
        }

        public static final Parcelable.Creator CREATOR = new JobStepCreator();
    }
}
