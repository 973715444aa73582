/*
 * Tab factory that creates a StoredJobsFragment for a job id through newInstance.
 */
package com.rentera.rad.connect;

import android.app.Fragment;

import com.rentera.rad.utils.utils.TabFragmentFactory;

final class StoredJobsFragmentFactory implements TabFragmentFactory
{
    @Override
    public Fragment createFragment( String jobId )
    {
        // The string becomes the job id.
        return StoredJobsFragment.newInstance( jobId );
    }
}
