/*
 * Holds one advertisement entry: a link, a source string and a time duration, all public and
 * mutable.
 */
package com.gallaria.android.Api;

public class Adver {
	public String m_Link;
	public String m_Source;
	public int m_timeDuration;
	
	public Adver(String Link, String Source, int timeDuration) {
		super();
		this.m_Link = Link;
		this.m_Source = Source;
		this.m_timeDuration = timeDuration;
	}
}
