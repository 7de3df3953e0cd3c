/*
 * Address book entry held as a plain Serializable bean. It has eleven String fields, each read and
 * written only through its own getter and setter, with no checks, defaults or derived values, so
 * every field stays null until set. No serialVersionUID is declared, so Java derives one from the
 * class shape; adding, removing or retyping a field makes earlier serialized copies unreadable.
 */
package com.solvetia.model.bean;

import java.io.Serializable;

/**
 * address book entry
 */
public class AddressInfo implements Serializable {
	/**
	 * Held as text; nothing here parses or compares it.
	 */
	private String addressBookId;// address id
	/**
	 * Stored as given; the setter does not enforce the m or f rule.
	 */
	private String entryGender;// m or f
	private String entryFirstname;
	private String entryLastname;
	private String entryPhone;
	private String entryStreetAddress;
	private String entryCity;
	private String entryState;
	/**
	 * Country id and country name sit side by side and are never checked against each other, so
	 * setting one does not update the other.
	 */
	private String entryCountryId;
	private String entryPostcode;
	private String entryCountryName;

	public String getAddressBookId() {
		return addressBookId;
	}

	public void setAddressBookId(String addressBookId) {
		this.addressBookId = addressBookId;
	}

	public String getEntryGender() {
		return entryGender;
	}

	public void setEntryGender(String entryGender) {
		this.entryGender = entryGender;
	}

	public String getEntryFirstname() {
		return entryFirstname;
	}

	public void setEntryFirstname(String entryFirstname) {
		this.entryFirstname = entryFirstname;
	}

	public String getEntryLastname() {
		return entryLastname;
	}

	public void setEntryLastname(String entryLastname) {
		this.entryLastname = entryLastname;
	}

	public String getEntryPhone() {
		return entryPhone;
	}

	public void setEntryPhone(String entryPhone) {
		this.entryPhone = entryPhone;
	}

	public String getEntryStreetAddress() {
		return entryStreetAddress;
	}

	public void setEntryStreetAddress(String entryStreetAddress) {
		this.entryStreetAddress = entryStreetAddress;
	}

	public String getEntryCity() {
		return entryCity;
	}

	public void setEntryCity(String entryCity) {
		this.entryCity = entryCity;
	}

	public String getEntryState() {
		return entryState;
	}

	public void setEntryState(String entryState) {
		this.entryState = entryState;
	}

	public String getEntryCountryId() {
		return entryCountryId;
	}

	public void setEntryCountryId(String entryCountryId) {
		this.entryCountryId = entryCountryId;
	}

	public String getEntryPostcode() {
		return entryPostcode;
	}

	public void setEntryPostcode(String entryPostcode) {
		this.entryPostcode = entryPostcode;
	}

	public String getEntryCountryName() {
		return entryCountryName;
	}

	public void setEntryCountryName(String entryCountryName) {
		this.entryCountryName = entryCountryName;
	}
}
