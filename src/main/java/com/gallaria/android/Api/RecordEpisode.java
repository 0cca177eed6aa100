/*
 * Pairs an episode number with a seek position, both public and mutable.
 */
package com.gallaria.android.Api;

public class RecordEpisode {
	public int m_Ep;
	public int m_Seek;
	public RecordEpisode(int ep, int seek)
	{
		m_Ep = ep;
		m_Seek = seek;
	}
}
