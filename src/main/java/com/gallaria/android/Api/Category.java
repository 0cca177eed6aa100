/*
 * Immutable holder for one category's ID, map, name, order and link, set once in the constructor
 * and read through getters; the order is kept as a String, not a number.
 */
package com.gallaria.android.Api;

public class Category {
	private int m_ID;
	private String m_Map;
	private String m_Name;
	private String m_Order;
	private String m_Link;
	
	public Category(int ID, String Map, String Name, String Order,String Link) {
		super();
		this.m_ID = ID;
		this.m_Map = Map;
		this.m_Name = Name;
		this.m_Order = Order;
		this.m_Link = Link;
	}
	public int GetID() { return this.m_ID; }
	public String GetMap() { return this.m_Map;}
	public String GetName() { return this.m_Name;}
	public String GetOrder() { return this.m_Order;}
	public String GetLink() { return this.m_Link;}
}
