/*
 * Writes the message into the connection status view, prefixed with the current device name and ">
 * ", and only while the fragment is attached.
 */
package com.rentera.rad.connect;

/***
 * 		Runnable for Update
 */
class ConnectionStatusUpdater implements Runnable{
	
	final ConnectFragment fragment;
	final String message;
	
	ConnectionStatusUpdater(ConnectFragment frag, String message){
		this.fragment = frag;
		this.message = message;
	}

		@Override
		public void run()
		{
		    if(fragment.attached){
	            // Messages containing ADDING in any case toggle showAddingStatus: with the flag
	            // true the message is shown and the flag cleared, the next ADDING message blanks
	            // the status and sets it again, so repeated ADDING updates alternate.
	            if((message.toUpperCase().contains("ADDING"))&(fragment.showAddingStatus)){
	                fragment.connectionStatusView.setText(fragment.getCurrentDeviceName() + "> " + message);
	                fragment.showAddingStatus = false;
	            }else if(((message.toUpperCase().contains("ADDING"))&(!fragment.showAddingStatus))){
                    fragment.connectionStatusView.setText(fragment.getCurrentDeviceName() + "> " + "");
                    fragment.showAddingStatus = true;
                }
	            
	            else	fragment.connectionStatusView.setText(fragment.getCurrentDeviceName() + "> " + message);
	        }
		}
	}
