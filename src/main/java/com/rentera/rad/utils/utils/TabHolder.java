/*
 * Ties one tab's title and fragment factory to the fragment it produces, and passes the tab's
 * events on to listeners. setFragment or createFragment must run before getTitle, getFragment or
 * any selection notification, because those read tabFragment. Setting the fragment adds
 * forwarders, so selecting the tab calls onTabShown and unselecting it calls onTabHidden. It also
 * routes the fragment's lock changes to every lock listener. Each listener list ignores duplicates
 * and is locked while it is changed or walked.
 */
package com.rentera.rad.utils.utils;

import android.app.Fragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TabHolder {
	private List selectedListeners;
	private List unselectedListeners;
	private List lockListeners;
	TabFragmentInterface tabFragment;
	private String title;
	private TabFragmentFactory fragmentFactory;
	
	public TabHolder(TabFragmentFactory fragmentFactory, String title) {
		selectedListeners = new ArrayList();
		unselectedListeners = new ArrayList();
		lockListeners = new ArrayList();
		
		this.title = title;
		this.fragmentFactory = fragmentFactory;
	}
	
	/**
	 * The forwarders read tabFragment through this holder when they run, so they act on the
	 * fragment that was set most recently.
	 */
	private void attachCallbacks(TabFragmentInterface tab)
	{
		addSelectedListener(new TabSelectedForwarder(this));
		
		addUnselectedListener(new TabUnselectedForwarder(this));
	}
	
	void notifyLockChanged(boolean locked) {
		synchronized (lockListeners) {
			Iterator i = lockListeners.iterator();
			while (i.hasNext()) {
				LockListener listener = (LockListener)i.next();
				listener.onLockChanged(locked);
			}
		}		
	}

	public String getTitle() {
		// Uses the fragment's title when it is non-null and non-empty; otherwise it falls back to
		// the title given to the constructor.
		if ((tabFragment.getTitle() != null) && (tabFragment.getTitle().length() > 0)) 
			return tabFragment.getTitle();
		else
			return title;
	}

	protected void setFragment(Fragment fragment)
	{
		if (fragment instanceof TabFragmentInterface) {
			tabFragment = (TabFragmentInterface)fragment;
			
			//Need to attach ourself to the callbacks from tab fragment.
			attachCallbacks(tabFragment);
			tabFragment.setLockListener(new TabLockForwarder(this));
		} else {
			// A fragment that lacks the interface is rejected before any field or listener
			// changes.
			throw new ClassCastException("Fragment must implement TabFragmentInterface to use DisplayTab");
		}
	}
	
	public void addLockListener(LockListener listener){
		synchronized (lockListeners) {
			if (lockListeners.contains(listener)== false) {
				lockListeners.add(listener);
			}
		}
	}
	
	public void addUnselectedListener(TabUnselectedListener listener) {
		synchronized (unselectedListeners) {
			if (unselectedListeners.contains(listener) == false) {
				unselectedListeners.add(listener);
			}
		}
	}
	
	public void addSelectedListener(TabSelectedListener listener) {
		synchronized (selectedListeners) {
			if (selectedListeners.contains(listener) == false) {
				selectedListeners.add(listener);
			}
		}
	}

	public Fragment getFragment() {
		return (Fragment)tabFragment;
	}
	
	protected Fragment createFragment()
	{
		// The factory receives the constructor title, not a title from the fragment.
		Fragment fragment = fragmentFactory.createFragment(title);
		setFragment(fragment);
		
		return fragment;
	}
	
	public void notifySelected() {
		synchronized (selectedListeners) {
			Iterator selectedIterator = selectedListeners.iterator();
			while (selectedIterator.hasNext()) {
				TabSelectedListener listener = (TabSelectedListener)selectedIterator.next();
				listener.onSelected();
			}
		}
	}
	
	public void notifyUnselected() {
		synchronized (unselectedListeners) {
			Iterator unselectedIterator = unselectedListeners.iterator();
			while (unselectedIterator.hasNext()) {
				TabUnselectedListener listener = (TabUnselectedListener)unselectedIterator.next();
				listener.onUnselected();
			}
		}
	}
}
