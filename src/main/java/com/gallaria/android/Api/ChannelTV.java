/*
 * Immutable holder for a TV channel's ID, name and image link, set in the constructor and read
 * through getters.
 */
package com.gallaria.android.Api;

public class ChannelTV {
	private int m_ID;
	private String m_Name;
	private String m_LinkImage;
	public ChannelTV(int ID, String Name, String linkImage) {
		super();
		this.m_ID = ID;
		this.m_Name = Name;
		this.m_LinkImage = linkImage;
	}
	public int GetID() { return this.m_ID; }
	public String GetName() { return this.m_Name;}
	public String GetLinkImage() { return this.m_LinkImage;}
}
