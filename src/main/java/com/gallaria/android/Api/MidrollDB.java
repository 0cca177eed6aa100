/*
 * Holds one midroll entry: link, view count, maximum failures and frequency, set once in the
 * constructor and read through getters.
 */
package com.gallaria.android.Api;

public class MidrollDB {

	private String mLink;
	int mCountView;
	int mMaxFaile;
	int mFrequency;
	
	public MidrollDB(String link, int countView,int maxFaile, int frequency)
	{
		mLink = link;
		mCountView = countView;
		mMaxFaile = maxFaile;
		mFrequency = frequency;
	}
	
	public String getLink()
	{
		return mLink;
	}
	
	public int getCountView()
	{
		return mCountView;
	}
	
	public int getMaxFaile()
	{
		return mMaxFaile;
	}
	
	public int getFrequency()
	{
		return mFrequency;
	}
}
