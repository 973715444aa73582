/*
 * Adds each device found by discovery to the fragment's list adapter, unless a row with the same
 * address is already listed.
 */
package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.tool.IdentifierListener;
import com.rentera.radrt.smartsocket.tool.RADRTIdentifier;

class DeviceAddListener implements IdentifierListener {
    final ConnectFragment fragment;

    DeviceAddListener(ConnectFragment connectFragment) {

        fragment = connectFragment;
    }

    @Override
    public void onIdentifierFound(RADRTIdentifier id) {
        // An empty list needs no search, so the first device found is added straight away.
        if (fragment.adapter.getItems().size() > 0) {
            boolean isDeviceListed = false;
            // The loop checks every row, even after a match has been found.
            for (int q = 0; q < fragment.adapter.getItems().size(); q++) {
                RADRTIdentifier itemIdentifier = (RADRTIdentifier) fragment.adapter.getItem(q);
                // Null rows are passed over and can never count as a match.
                if (itemIdentifier != null) {
                    // An entry matches when its address text equals the new address, so a
                    // repeated report does not add a second row.
                    if (itemIdentifier.getAddress().toString().equals(id.getAddress())) {
                        isDeviceListed = true;
                    }
                }
            }
            if (!isDeviceListed) {
                fragment.adapter.addItem(id);
            }
        } else {
            fragment.adapter.addItem(id);
        }
    }
}
