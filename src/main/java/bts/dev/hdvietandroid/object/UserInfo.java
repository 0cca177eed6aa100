/*
 * Mutable holder for a user's account fields, all Strings: each setter assigns its argument as is
 * and each getter returns it, or null if it was never set.
 */
package bts.dev.hdvietandroid.object;

public class UserInfo {
	private String UserId;
	private String UserName;
	private String AccessTokenKey;
	private String DisplayName;
	/**
	 * Vip is text, not a boolean; no value of it is interpreted here.
	 */
	private String Vip;
	public String getUserId() {
		return UserId;
	}

	public void setUserId(String _UserId) {
		this.UserId = _UserId;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String _UserName) {
		this.UserName = _UserName;
	}

	public String getAccessTokenKey() {
		return AccessTokenKey;
	}

	public void setAccessTokenKey(String _AccessTokenKey) {
		this.AccessTokenKey = _AccessTokenKey;
	}

	public String getDisplayName() {
		return DisplayName;
	}

	public void setDisplayName(String _DisplayName) {
		this.DisplayName = _DisplayName;
	}

	public String getVip() {
		return Vip;
	}

	public void setVip(String _Vip) {
		this.Vip = _Vip;
	}

	/**
	 * These four fields are declared after the accessors above; field order in the class body does
	 * not affect access, so every getter compiles and returns null until its setter runs.
	 */
	private String Avatar;
	private String Foreign;
	private String Password;
	private String ExpiredTime;


	public String getAvatar() {
		return Avatar;
	}

	public void setAvatar(String _Avatar) {
		this.Avatar = _Avatar;
	}

	public String getForeign() {
		return Foreign;
	}

	public void setForeign(String _foreign) {
		this.Foreign = _foreign;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String _password) {
		this.Password = _password;
	}

	public String getExpiredTime() {
		return ExpiredTime;
	}

	public void setExpiredTime(String _ExpiredTime) {
		this.ExpiredTime = _ExpiredTime;
	}

}
