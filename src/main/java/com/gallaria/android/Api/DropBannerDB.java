/*
 * Holds one drop-banner's settings (link, duration, max failures, frequency) plus display state: a
 * start time and a shown flag that callers set and read.
 */
package com.gallaria.android.Api;

public class DropBannerDB {

	private String mLink;
	int mDuration;
	int mMaxFaile;
	int mFrequency;
	/**
	 * Start at 0 and false until the setters are called.
	 */
	long mTimeStart = 0;
	boolean mIsShow = false;
	public DropBannerDB(String link, int duration,int maxFaile, int frequency)
	{
		mLink = link;
		mDuration = duration;
		mMaxFaile = maxFaile;
		mFrequency = frequency;
	}
	
	public void setTimeStart(long timeStart)
	{
		mTimeStart = timeStart;
	}
	
	public long getTimeStart()
	{
		return mTimeStart;
	}
	public void setStatusShow(boolean isShow)
	{
		mIsShow = isShow;
	}
	
	public boolean getStatusShow()
	{
		return mIsShow;
	}
	
	public String getLink()
	{
		return mLink;
	}
	
	public int getDuration()
	{
		return mDuration;
	}
	
	public int getFrequency()
	{
		return mFrequency;
	}
}
