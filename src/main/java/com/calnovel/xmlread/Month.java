/*
 * Holds one month's values as plain strings: two weight values, two length values, and the child
 * and parents texts. Every field stays null until its setter runs. monthno can be written, but
 * this class never returns it.
 */
package com.calnovel.xmlread;

public class Month {

	private String monthno;
	private String weight_1;
	private String weight_2;
	private String length_1;
	private String length_2;
	private String child;
	private String parents;
	
	public void setMonthno(String monthno) {
		this.monthno = monthno;
	}
	public String getWeight_1() {
		return weight_1;
	}
	public void setWeight_1(String weight_1) {
		this.weight_1 = weight_1;
	}
	public String getWeight_2() {
		return weight_2;
	}
	public void setWeight_2(String weight_2) {
		this.weight_2 = weight_2;
	}
	public String getLength_1() {
		return length_1;
	}
	public void setLength_1(String length_1) {
		this.length_1 = length_1;
	}
	public String getLength_2() {
		return length_2;
	}
	public void setLength_2(String length_2) {
		this.length_2 = length_2;
	}
	public String getChild() {
		return child;
	}
	public void setChild(String child) {
		this.child = child;
	}
	public String getParents() {
		return parents;
	}
	public void setParents(String parents) {
		this.parents = parents;
	}
}
