package bts.dev.hdvietandroid.object;

/**
 * A film category as the API sends it: in the left menu (id, name, Subcate) and in a film's
 * detail (the other fields).
 */
public class Category {
	private int categoryID;
	private String categoryName;
	private int subcate;
	private String categoryMap;
	private String categoryOrder;
	private String categoryStatus;
	private String description;
	private String wrapLink;

	public int getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(int _categoryID) {
		this.categoryID = _categoryID;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String _categoryName) {
		this.categoryName = _categoryName;
	}

	public void setSubcate(int _subcate) {
		this.subcate = _subcate;
	}

	public void setCategoryMap(String _categoryMap) {
		this.categoryMap = _categoryMap;
	}

	public void setCategoryOrder(String _categoryOrder) {
		this.categoryOrder = _categoryOrder;
	}

	public void setCategoryStatus(String _categoryStatus) {
		this.categoryStatus = _categoryStatus;
	}

	public void setDescription(String _description) {
		this.description = _description;
	}

	public void setWrapLink(String _wrapLink) {
		this.wrapLink = _wrapLink;
	}
}
