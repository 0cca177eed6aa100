/*
 * Keeps text strings and ad links in static fields shared by every instance.
 */
package com.gallaria.android.Api;

import java.util.ArrayList;

public class InfoConfig {
	public static String m_Subtitles;
	public static String m_Episode;
	public static String m_Episodes;
	public static String m_Exit;
	public static String m_LinkOTA;
	public static String m_ConfirmExit;
	public static ArrayList<String> m_lstAdverLink = null;
	/**
	 * Each construction overwrites all shared strings and replaces the list with a new empty one,
	 * dropping links added before.
	 */
	public InfoConfig(String Subtitles, String Episode, String  Episodes,
			 String Exit,String ConfirmExit) {
		super();
		this.m_Subtitles = Subtitles;
		this.m_Episode = Episode;
		this.m_Episodes = Episodes;
		this.m_Exit = Exit;
		this.m_ConfirmExit = ConfirmExit;
		m_lstAdverLink = new ArrayList<String>();
	}
	/**
	 * Throws NullPointerException if no InfoConfig has been constructed yet, because the list
	 * starts null.
	 */
	public void AddLinkAdv(String linkAdv)
	{
		m_lstAdverLink.add(linkAdv);
	}
}
