/*
 * Plain bean for one entry of the pregnancy week-by-week asset. XmlRead fills every field except
 * weekno, and fills parentPhoto only when APP_SITE equals APP_PRODUCT_SITE_BVN.
 */
package com.calnovel.xmlread;

public class Week {

	/**
	 * XmlRead never sets this field and keys each Week by its WeekNumber text instead, so it stays
	 * null there.
	 */
	private String weekno;
	private String photo;
	private String length;
	private String clr;
	private String weight;
	private String baby;
	private String parent;
	/**
	 * Null unless the table was loaded while APP_SITE equalled APP_PRODUCT_SITE_BVN.
	 */
	private String parentPhoto;
	
	public String getWeekno() {
		return weekno;
	}
	public void setWeekno(String weekno) {
		this.weekno = weekno;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getLength() {
		return length;
	}
	public void setLength(String length) {
		this.length = length;
	}
	public String getClr() {
		return clr;
	}
	public void setClr(String clr) {
		this.clr = clr;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getBaby() {
		return baby;
	}
	public void setBaby(String baby) {
		this.baby = baby;
	}
	public String getParent() {
		return parent;
	}
	public void setParent(String parent) {
		this.parent = parent;
	}

	public String getParentPhoto() {
		return parentPhoto;
	}
	public void setParentPhoto(String parentPhoto) {
		this.parentPhoto = parentPhoto;
	}
}
