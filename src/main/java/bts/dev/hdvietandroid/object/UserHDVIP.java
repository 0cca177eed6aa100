/*
 * Mutable record of one user-item entry: nine String fields, each paired with a setter that stores
 * its argument and a getter that returns it, with no validation or conversion.
 */
package bts.dev.hdvietandroid.object;

public class UserHDVIP {
	private String userItemId;
	private String userId;
	private String userName;
	private String itemId;
	/**
	 * Start and end dates are kept as text; nothing here parses them or checks that the start
	 * comes before the end.
	 */
	private String startDate;
	private String endDate;
	/**
	 * Prices and status are also Strings, so callers must parse them and handle null, which each
	 * getter returns until set.
	 */
	private String priceCoin;
	private String pricePoint;
	private String status;

	public void setUserItemId(String _userItemId) {
		this.userItemId = _userItemId;
	}

	public String getUserItemId() {
		return userItemId;
	}

	public void setUserId(String _userId) {
		this.userId = _userId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserName(String _userName) {
		this.userName = _userName;
	}

	public String getUserName() {
		return userName;
	}

	public void setItemId(String _itemId) {
		this.itemId = _itemId;
	}

	public String getItemId() {
		return itemId;
	}

	public void setStartDate(String _startDate) {
		this.startDate = _startDate;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setEndDate(String _endDate) {
		this.endDate = _endDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setPriceCoin(String _priceCoin) {
		this.priceCoin = _priceCoin;
	}

	public String getPriceCoin() {
		return priceCoin;
	}

	public void setPricePoint(String _pricePoint) {
		this.pricePoint = _pricePoint;
	}

	public String getPricePoint() {
		return pricePoint;
	}

	public void setStatus(String _status) {
		this.status = _status;
	}

	public String getStatus() {
		return status;
	}

}
