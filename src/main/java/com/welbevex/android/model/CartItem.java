/*
 * Holds one cart entry in public fields with chainable setters, each of which returns the same
 * instance so calls can be strung together, e.g. new
 * CartItem().setSku(s).setName(n).setQuantity(2).
 */
package com.welbevex.android.model;

public class CartItem {

	public int quantity		= 0;
	
    public int itemId			= 0;
	public String sku			= "";
    public String image		= "";
	public String name			= "";
	public double price		= 0.0;
	public String property		= "";
	
	//sku
	public CartItem setSku(String sku) {
		this.sku	= sku;

		return this;
	}

	public String getSku() {
		return sku;
	}
	
	//image
	public CartItem setImage(String image) {
		this.image	= image;

		return this;
	}

	public String getImage() {
		return this.image;
	}
	
	//name
	public CartItem setName(String name) {
		this.name	= name;

		return this;
	}

	public String getName() {
		return this.name;
	}
	
	//price
	public CartItem setPrice(double price) {
		this.price	= price;
		
		return this;
	}
	
	/**
	 * The primitive price field is autoboxed into a Double on return.
	 */
	public Double getPrice() {
		return this.price;
	}

	//property
	public CartItem setProperty(String property) {
		this.property	= property;

		return this;
	}

	public String getProperty() {
		return this.property;
	}

	//itemId
	public CartItem setItemId(int item_id) {
		this.itemId	= item_id;

		return this;
	}

	public int getItemId() {
		return this.itemId;
	}

	//quantity
	public int getQuantity() {
		return quantity;
	}
	
	/**
	 * Values of zero or below are ignored, so setQuantity(3) followed by setQuantity(0) still
	 * leaves 3.
	 */
	public CartItem setQuantity(int qty) {
		if (qty > 0) {
			quantity	= qty;
		} 

		return this;
	}

	//clear
	public CartItem clear() {
		// setQuantity keeps the quantity on 0, so the field is cleared directly
		quantity	= 0;
		// The image field is not reset here, so it keeps whatever was last set.
		setItemId(0);
		setSku("");
		setName("");
		// The int 0 widens to 0.0 for the double parameter.
		setPrice(0);
		setProperty("");
		   
		return this;
	}
	
}
