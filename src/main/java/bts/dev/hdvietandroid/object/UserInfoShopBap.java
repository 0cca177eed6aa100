/*
 * Mutable holder combining five String fields and three int fields; each setter stores its
 * argument unchecked and each getter returns it, so ints read 0 and Strings null until set.
 */
package bts.dev.hdvietandroid.object;

public class UserInfoShopBap {
	private String errorMessage;
	private String displayName;
	private String idUser;
	private int statusUser;
	/**
	 * statusUser, dateLimit and available accept any int, including negatives; nothing here gives
	 * meaning to particular values.
	 */
	private int dateLimit;
	private int available;
	private String messageShopBap;
	private String expiredDate;

	public void setDisplayName(String _displayName) {
		this.displayName = _displayName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setIdUser(String _idUser) {
		this.idUser = _idUser;
	}

	public String getIdUser() {
		return idUser;
	}

	public void setStatusUser(int _statusUser) {
		this.statusUser = _statusUser;
	}

	public int getStatusUser() {
		return statusUser;
	}

	public void setDateLimit(int _dateLimit) {
		this.dateLimit = _dateLimit;
	}

	public int getDateLimit() {
		return dateLimit;
	}

	public void setAvailable(int _available) {
		this.available = _available;
	}

	public int getAvailable() {
		return available;
	}

	/**
	 * setMessageShopBap and setErrorMessage write separate fields, so setting one leaves the other
	 * as it was.
	 */
	public void setMessageShopBap(String _message) {
		this.messageShopBap = _message;
	}

	public String getMessageShopBap() {
		return messageShopBap;
	}

	public void setErrorMessage(String _message) {
		this.errorMessage = _message;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getExpiredDate() {
		return expiredDate;
	}

	public void setExpiredDate(String expiredDate) {
		this.expiredDate = expiredDate;
	}

}
