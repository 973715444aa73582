package com.rentera.rad.connect;

class ConnectCountRunnable implements Runnable {
    final ConnectFragment fragment;

    ConnectCountRunnable(ConnectFragment connectFragment) {

        fragment = connectFragment;
    }

    @Override
    public void run() {
        // ConnectedRunnable parses this text back into connectCount, so it must stay a plain
        // integer.
        fragment.connectCountText.setText(Integer.toString(fragment.connectCount));
    }
}
