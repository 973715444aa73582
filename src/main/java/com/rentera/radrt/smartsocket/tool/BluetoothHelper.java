/*
 * Manages the Bluetooth link to one remote device: the static side finds the default adapter and
 * prompts the user to turn Bluetooth on, and each instance wraps one remote device and its RFCOMM
 * socket. initBluetooth must run first, because the String constructor, ensureBluetoothEnabled and
 * isBluetoothEnabled all read the static adapter it sets. A private singleton is registered as
 * activity lifecycle callbacks. Through it, resume re-checks Bluetooth, save and create persist
 * the prompt flags, and destroy unregisters the state receiver. After connect returns true,
 * callers read and write through the public input and output streams.
 */
package com.rentera.radrt.smartsocket.tool;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import com.rentera.radrt.smartsocket.StringResources;
import com.rentera.radrt.smartsocket.util.LinkStatus;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

public class BluetoothHelper implements Application.ActivityLifecycleCallbacks
{
    /**
     * Its device is null, so this instance serves only as the lifecycle callbacks object and not
     * as a connection.
     */
    private static final BluetoothHelper instance = new BluetoothHelper();
    private static BluetoothAdapter adapter;
    private static BroadcastReceiver stateReceiver;

    /**
     * Set once the enable request has been launched so it is not launched again;
     * isBluetoothEnabled clears it, and it survives activity recreation through the saved state.
     */
    private static boolean btShown;
    /**
     * Only saved and restored with the activity state alongside btShown.
     */
    private static boolean connectShown;

    private final BluetoothDevice device;
    /**
     * Created lazily by connect and reused by later connects until disconnect sets it back to
     * null.
     */
    private BluetoothSocket socket;

    /**
     * Assigned only when connect succeeds; disconnect does not reset these streams.
     */
    public InputStream input;
    public OutputStream output;

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private BluetoothHelper()
    {
        device = null;
        return;
    }

    public BluetoothHelper(BluetoothDevice btDevice)
    {
        device = btDevice;
        socket = null;

        return;
    }

    /**
     * Requires initBluetooth to have set the static adapter first, since the address is resolved
     * through it.
     */
    public BluetoothHelper(String macAddress)
    {
        this(adapter.getRemoteDevice(macAddress));

        return;
    }

    public static void registerCallbacks(Activity context)
    {
        context.getApplication().registerActivityLifecycleCallbacks(instance);
        return;
    }

    public static void restoreState(Bundle savedInstanceState)
    {
        loadState(savedInstanceState);
        return;
    }

    /**
     * A null bundle, or one whose reads throw, resets both flags to false so a fresh activity can
     * prompt again.
     */
    private static void loadState(Bundle savedInstanceState)
    {
        if (savedInstanceState != null)
        {
            try
            {
                connectShown = savedInstanceState.getBoolean("connectShown", false);
                btShown = savedInstanceState.getBoolean("btShown", false);
            }
            catch (Exception e)
            {
                // Nulling the bundle sends a failed read into the reset branch below.
                savedInstanceState = null;
            }
        }

        if (savedInstanceState == null)
        {
            connectShown = false;
            btShown = false;
        }

        return;
    }

    /**
     * Returns true only when an adapter exists and is on; if the adapter is off, it launches the
     * system enable request at most once until btShown is cleared.
     */
    public static boolean ensureBluetoothEnabled(Activity context)
    {
        boolean enabled = (adapter != null);

        if (adapter != null)
        {
            if (!adapter.isEnabled())
            {
                enabled = false;

                if (!btShown)
                {
                    context.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 305397763);
                    btShown = true;
                }
            }
        }

        return enabled;
    }

    /**
     * Returns false only when no adapter exists and LinkStatus.isUnknownManufacturer() is false;
     * with an adapter, it also registers a receiver for Bluetooth state changes on this activity.
     */
    public static boolean initBluetooth(Activity context)
    {
        IntentFilter filter;
        boolean supported = true;

        adapter = BluetoothAdapter.getDefaultAdapter();

        if (adapter == null)
        {
            Toast.makeText(context, context.getString(StringResources.bt_not_available), Toast.LENGTH_LONG).show();

            if (!LinkStatus.isUnknownManufacturer())
            {
                supported = false;
            }
        }
        else
        {
            // The receiver keeps this activity so it can re-prompt when Bluetooth is switched off;
            // onActivityDestroyed unregisters it.
            stateReceiver = new BtStateReceiver(context);
            filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            context.registerReceiver(stateReceiver, filter);
        }

        return supported;
    }

    /**
     * Clearing btShown here lets the next ensureBluetoothEnabled call launch the enable request
     * again.
     */
    public static boolean isBluetoothEnabled()
    {
        btShown = false;
        return ((adapter != null) && (adapter.isEnabled()));
    }

    /**
     * Reflection failures surface as the declared exceptions, which connect catches and answers by
     * disconnecting.
     */
    private BluetoothSocket createSocket() throws IOException, IllegalAccessException, NoSuchMethodException, InvocationTargetException
    {
        Method rfcomm;

        // This service-record socket is closed at once and not kept; only the socket from the
        // reflective call below is returned.
        device.createRfcommSocketToServiceRecord(SPP_UUID).close();

        // The socket actually used is opened on channel 1 through the hidden createRfcommSocket method
        rfcomm = device.getClass().getMethod("createRfcommSocket", int.class);
        return (BluetoothSocket) rfcomm.invoke(device, 1);
    }

    public String getAddress()
    {
        return device.getAddress();
    }

    /**
     * Returns false on any failure, including socket creation, and then drops the socket so the
     * next call builds a fresh one.
     */
    public boolean connect()
    {
        boolean success = false;

        try
        {
            if (socket == null)
            {
                socket = createSocket();
            }

            socket.connect();
            input = socket.getInputStream();
            output = socket.getOutputStream();
            success = true;
        }
        catch (Exception e)
        {
            disconnect();
        }

        return success;
    }

    /**
     * Close errors are ignored; the finally block clears the socket so that connect will create a
     * new one.
     */
    public void disconnect()
    {
        try
        {
            if (socket != null)
            {
                socket.close();
            }
        }
        catch (IOException e)
        {
        }
        finally
        {
            socket = null;
        }

        return;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
        // Each created activity reloads the prompt flags from its saved state, or resets them when
        // there is none.
        loadState(savedInstanceState);
        return;
    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
        // Both unregistrations share one try, so if unregisterReceiver throws, the callbacks stay
        // registered; the exception is ignored.
        try
        {
            if (stateReceiver != null)
            {
                activity.unregisterReceiver(stateReceiver);
            }

            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
        catch (Exception ee)
        {
        }

        return;
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
        return;
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        // Re-checks on each resume; while btShown is set, this does not relaunch the enable
        // request.
        ensureBluetoothEnabled(activity);
        return;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {
        // These keys must match the ones read in loadState.
        outState.putBoolean("connectShown", connectShown);
        outState.putBoolean("btShown", btShown);
        return;
    }

    @Override
    public void onActivityStarted(Activity activity)
    {
        return;
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
        return;
    }
}
