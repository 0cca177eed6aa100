/*
 * Immutable record of a playable channel: its ID (returned by GetCurrentChannelTV), name, image
 * link, play link and backup link. The constructor takes them in the order id, name, image, play,
 * backup.
 */
package com.gallaria.android.Api;

public class ChannelPlay {
	private int m_IDChannel;
	private String m_LinkPlay;
	private String m_LinkBackup;
	private String m_Name;
	private String m_LinkImage;
	public ChannelPlay(int idChannel, String Name,String linkImage, String LinkPlay, String LinkBackup) {
		super();
		this.m_IDChannel = idChannel;
		this.m_LinkPlay = LinkPlay;
		this.m_LinkBackup = LinkBackup;
		this.m_Name = Name;
		this.m_LinkImage = linkImage;
	}
	
	public int GetCurrentChannelTV() {
		return this.m_IDChannel;
	}
	
	public String GetLinkPlay() {
		return this.m_LinkPlay;
	}
	
	public String GetName() { return this.m_Name;}
	public String GetLinkImage() { return this.m_LinkImage;}
	
	public String GetLinkBackup() { return this.m_LinkBackup;}
}
