/*
 * Keeps a process-wide list of follow-state listeners and lets any caller notify all of them
 * through a lazily created shared instance.
 */
package com.calnelor.mrskin.util;

import com.calnelor.mrskin.IView.IReloadFollow;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;

public class FollowSynchronize {
	public  static List<IReloadFollow> ehList = new ArrayList<IReloadFollow>();
	public static FollowSynchronize followSynchronize;
    protected Reference<IReloadFollow> mViewRef;

	public static FollowSynchronize getFollowSynchronize(){
		if (followSynchronize==null) {
			followSynchronize=new FollowSynchronize();
			
		}
		return followSynchronize;
		
	}
	
	
	public  void addList(IReloadFollow iReloadFollow){
		// The list allows duplicates, so a listener added twice is notified twice and each
		// removeList call drops only one copy.
		ehList.add(iReloadFollow);
	}
	
	public  void removeList(IReloadFollow iReloadFollow){
		ehList.remove(iReloadFollow);
	}
	
	public  void synchronizeState(){
		for (IReloadFollow reloadFollow : ehList) {
			reloadFollow.followState();
		}
		
	}

}
