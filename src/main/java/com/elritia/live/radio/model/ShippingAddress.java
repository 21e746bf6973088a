/*
 * Delivery address of name, zip code, street address and phone. name has a setter but no getter,
 * so it can be stored but not read back.
 */
package com.elritia.live.radio.model;

/**
 * 送货地址。
 * 
 */

public final class ShippingAddress {

	private String name, zipCode, address, phone;

	public final String getPhone() {
		return phone;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getAddress() {
		return address;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final String getZipCode() {
		return zipCode;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

}
