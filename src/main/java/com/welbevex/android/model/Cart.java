/*
 * Holds a shopping cart as a map from SKU to CartItem. Running totals of price and quantity are
 * adjusted by each change rather than recomputed. A separate list of selected SKUs supports
 * checking out a subset, with its own total, item list and JSON export. After each successful
 * change the cart writes its totals and items as JSON to SharedPreferences, once setContext has
 * opened a preferences file; restore reads them back. The selection list is never persisted.
 */
package com.welbevex.android.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.welbevex.android.util.LogUtils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Cart implements Serializable {
	private static final long serialVersionUID = 42L;
	/**
	 * The items themselves; totalPrice and totalQuantity must stay in step with this map.
	 */
	private Map<String, CartItem> cartItemMap;
	/**
	 * Reused buffer that getItems and getItemsJsonString clear and refill; restore may replace it,
	 * but the next getItems rebuilds it from the map.
	 */
	private ArrayList<CartItem> arrayList;
	/**
	 * Unrounded running sum of price × quantity; rounding happens only in getTotalPrice.
	 */
	private BigDecimal totalPrice;
	private int totalQuantity;
	private Context context;
	/**
	 * Selected SKUs in selection order; addSelected keeps them unique.
	 */
	private ArrayList<String> arraySelectedItem;
	private String TAG = "ShoppingCart";
	/**
	 * Null until setContext; while null, store writes nothing and restore loads nothing.
	 */
	private SharedPreferences preferences = null;
	
	public Cart() {
        cartItemMap = new HashMap<String, CartItem>();
        arrayList = new ArrayList<CartItem>();
        totalPrice = BigDecimal.ZERO;
        totalQuantity = 0;
        arraySelectedItem = new ArrayList<String>();
    }

	/**
	 * add 
	 * @param sku SKU
	 * @param item 商品
	 * @param quantity 购买数量
	 */
	public void add(String sku, CartItem item, int quantity) {
            // Only logs: the method goes on and still stores the item under that SKU.
            if(sku.equals("") || sku.equals("0")) {
            	System.out.println("product not found!");
            }

            // An existing entry keeps its own CartItem and only gains quantity; the passed item is
            // stored only for a new SKU.
            if(cartItemMap.containsKey(sku)) {
              CartItem cartItem = cartItemMap.get(sku);
              cartItem.setQuantity(cartItem.getQuantity() + quantity);
              cartItemMap.put(sku, cartItem);
            }else {
            	item.setSku(sku);
            	item.setQuantity(quantity);
                cartItemMap.put(sku, item);
            }

            // Both branches read the price from the passed item, so it must be non-null. Going
            // through Double.toString keeps the short decimal form: a price of 12.5 with quantity
            // 3 adds 37.5 to totalPrice and 3 to totalQuantity.
            BigDecimal subTotal = new BigDecimal(Double.toString(item.getPrice().doubleValue())).multiply(BigDecimal.valueOf(quantity));
            totalPrice = totalPrice.add(subTotal);
            totalQuantity += quantity;
            this.store();
    }

    public void update(String sku, int quantity) {
            if((!cartItemMap.containsKey(sku)) || sku.equals("") || sku.equals("0")) {
                    System.out.println("product not found!");
                    return;
            }
            // Zero is accepted and keeps the entry with quantity 0 instead of removing it.
            if(quantity < 0) {
                    System.out.println(quantity + " is not a valid quantity. It must be non-negative.");
                    return;
            }

            int quantityRemaining = cartItemMap.get(sku).getQuantity();
            BigDecimal subTotal = new BigDecimal(Double.toString(cartItemMap.get(sku).getPrice().doubleValue())).multiply(BigDecimal.valueOf(quantityRemaining));

            CartItem cartItem = cartItemMap.get(sku);
            cartItem.setQuantity(quantity);
            cartItemMap.put(sku, cartItem);

            // Swaps the old line total for the new one: 2 units at 10.0 updated to 5 raise
            // totalQuantity by 3, and totalPrice loses 20 and gains 50.
            totalQuantity = totalQuantity - quantityRemaining + quantity;
            totalPrice = totalPrice.subtract(subTotal).add(new BigDecimal(Double.toString(cartItemMap.get(sku).getPrice().doubleValue())).multiply(BigDecimal.valueOf(quantity)));

            this.store();
    }

    public void remove(String sku, int quantity) {
            if((!cartItemMap.containsKey(sku)) || sku.equals("") || sku.equals("0")) {
                    System.out.println("product not found!");
                    return;
            }
            //check if quantity is valid, eg within 0 to quantityRemaining
            int quantityRemaining = cartItemMap.get(sku).getQuantity();
            // Removing exactly the remaining quantity is allowed and drops the entry; more than
            // that is rejected with no change.
            if((quantity < 0) || (quantity > quantityRemaining)) {
                    System.out.println(quantity + " is not a valid quantity. It must be non-negative and less than the current quantity of the product in the shopping cart.");
                    return;
            }

            // The subtotal is taken before the entry may be deleted, since the price lookup needs
            // it.
            BigDecimal subTotal = new BigDecimal(Double.toString(cartItemMap.get(sku).getPrice().doubleValue())).multiply(BigDecimal.valueOf(quantity));
            if(quantityRemaining == quantity) {
            	cartItemMap.remove(sku);
            } else {
            	CartItem cartItem = cartItemMap.get(sku);
            	cartItem.setQuantity(cartItem.getQuantity() - quantity);
            	cartItemMap.put(sku, cartItem);
            }

            totalPrice = totalPrice.subtract(subTotal);
            totalQuantity -= quantity;
            this.store();
    }

    public void remove(String sku) {
            if((!cartItemMap.containsKey(sku)) || sku.equals("") || sku.equals("0")) {
                    System.out.println("product not found!");
                    return;
            }

            int quantityRemaining = cartItemMap.get(sku).getQuantity();
            // Price and quantity are read before deletion. The SKU stays in the selection list,
            // and the selection methods skip it through their containsKey checks.
            BigDecimal price = new BigDecimal(Double.toString(cartItemMap.get(sku).getPrice().doubleValue()));

            cartItemMap.remove(sku);

            totalPrice = totalPrice.subtract(price.multiply(BigDecimal.valueOf(quantityRemaining)));
            totalQuantity -= quantityRemaining;
            this.store();
    }
    
	/**
	 * The index follows the order getItems returns, which is HashMap iteration order. An index at
	 * or past the size is ignored, and the index must be non-negative.
	 */
	public void remove(int index) {
		if (getItems().size() > index) {
			CartItem cartItem = getItems().get(index);
			remove(cartItem.getSku());
		}
	}

    /**
     * Also empties the selection and the item buffer, then stores the empty cart.
     */
    public void clear() {
            cartItemMap.clear();
            totalPrice = BigDecimal.ZERO;
            totalQuantity = 0;
            arrayList.clear();
            arraySelectedItem.clear();
            this.store();
    }

    /**
     * The check only logs, so the SKU must be in the cart: the lookup result is used directly.
     */
    public int getQuantity(String sku) {
            if((!cartItemMap.containsKey(sku)) || sku.equals("") || sku.equals("0")) {
                    System.out.println("product not found!");
            }
            return cartItemMap.get(sku).getQuantity();
    }

    public BigDecimal getCost(String sku) {
            if((!cartItemMap.containsKey(sku)) || sku.equals("") || sku.equals("0")) {
                    System.out.println("product not found!");
            }
            BigDecimal price = new BigDecimal(Double.toString(cartItemMap.get(sku).getPrice().doubleValue()));
            // Rounded to two places half up: 3 units at 3.335 give 10.005, returned as 10.01.
            return price.multiply(BigDecimal.valueOf(cartItemMap.get(sku).getQuantity())).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getTotalPrice() {
            return totalPrice.setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    public int getTotalQuantity() {
    		return totalQuantity;
    }

    /**
     * Returns the same list object on every call, cleared and refilled from the map. A list
     * obtained earlier changes when this or getItemsJsonString runs again.
     */
    public ArrayList<CartItem> getItems() {
            arrayList.clear();
            for(Map.Entry<String, CartItem> item: cartItemMap.entrySet()) {
                    arrayList.add(item.getValue());
            }

            return arrayList;
    }
    
    public CartItem getItem(String sku) {
    		return cartItemMap.get(sku);
    }

    public void addSelected(String sku) {
            if(cartItemMap.containsKey(sku)) {
                    // Linear scan for duplicates; SKUs not in the cart are ignored.
                    Boolean alreadyAdded = false;
                    for(String val: arraySelectedItem) {
                            if(val.equals(sku)) {
                                    alreadyAdded = true;
                            }
                    }
                    if(!alreadyAdded) {
                            arraySelectedItem.add(sku);
                    }
            }
    }

    public void removeSelected(String sku){
            // Removes the first match if present; cart items and totals are untouched.
            arraySelectedItem.remove(sku);
    }

    public void resetSelected(){
    	arraySelectedItem = new ArrayList<String>();
    }

    /**
     * Recomputed from the map on each call rather than kept as a running total; the local variable
     * shadows the field.
     */
    public BigDecimal getSelectedTotalPrice() {
            BigDecimal totalPrice = BigDecimal.ZERO;
            for(String sku: arraySelectedItem) {
                    if(cartItemMap.containsKey(sku)) {
                            int quantity = cartItemMap.get(sku).getQuantity();
                            BigDecimal price = new BigDecimal(Double.toString(cartItemMap.get(sku).getPrice().doubleValue()));
                            BigDecimal subTotal = price.multiply(BigDecimal.valueOf(quantity));
                            totalPrice = totalPrice.add(subTotal);
                    }
            }
            return totalPrice.setScale(2, BigDecimal.ROUND_HALF_UP);
    }
    
    public ArrayList<CartItem> getSelectedItems() {
    	ArrayList<CartItem> arrayList = new ArrayList<CartItem>();
    	for(String sku: arraySelectedItem) {
    		if(cartItemMap.containsKey(sku)) {
    			arrayList.add(cartItemMap.get(sku));
    		}
    	}
    	
		return arrayList;
    }

    /**
     * Also refills the item buffer as getItems does. Each object carries item_id, name, qty, image
     * and price, with price as a double.
     */
    public String getItemsJsonString() {
        JsonArray items = new JsonArray();
        arrayList.clear();
        for(Map.Entry<String, CartItem> item: cartItemMap.entrySet()) {
                arrayList.add(item.getValue());
                JsonObject itemObject = Json.object()
                        .add("item_id", item.getValue().getItemId())
                        .add("name", item.getValue().getName())
                        .add("qty", item.getValue().getQuantity())
                        .add("image", item.getValue().getImage())
                        .add("price", item.getValue().getPrice().doubleValue());
                items.add(itemObject);
        }

        return items.toString();
    }

    /**
     * Same shape as getItemsJsonString, in selection order, skipping SKUs no longer in the cart.
     */
    public String getSelectedItemsJsonString() {
            JsonArray items = new JsonArray();
            for(String sku: arraySelectedItem) {
                    if(cartItemMap.containsKey(sku)) {
                            JsonObject itemObject = Json.object()
                                    .add("item_id", cartItemMap.get(sku).getItemId())
                                    .add("name", cartItemMap.get(sku).getName())
                                    .add("qty", cartItemMap.get(sku).getQuantity())
                                    .add("image", cartItemMap.get(sku).getImage())
                                    .add("price", cartItemMap.get(sku).getPrice().doubleValue());
                            items.add(itemObject);
                    }
            }
            return items.toString();
    }

    public void clearSelectedItemsFromCart() {
            // remove(sku) never edits the selection list, so removing inside this loop does not
            // disturb it. Each removal stores the cart, and the list is cleared only afterwards.
            for(String sku: arraySelectedItem) {
                    if(cartItemMap.containsKey(sku)) {
                            this.remove(sku);
                    }
            }

            arraySelectedItem.clear();
    }

    /**
     * Opens the preferences file named by TAG (default "ShoppingCart"); changes are persisted, and
     * restore has something to read, only after this call.
     */
    public void  setContext(Context context) {
    	this.context = context;
    	this.preferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }
    
    /**
     * setContext
     * @param context
     * @param TAG SharedPreferences Name
     */
    public void setContext(Context context, String TAG) {
    	this.context = context;
    	// Also changes the file name that later single-argument setContext calls open.
    	this.TAG = TAG;
    	this.preferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }
    
    /**
     * store 存储数据至SharedPreferences
     */
    private void store() {
    	if(preferences != null) {
        	SharedPreferences.Editor editor = preferences.edit();
        	Gson gson = new Gson();
        	
        	// Totals and items are committed together, synchronously. The price is stored rounded
        	// to two places, so restore brings back the rounded value. Calling getItems here also
        	// refills the item buffer.
        	editor.putInt("totalQuantity", this.getTotalQuantity());
        	editor.putString("totalPrice", this.getTotalPrice().toPlainString());
        	editor.putString("arrayList", gson.toJson(this.getItems()));
        	editor.putString("cartItemMap", gson.toJson(cartItemMap));
        	
        	editor.commit();
    	}		
    }
    
    /**
     * restore 从SharedPreferences获取数据
     */
    public void restore() {
    	if(preferences != null) {
        	Gson gson = new Gson();
        	Type type = new TypeToken<ArrayList<CartItem>>(){}.getType();
        	
        	// Missing keys give zero totals. The list and the map are replaced only when their
        	// keys exist, so a never-stored cart keeps its current contents. Selections are not
        	// restored.
        	totalQuantity = preferences.getInt("totalQuantity", 0);
        	totalPrice = new BigDecimal(preferences.getString("totalPrice", "0"));
        	if(preferences.contains("arrayList"))
        		arrayList = gson.<ArrayList<CartItem>>fromJson(preferences.getString("arrayList", ""), type);
        	
        	type = new TypeToken<Map<String, CartItem>>(){}.getType();
        	if(preferences.contains("cartItemMap"))
        		cartItemMap = gson.<Map<String, CartItem>>fromJson(preferences.getString("cartItemMap", ""), type);
        	
        	LogUtils.d(TAG, this.toString());
    	}		
    }
    
    @Override
    public String toString() {
    	// Lists every entry, then the totals, then the selected items, then the totals again;
    	// restore writes it to the debug log.
    	StringBuilder strBuilder = new StringBuilder();

    	String strFormat = "\r\ncartItemMap: SKU: %s, ItemId: %s, Name: %s, Price: %f, Quantity: %d%n, Image: %s ---> ";
    	Iterator iterator = cartItemMap.entrySet().iterator();
    	while(iterator.hasNext()) {
    		Map.Entry<String, CartItem> entry = (Map.Entry<String, CartItem>)iterator.next();
    		
    		strBuilder.append(String.format(strFormat, 
    				entry.getValue().getSku(),
    				entry.getValue().getItemId(),
    				entry.getValue().getName(),
    				entry.getValue().getPrice(),
    				entry.getValue().getQuantity(),
    				entry.getValue().getImage()));
    	}
    	strBuilder.append(String.format("\r\nTotal Quantity: %d, Total Price: %f", totalQuantity, totalPrice));
    	String strFormat2 = "\r\nselectedItem: SKU: %s, ItemId: %s, Name: %s, Price: %f, Quantity: %d%n, Image: %s ---> ";
    	iterator = getSelectedItems().iterator();
    	while(iterator.hasNext()) {
    		CartItem entry = (CartItem)iterator.next();
    		
    		strBuilder.append(String.format(strFormat2, 
    				entry.getSku(),
    				entry.getItemId(),
    				entry.getName(),
    				entry.getPrice(),
    				entry.getQuantity(),
    				entry.getImage()));
    	}
    	strBuilder.append(String.format("\r\nTotal Quantity: %d, Total Price: %f", totalQuantity, totalPrice));
    	
    	return strBuilder.toString();
    }
}
