/*
 * Folds replies from the tool's command channel into JobFragment state and labels, dropping every
 * reply once the fragment's resumed flag is false. The message type picks the branch. Units
 * replies refresh the target label, and a serial-number reply ends status polling and records the
 * device name. Log-size replies trigger a log refresh, and battery replies update batteryLevel and
 * redraw the battery label. Any other type is ignored.
 */
package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.tool.MessageType;
import com.rentera.radrt.smartsocket.tool.ResponseListener;

class CommandResponseListener implements ResponseListener
{
    final JobFragment jobFragment;

    CommandResponseListener(JobFragment j)
    {
        jobFragment = j;
    }



    @Override
    public void onResponse(MessageType type, boolean success, Object data)
    {
        // check to see if this screen destroyed already
        if (jobFragment.resumed)
        {
            String strTemp;
            String unitType;

            switch (type)
            {
                case Units_Get:
                    unitType = data.toString();
                    jobFragment.unitsText = unitType;
                    // The units are stored on the fragment even when no job is loaded; the target
                    // label is rebuilt only when jobDetail exists.
                    if (jobFragment.jobDetail == null)
                        break;
                    jobFragment.jobDetail.units = jobFragment.unitsText;
                    // Tolerance is a percentage of the target, so target 200 with tolerance 5
                    // gives a band of 200 * 5 / 100 = 10 either side.
                    strTemp = String.format("%s +/- %s %s", jobFragment.jobDetail.target,(jobFragment.jobDetail.target * jobFragment.jobDetail.tolerance / 100), jobFragment.jobDetail.units);
                    jobFragment.setTargetText(strTemp);
                    break;

                case Config_Reload:
                    // The status line changes only while the socket reports itself enabled.
                    if (jobFragment.socket.isEnabled())
                    {
                        jobFragment.setStatus("Processing " + type.toString());
                    }
                    break;

                case SerialNum_Get:
                    strTemp = (String) data;
                    // A null serial or a failed reply still stops status polling, but it leaves
                    // savedDeviceName unchanged and shows no connected message.
                    if ((strTemp != null) && (success))
                    {
                        jobFragment.stopStatusPolling();
                        jobFragment.setStatus(jobFragment.getString(R.string.message_device_is_connected));
                        jobFragment.showMessage(jobFragment.getString(R.string.message_device_is_connected));
                        // FinishOptionsListener later copies this name into the job run's
                        // serialNumber when a job is finished.
                        jobFragment.savedDeviceName = strTemp;

                        if (jobFragment.resumed)
                        {
                            jobFragment.setStatus("Tool connected.");
                        }
                    }
                    else
                    {
                        jobFragment.stopStatusPolling();
                    }
                    break;

                case LogSize_Get:
                    if (jobFragment.resumed)
                    {
                        if (jobFragment.logDownloadPending)
                        {
                            jobFragment.logDownloadPending = false;

                            // call method to request log file data
                            jobFragment.socket.refreshLogs();

                            // Forcing success sends a running job into the branch below as well,
                            // which calls refreshLogs a second time.
                            success = true;
                        }

                        if ((success == true) && (jobFragment.jobRunning))
                        {
                            jobFragment.setStatus(jobFragment.getString(R.string.message_processing_new_log_data));
                            jobFragment.showMessage(jobFragment.getString(R.string.message_processing_new_log_data));
                            jobFragment.socket.refreshLogs();
                        }
                    }
                    break;

                case BatteryStats_Get:
                    String str = data.toString();

                    // A numeric reply is divided by 1000, so "3700" becomes 3.7 in batteryLevel. A
                    // non-numeric reply other than MAX changes nothing.
                    if (JobFragment.isNumeric(str))
                    {
                        // measurement value
                        double tempVolt = (Integer.parseInt(str)) / 1000.0;

                        jobFragment.batteryLevel = tempVolt;

                        jobFragment.updateBattery();
                    }
                    else
                    {
                        // A MAX reply sets batteryLevel straight to 100.0 instead of a scaled
                        // reading.
                        if (data.toString().toUpperCase().equals("MAX"))
                        {
                            // max measurement value
                            jobFragment.batteryLevel = 100.0;

                            jobFragment.updateBattery();
                        }
                    }
                    break;

                case GraphMode_Get:
                    if (data.toString().toUpperCase().contains("FALSE"))
                    {
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
