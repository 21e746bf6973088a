/*
 * Product entry with title, price, description, status and remark, all kept as strings with plain
 * getters and setters. No parsing or checks happen here, so price and status carry whatever text
 * the caller sets.
 */
package com.elritia.live.radio.model;

/**
 * 商品项。
 * 
 */

public final class ProductItem {

	private String title, price, description, status, remark;

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getPrice() {
		return price;
	}

	public final void setPrice(String price) {
		this.price = price;
	}

	public final String getStatus() {
		return status;
	}

	public final void setStatus(String status) {
		this.status = status;
	}

	public final String getRemark() {
		return remark;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

}
