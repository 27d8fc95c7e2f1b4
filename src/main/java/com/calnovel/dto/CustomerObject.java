/*
 * Holds the signed-in customer's details as one ORMLite row, with plain getters and setters and
 * every column named explicitly, so renaming a Java field leaves the stored column unchanged.
 */
package com.calnovel.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The signed-in customer, keyed by the server's customer number ("cuno"). Children point to it.
 */
@DatabaseTable(tableName = "CustomerObject")
public class CustomerObject implements Serializable {

    /**
     * Kept fixed so serialized copies stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The id column: ORMLite finds, updates and deletes rows by this value, so two objects with
     * the same customer number map to one row.
     */
    @DatabaseField(id = true, columnName = "cuno")
    private int custNumber;

    /**
     * Nullable text columns; a field left unset is stored as NULL.
     */
    @DatabaseField(columnName = "customerName")
    private String customerName;

    @DatabaseField(columnName = "customerEmail")
    private String customerEmail;

    @DatabaseField(columnName = "customerCity")
    private String customerCity;

    @DatabaseField(columnName = "customerZip")
    private String customerZip;

    @DatabaseField(columnName = "customerAddress")
    private String customerAddress;

    @DatabaseField(columnName = "customerPassword")
    private String customerPassword;

    @DatabaseField(columnName = "customerPhoneNumber")
    private String customerPhoneNumber;

    /**
     * Kept in the same row as the profile, so it persists across restarts along with the other
     * fields.
     */
    @DatabaseField(columnName = "customerAccessToken")
    private String customerAccessToken;

    public int getCustNumber() {
        return custNumber;
    }

    /**
     * Changing the number makes the object address a different row on its next update.
     */
    public void setCustNumber(int custNumber) {
        this.custNumber = custNumber;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    public String getCustomerCity() {
        return customerCity;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public String getCustomerZip() {
        return customerZip;
    }

    public void setCustomerZip(String customerZip) {
        this.customerZip = customerZip;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public String getCustomerPassword() {
        return customerPassword;
    }

    public void setCustomerPassword(String customerPassword) {
        this.customerPassword = customerPassword;
    }

    public String getCustomerPhoneNumber() {
        return customerPhoneNumber;
    }

    public void setCustomerPhoneNumber(String customerPhoneNumber) {
        this.customerPhoneNumber = customerPhoneNumber;
    }

    public String getCustomerAccessToken() {
        return customerAccessToken;
    }

    public void setCustomerAccessToken(String customerAccessToken) {
        this.customerAccessToken = customerAccessToken;
    }
}
