/*
 * Holds a preroll link with its view count and a failure limit, all fixed at construction.
 */
package com.gallaria.android.Api;

public class PrerollDB {
	private String mLink;
	int mCountView;
	/**
	 * The initializer value 4 is always overwritten by the constructor argument.
	 */
	int mMaxFaile = 4;
	public PrerollDB(String link, int countView, int maxFaile){
		this.mLink = link;
		this.mCountView = countView;
		this.mMaxFaile = maxFaile;
	}
	/**
	 * @return the mLink
	 */
	public String getLink() {
		return mLink;
	}
	/**
	 * @return the mCountView
	 */
	public int getCountView() {
		return mCountView;
	}
	/**
	 * @return the mMaxFaile
	 */
	public int getMaxFaile() {
		return mMaxFaile;
	}
}
