/*
 * Holds the inner container of an ad, and creates instances only through init(), since the
 * constructor is private. Whether the container is set is what decides the expanded state.
 */
package com.ixridor.sdk.utils;

import com.ixridor.sdk.containers.BaseInnerContainer;

public class AdApplicationService {

	private BaseInnerContainer innerContainer;
	
	public static AdApplicationService init() {
		return new AdApplicationService();
	}
	
	private AdApplicationService() {
	}

	public BaseInnerContainer getInnerContainer() {
		return innerContainer;
	}
	
	public void setInnerContainer(BaseInnerContainer innerContainer) {
		this.innerContainer = innerContainer;
	}
	
	/**
	 * Returns true whenever any container is set, so passing null to setInnerContainer makes this
	 * report false again.
	 */
	public boolean isExpanded() {
		return innerContainer != null;
	}
	
	public interface ServiceListener {
		AdApplicationService getAdService();
	}

}
