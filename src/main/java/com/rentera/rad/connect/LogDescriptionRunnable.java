/*
 * Puts a log's description into the description label, or a prompt to use the menu when the text
 * is empty.
 */
package com.rentera.rad.connect;

class LogDescriptionRunnable implements  Runnable{

    final StoredLogsFragment fragment;
    final String description;

    LogDescriptionRunnable(StoredLogsFragment fragment, String description){
        this.fragment = fragment;
        this.description = description;
    }
    @Override
    public void run() {
        String descriptionValue = this.description;
        // Only an empty string gets the prompt; any other text gets the "Log Description: "
        // prefix.
        if("".equals(this.description))
            descriptionValue = "Log Description: <Use menu..>";
        else
            descriptionValue = "Log Description: " + this.description;
        fragment.descriptionText.setText(descriptionValue);
    }
}
