package com.rentera.rad.connect;

class ConnectCountRunnable implements Runnable {
    final ConnectFragment fragment;

    ConnectCountRunnable(ConnectFragment connectFragment) {

        fragment = connectFragment;
    }

    @Override
    public void run() {
        // ConnectedRunnable parses this text back into listIndex, so it must stay a plain
        // integer.
        fragment.listIndexView.setText(Integer.toString(fragment.listIndex));
    }
}
