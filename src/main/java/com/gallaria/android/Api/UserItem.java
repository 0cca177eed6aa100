/*
 * Pairs an item id with a user item id, both set at construction and never changed.
 */
package com.gallaria.android.Api;

public class UserItem {
	private int mItemID;
	private int mUserItemID;
	public UserItem(int itemID, int userItemID){
		this.mItemID = itemID;
		this.mUserItemID = userItemID;
	}
	public int GetItemID(){
		return mItemID;
	}
	public int GetUserItemID(){
		return mUserItemID;
	}
}
