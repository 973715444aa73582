package com.rentera.rad.utils.utils;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v13.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the action bar tabs and the pager in step, so a tab selection moves the pager, a page
 * change selects the tab, and a lock blocks both.
 */
public class TabPagerAdapter extends FragmentPagerAdapter implements ActionBar.TabListener{
	SwipeControllableViewPager viewPager;
	private FragmentManager fm;
	ActionBar actionBar;
	private ArrayList tabs;
	boolean tabsEnabled;
	
	private int selectedPosition;
	private final List tabSelectedListeners;
	private final List tabUnselectedListeners;
	
	private int containerId;
	private Activity activity;
	
	private int previousNavIndex;
	
	/**
	 * Both addTab and the lookup below build tags this way, so fragments already held by the
	 * FragmentManager are found again, e.g. view 42, position 3 gives "android:switcher:42:3".
	 */
	private static String makeFragmentTag(int viewPagerId, long id) {
		return "android:switcher:" + viewPagerId + ":" + id;
	}
	
	private void dispatchTabSelected(TabHolder tab) {
		synchronized (tabSelectedListeners) {
			Iterator i = tabSelectedListeners.iterator();
			while (i.hasNext()) {
				((OnTabSelectedListener)i.next()).onTabSelected(tab);
			}
		}
	}
	
	private void dispatchTabUnselected(TabHolder tab) {
		synchronized (tabUnselectedListeners) {
			Iterator i = tabUnselectedListeners.iterator();
			while(i.hasNext()) {
				((OnTabUnselectedListener)i.next()).onTabUnselected(tab);
			}
		}
	}
	
	public TabPagerAdapter(Activity activity, FragmentManager fm, int containerViewId) {
		super(fm);
		this.fm = fm;
		
		containerId = containerViewId;
		
		tabs = new ArrayList();
		
		this.activity = activity;
		
		actionBar = this.activity.getActionBar();
		tabsEnabled = true;
		
		tabSelectedListeners = new ArrayList();
		tabUnselectedListeners = new ArrayList();
		
		// The container view must be a SwipeControllableViewPager, or this cast throws.
		viewPager = (SwipeControllableViewPager)this.activity.findViewById(containerId);
		viewPager.setAdapter(this);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		
		previousNavIndex = 0;
	}
	
	@Override
	public Fragment getItem(int position) {
		// Reuses a fragment the manager already holds under this position's tag.
		Fragment f = fm.findFragmentByTag(makeFragmentTag(containerId, position));
		
		if (f == null) {
			//not the best way to lookup the fragment in the tabs array, but can be fast, I think.
			if (position < tabs.size()) {
				// A position past the end of tabs throws instead of creating a fragment.
				TabHolder tab = (TabHolder) tabs.get(position);
				f = tab.getFragment();
				
				// Gives the fragment an empty Bundle, replacing any arguments it had.
				f.setArguments(new Bundle());
			} else {
				throw new IndexOutOfBoundsException("getItem: Attempted to get invalid tab");
			}
		}
		
		return f;
	}

	/**
	 * Adding the same holder again does nothing. A tab's index in tabs is its position, and it
	 * must match the order of the action bar tabs.
	 */
	public void addTab(TabHolder tabHolder) {
		FragmentTransaction ft = fm.beginTransaction();
		// Flushing pending transactions lets findFragmentByTag see fragments added earlier.
		fm.executePendingTransactions();
		
		if (tabs.contains(tabHolder) == false) {
			tabs.add(tabHolder);
		
			// tabs.size()-1 is the new tab's position, so the third tab added is tagged with
			// position 2.
			Fragment frag = fm.findFragmentByTag(makeFragmentTag(containerId, tabs.size()-1));
			if (frag == null) {
				tabHolder.createFragment();
				ft.add(containerId,tabHolder.getFragment(),makeFragmentTag(containerId, tabs.size()-1));
			} else {
				tabHolder.setFragment(frag);
			}
			
			ft.commit();
			notifyDataSetChanged();
			
			//Add the tab to the action bar too.
			actionBar.addTab(actionBar.newTab().setText(tabHolder.getTitle()).setTabListener(this));
			
			// Lets this tab's lock changes turn off swiping and tab switching for the whole pager.
			tabHolder.addLockListener(lockListener);
		}
	}

	@Override
	public int getCount() {
		return tabs.size();
	}
	
	public int getSelectedPosition() {
		return selectedPosition;
	}
	
	/** Called when an already selected tab is selected again. */
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	/** Called when a tab enters the selected state. */
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// While locked, a tap is undone by posting the previous index through the handler, so the
		// switch back runs after this callback returns.
		if (tabsEnabled == false) {
			// Tabs are locked: switch back to the previous tab.
			if (previousNavIndex != actionBar.getSelectedNavigationIndex()) {
				Message msg = new Message();
				msg.arg1 = previousNavIndex;
				
				handler.sendMessage(msg);
			}
		} else {
			//Remember the current navigation index.
			previousNavIndex = actionBar.getSelectedNavigationIndex();
			// previousNavIndex now points at this tab, so a later tap made while locked returns
			// here.
			selectedPosition = tab.getPosition();
			
			TabHolder tabHolder = (TabHolder)tabs.get(tab.getPosition());
			if (tabHolder != null) {
				tabHolder.notifySelected();
				dispatchTabSelected(tabHolder);
			}
			// The options menu depends on the selected tab.
			activity.invalidateOptionsMenu();
		
			//Switch the viewPager directly so it sees the tab change.
			viewPager.setCurrentItem(tab.getPosition());
			//Request the switch again if the viewPager did not change item.
			if (viewPager.getCurrentItem() != tab.getPosition()) {
				// Requests the same item a second time if the pager did not move on the first
				// request.
				viewPager.setCurrentItem(tab.getPosition());
			}
		}
	}

    /**
     * Created on the constructing thread, so switch-back messages are handled on that thread's
     * looper.
     */
    Handler handler = new SwitchHandler(this);
	
	/** Called when a tab exits the selected state. */
	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		// While locked the switch is undone, so the locked tab is not hidden.
		if (tabsEnabled == false) {
			return;
		}
		// The tab's position must be a valid index into tabs, or get throws.
		TabHolder tabHolder = (TabHolder)tabs.get(tab.getPosition());
		if (tabHolder != null) {
			tabHolder.notifyUnselected();
			dispatchTabUnselected(tabHolder);
		}
	}
	
	LockListener lockListener = new TabLockListener(this);
}
