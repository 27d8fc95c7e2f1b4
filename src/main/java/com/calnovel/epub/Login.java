package com.calnovel.epub;

/**
 * The signed-in customer as the book database knows it.
 */
public class Login {
	private final int customerNo;

	public Login(int customerNo) {
		this.customerNo = customerNo;
	}

	public int getCustomerNo() {
		return customerNo;
	}
}
