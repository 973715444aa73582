/*
 * Keeps process-wide static state for RAD units: the RADRT list, comms flags, listeners and the
 * Bluetooth receiver. init records the driving activity, registers the singleton for lifecycle
 * callbacks and starts Bluetooth. setEnabledComms then reports paired units and starts discovery;
 * DeviceFoundReceiver marks Bluetooth available when discovery ends, and notifyReady fires once
 * every CommsType is available. Callbacks from the driving activity start, stop and reconnect the
 * units and tear everything down when it is destroyed.
 */
package com.rentera.radrt.smartsocket.tool;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Set;

public class RadrtManager implements Application.ActivityLifecycleCallbacks {
	/**
	 * Makes activeComms be created only on the first init, so Bluetooth stays marked active across
	 * later inits until onActivityDestroyed clears it.
	 */
	private static Boolean initialized = false;
	private static BluetoothAdapter bluetoothAdapter;
	/**
	 * Comms types ready for use. It is package-visible because DeviceFoundReceiver adds Bluetooth
	 * when discovery ends.
	 */
	static EnumSet availableComms;
    /**
     * activeComms holds types whose setup already ran; requestedComms is the last set passed to
     * startBluetooth.
     */
    private static EnumSet activeComms, requestedComms;
    private static Activity currentActivity;
    private static ArrayList allRTs = new ArrayList();
	/**
	 * Sequential id given to each RADRT that getOrCreateRT creates.
	 */
	protected static Integer nextRtId = 0;
	private static final ArrayList identifierListeners = new ArrayList();
	private static final ArrayList readyListeners = new ArrayList();
	private static final RadrtManager instance = new RadrtManager();
	/**
	 * The receiver currently registered with the activity, or null when none is, so teardown
	 * unregisters it only when present.
	 */
	private static BroadcastReceiver discoveryReceiver = null;
	private static final BroadcastReceiver foundReceiver = new DeviceFoundReceiver();
	
	public RadrtManager() {		
	}
	
	/**
	 * A non-negative index returns the stored unit and must be in range when the list is
	 * non-empty. A negative index or an empty list appends a new unit with the next id.
	 */
	public static RADRT getOrCreateRT(final Integer index) {
		final RADRT rt;
		if ((index >= 0) && (allRTs.size() != 0)) {
			rt = (RADRT) allRTs.get(index);
		} else {
			rt = new RADRT();
			rt.instanceId = nextRtId++;
			allRTs.add(rt);
		}
		return rt;
	}
	/**
	 * Only the one request code is handled; any other result is ignored.
	 */
	public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 305397763:
				BluetoothHelper.isBluetoothEnabled();
				break;
		}
	}
	/**
	 * Must run before the other calls, since it sets currentActivity and, through startBluetooth,
	 * requestedComms, which isBluetoothReady and the lifecycle callbacks read. Available comms
	 * start empty on every call.
	 */
	public static void init(Activity activity, EnumSet comms) {
		currentActivity = activity;
        currentActivity.getApplication().registerActivityLifecycleCallbacks(instance);
		if (!initialized) {
			initialized = true;
            activeComms = EnumSet.noneOf(CommsType.class);
		}
        availableComms = EnumSet.noneOf(CommsType.class);
        startBluetooth(comms);
        isBluetoothReady();
	}

	/**
	 * Reads the same "AllRTs" key that onActivitySaveInstanceState writes.
	 */
	public static void restoreState(Bundle savedInstanceState) {
		allRTs = savedInstanceState.getParcelableArrayList("AllRTs");
		BluetoothHelper.restoreState(savedInstanceState);
	}
	
	/**
	 * Adding a listener that is already present does nothing.
	 */
	public static void addIdentifierListener(IdentifierListener listener) {
        synchronized(identifierListeners) {
            if (!identifierListeners.contains(listener)) {
                identifierListeners.add(listener);
            }
        }
     }
	public static void addReadyListener(ReadyListener listener) {
        synchronized(readyListeners) {
            if (!readyListeners.contains(listener)) {
                readyListeners.add(listener);
            }
        }
    }
	/**
	 * The activeComms check keeps a repeat call from registering the receiver again. The one
	 * receiver is registered for both found and discovery-finished broadcasts.
	 */
	public static void startBluetooth(EnumSet comms) {
        requestedComms = comms;
        if (comms.contains(CommsType.COMMS_BLUETOOTH) && !activeComms.contains(CommsType.COMMS_BLUETOOTH)) {
        	BluetoothHelper.registerCallbacks(currentActivity);
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            discoveryReceiver = foundReceiver;
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        	currentActivity.registerReceiver(discoveryReceiver, filter); 

        	filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        	currentActivity.registerReceiver(discoveryReceiver, filter); 
        	BluetoothHelper.initBluetooth(currentActivity);
            activeComms.add(CommsType.COMMS_BLUETOOTH);
        }
    }

    /**
     * True when Bluetooth was not requested; otherwise the result of
     * BluetoothHelper.ensureBluetoothEnabled.
     */
    public static boolean isBluetoothReady() {
    	boolean ready = true;
    	if (requestedComms.contains(CommsType.COMMS_BLUETOOTH)) {
    		ready = ready & BluetoothHelper.ensureBluetoothEnabled(currentActivity);
    	}
    	return ready;
	}
	/**
	 * Bluetooth counts as unavailable until discovery finishes, so a running scan is cancelled
	 * only in that window.
	 */
	public static void cancelDiscovery() {
        if (!availableComms.contains(CommsType.COMMS_BLUETOOTH)) {
            if ((bluetoothAdapter != null) && (bluetoothAdapter.isDiscovering())) {
                bluetoothAdapter.cancelDiscovery();
            }
        }
	}
    static void notifyIdentifierFound(RADRTIdentifier rtIdentifier) {
        synchronized (identifierListeners) {
        	for (Iterator iter = identifierListeners.iterator(); iter.hasNext();) {
        		((IdentifierListener)iter.next()).onIdentifierFound(rtIdentifier);
        	}
        }
    }
    /**
     * If Bluetooth is requested, its availability waits for DeviceFoundReceiver to see discovery
     * finish; otherwise it is marked available here. Wi-Fi is always marked available, and
     * readiness is checked at once.
     */
    public static void setEnabledComms(EnumSet comms) {
    	availableComms.clear();
        if (comms.contains(CommsType.COMMS_BLUETOOTH)) {
            startDiscovery();
        } else {
            availableComms.add(CommsType.COMMS_BLUETOOTH);
        }
        availableComms.add(CommsType.COMMS_WIFI);
        if (allCommsEnabled()) {
            notifyReady();
        }
     }
    /**
     * The name must begin with "RAD " including the space; toIdentifier strips that prefix, so
     * "RAD 7" gives the name "7".
     */
    static Boolean isRadDevice(BluetoothDevice device) {
        return (device != null) && (device.getName() != null) && (device.getName().startsWith("RAD "));
    }
    static RADRTIdentifier toIdentifier(BluetoothDevice device) {
        String rtName = device.getName().substring("RAD ".length());
        return new RADRTIdentifier(CommsType.COMMS_BLUETOOTH,rtName,device.getAddress());
    }
    static boolean allCommsEnabled() {
    	return availableComms.containsAll(EnumSet.allOf(CommsType.class));
    }
    static void notifyReady() {
        synchronized (readyListeners) {
        	for (Iterator iter = readyListeners.iterator(); iter.hasNext();) {
        		((ReadyListener)iter.next()).onReady();
        	}
        }
    }
	/**
	 * Paired RAD units are reported at once because DeviceFoundReceiver skips bonded ones. Any
	 * running scan is cancelled before a new one starts. This needs the bluetoothAdapter set by
	 * startBluetooth.
	 */
	private static void startDiscovery() {
        Set pairedDevices = bluetoothAdapter.getBondedDevices();
        if (pairedDevices.size() > 0) {
            for (Iterator iter = pairedDevices.iterator(); iter.hasNext();) {
            	BluetoothDevice device = (BluetoothDevice) iter.next();
                if (isRadDevice(device)) {
                    notifyIdentifierFound(RadrtManager.toIdentifier(device));
                }
            }
        }
        if(bluetoothAdapter.isDiscovering()) {
        	bluetoothAdapter.cancelDiscovery();
        }
        bluetoothAdapter.startDiscovery();
	}
	
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}
	@Override
	public void onActivityDestroyed(Activity activity) {
		// Only the activity that started the link drives it (not the settings screen).
		if (activity != currentActivity) return;
		Iterator iter = allRTs.iterator();
		while (iter.hasNext()) {
			((RADRT)iter.next()).clearListeners();
		}

		// Clearing activeComms lets a later init set Bluetooth up again. Unregistering removes the
		// receiver for both of its filters.
		activeComms.clear();
        if (discoveryReceiver != null) {
            currentActivity.unregisterReceiver(discoveryReceiver);
        }
        discoveryReceiver = null;
        currentActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
        identifierListeners.clear();
        readyListeners.clear();
        cancelDiscovery();
	}
	@Override
	public void onActivityPaused(Activity activity) {
		if (activity != currentActivity) return;
		Iterator iter = allRTs.iterator();
		while (iter.hasNext()) {
			((RADRT)iter.next()).requestNotify();
		}
	}
	@Override
	public void onActivityResumed(Activity activity) {
		if (activity != currentActivity) return;
		Iterator iter = allRTs.iterator();
		while (iter.hasNext()) {
			((RADRT)iter.next()).startThread();
		}
	}
	/**
	 * Saves the units for every activity, not only the driving one.
	 */
	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {	
		outState.putParcelableArrayList("AllRTs", allRTs);
	}
	@Override
	public void onActivityStarted(Activity activity) {
		if (activity != currentActivity) return;
		// Only units that already have an address are reconnected, and each is asked for its
		// serial number.
		isBluetoothReady();
		Iterator iter = allRTs.iterator();
		while (iter.hasNext()) {
			RADRT rt = (RADRT)iter.next();
			if (rt.hasAddress()) {
				rt.connect();
				rt.sendCommand(MessageType.SerialNum_Get);
			}
		}
	}
	@Override
	public void onActivityStopped(Activity activity) {
		if (activity != currentActivity) return;
		Iterator iter = allRTs.iterator();
		while (iter.hasNext()) {
			((RADRT)iter.next()).stopThread();
		}
	}
	

}
