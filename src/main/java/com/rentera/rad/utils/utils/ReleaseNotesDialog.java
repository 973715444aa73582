/*
 * Builds an information dialog once, in the constructor, and shows it on request. The constructor
 * looks up the app's version name and inflates a layout holding a text view. It fills that view
 * with the caller's description, then fixed quick-start steps, the version, and the features of
 * each tab. It then creates an AlertDialog with the caller's title, the launcher icon, and an OK
 * button. Each call to show displays that same prebuilt dialog.
 */
package com.rentera.rad.utils.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rentera.rad.connect.R;

public class ReleaseNotesDialog {

	/**
	 * Set once by the constructor and never replaced, so every show displays the same text.
	 */
	private AlertDialog dialog;
	
	public ReleaseNotesDialog (Context c, String title, String description) {
		// Stays as the literal fallback shown to the user if the package manager cannot find this
		// package.
		String versionName = "Error";
		String pkname = c.getPackageName();
		
		try {
			// Flags of 0 request only basic package info, which already includes versionName.
			versionName = c.getPackageManager().getPackageInfo(pkname, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// keep "Error" as the version name
		}
		
		// Inflated with no parent because the dialog hosts the view, so layout params from the XML
		// root are not applied.
		View releaseNotesView = LayoutInflater.from(c).inflate(
                R.layout.alert_scrollable, null);
        TextView releaseNotes = (TextView) releaseNotesView
                .findViewById(R.id.textmsg);
        // setTextSize with a bare float is measured in scaled pixels.
        releaseNotes.setTextSize(18);
        
		
        // For example, the description "Torque tool" yields "Description: Torque tool" plus a
        // blank line. Every later line starts with CRLF instead of ending with one.
        String tmpDescription = String.format("Description: %s\r\n\r\n", description);
		
		tmpDescription += "Quick Start Instructions:";
		tmpDescription += "\r\n1. Pair to the Smart Socket via Android-->Settings-->Bluetooth-->Scan";
		tmpDescription += "\r\n2. Enter Bluetooth pins 1111 or 1234 (factory default)";
		tmpDescription += "\r\n3. Start RAD Connect - PRODOCS.";
		tmpDescription += "\r\n4. The paired Smart Socket will show in the list of Devices";
		tmpDescription += "\r\n5. Tap on the paired Smart Socket.";
		tmpDescription += "\r\n";
		tmpDescription += "\r\n";
		// The pattern has no format specifiers, so String.format returns it unchanged.
		tmpDescription += String.format("Download the user manual at:");
		tmpDescription += "\r\nhttp://www.toolmaker.example/downloads.php";
		tmpDescription += "\r\n";
		tmpDescription += "\r\n";
		// Shows the version name that was found, or "Error" when the lookup failed.
		tmpDescription += String.format("Version: %s", versionName);
		tmpDescription += "\r\nReleased in July 2016";
		tmpDescription += "\r\n";
		tmpDescription += "\r\n\r\nAbout this version:";
		tmpDescription += "\r\n";
		tmpDescription += "\r\nProgram Architecture:";
		// Escaped quotes put literal double quotes around Tab in the displayed text.
		tmpDescription += "\r\n-Seven (7) \"Tab\" Views";
		tmpDescription += "\r\n-Menus unique to each \"Tab\" View";
		tmpDescription += "\r\n-Live status updates";
		tmpDescription += "\r\n-Status bar at bottom to display status";
		tmpDescription += "\r\n-Bluetooth connection diagnostics in menus";
		tmpDescription += "\r\n-Bluetooth re-connection functions in menus";
		tmpDescription += "\r\n";
		tmpDescription += "\r\nCONNECT \"Tab\" View Features:";
		tmpDescription += "\r\n-View Paired Bluetooth devices";
		tmpDescription += "\r\n-Scan new Bluetooth devices";
		tmpDescription += "\r\n-Connect to a tool serial number";
		tmpDescription += "\r\n";
		tmpDescription += "\r\nTOOL INFO \"Tab\" View Features:";
		tmpDescription += "\r\n-Display all tool settings";
		tmpDescription += "\r\n-Set Tool Mode Preferences";
		tmpDescription += "\r\n-Set Tool Units Preferences";
		tmpDescription += "\r\n-Set Tool Setpoints Preferences";
		tmpDescription += "\r\n-Set Tool Date/Time Preferences";
		tmpDescription += "\r\n-Set Tool Uptime Preferences";
		tmpDescription += "\r\n-Set Tool Security Preferences";
		tmpDescription += "\r\n";
		tmpDescription += "\r\nPEAK TORQUE \"Tab\" View Features:";
		tmpDescription += "\r\n-Captures last peak torque value";
		tmpDescription += "\r\n-Displays time of torque capture";
		tmpDescription += "\r\n-Displays all \"Live\" records of the tool";
		tmpDescription += "\r\n";
		tmpDescription += "\r\nSTORED LOGS \"Tab\" View Features:";
		tmpDescription += "\r\n-Displays log files in the Android database";
		tmpDescription += "\r\n-Sorts log files by tool serial numbers";
		tmpDescription += "\r\n-Sorts log files by title";
		tmpDescription += "\r\n-Displays records of the current title";
		tmpDescription += "\r\n-Displays title status (open or closed)";
		tmpDescription += "\r\n-Displays title description";
		tmpDescription += "\r\n-Refresh logs";
		tmpDescription += "\r\n-View Live log";
		tmpDescription += "\r\n-Close logs";
		tmpDescription += "\r\n-Export logs to RT Data Logger (PC version) via e-mail or cloud";
		tmpDescription += "\r\n-Export logs as comma separated text files via e-mail or cloud";
		tmpDescription += "\r\n";
		tmpDescription += "\r\nTORQUE GRAPHS \"Tab\" View Features:";
		tmpDescription += "\r\n-Displays \"Live\" graph of the torque";
		tmpDescription += "\r\n-Displays peak torque and units";
		tmpDescription += "\r\n-Displays records of captured graphs";
		tmpDescription += "\r\n";
		tmpDescription += "\r\nPROCESS JOB \"Tab\" View Features:";
		tmpDescription += "\r\n-Torques an array of bolts";
		tmpDescription += "\r\n-Circular, Rectangular, Linear Pattern";
		tmpDescription += "\r\n-Saves to a database";
		tmpDescription += "\r\n";
		tmpDescription += "\r\nSTORED JOB \"Tab\" View Features:";
		tmpDescription += "\r\n-Displays PROCESS JOB files";
		tmpDescription += "\r\n-Export logs as comma separated text files via e-mail or cloud";
		
		releaseNotes.setText(tmpDescription);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
        // A positive button with a null listener only closes the dialog when pressed.
        builder.setTitle(title).setView(releaseNotesView)
                .setPositiveButton("OK", null)
                .setIcon(R.drawable.ic_launcher);
        // create builds the dialog without showing it; the caller shows it through show.
        dialog = builder.create();
	}
	
	/**
	 * dialog is always assigned in the constructor, so show() can be called any number of times.
	 */
	public void show() {
		dialog.show();
	}
}
