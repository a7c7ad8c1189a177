/*
 * Robolectric tests of Cart as CartHelper hands it out, checking its running price and quantity
 * totals against hand-computed sums after every add, update and remove. They also cover the ticked
 * selection and its JSON for checkout, and persistence across a simulated restart that clears
 * CartHelper's static cart. Refused changes must leave the totals untouched. Every item goes in
 * through the add helper, which keys rows by the item id as a string.
 */
package com.welbevex.android.model;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.welravo.app.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** The cart's running totals through every change, the selection, and a restart. */
public class CartTest extends AppTestCase {

	@Test
	public void totalsFollowAddUpdateAndRemove() {
		Cart cart = cart();
		add(cart, 9, 19.90, 3);
		assertTotals(cart, "59.70", 3);
		add(cart, 9, 19.90, 1);    // the same sku again adds to its row
		assertEquals(1, cart.getItems().size());
		// 4 × 19.90 = 79.60: the second add raised the quantity of the existing row rather than
		// adding a row.
		assertTotals(cart, "79.60", 4);
		add(cart, 1, 6.80, 2);
		assertTotals(cart, "93.20", 6);
		cart.update("9", 1);
		// update sets the quantity rather than adding to it: 1 × 19.90 + 2 × 6.80 = 33.50 across 3
		// units.
		assertTotals(cart, "33.50", 3);
		// getCost is the row's price times its quantity, here 1 × 19.90.
		assertEquals("19.90", cart.getCost("9").toString());
		cart.remove("1", 1);
		// Removing one of two units of item 1 leaves 19.90 + 6.80 = 26.70.
		assertTotals(cart, "26.70", 2);
		cart.remove("9");
		assertTotals(cart, "6.80", 1);
		cart.remove("1", 1);    // the whole remaining quantity drops the row
		assertEquals(0, cart.getItems().size());
		assertTotals(cart, "0.00", 0);
		add(cart, 12, 39.90, 1);
		cart.clear();
		assertTotals(cart, "0.00", 0);
	}

	@Test
	public void selectionTotalsAndCheckoutCoverOnlyTheTickedRows() {
		Cart cart = cart();
		add(cart, 9, 19.90, 2);
		add(cart, 11, 45.00, 1);
		add(cart, 12, 39.90, 1);
		cart.addSelected("9");
		cart.addSelected("9");
		cart.addSelected("11");
		cart.addSelected("99");    // not in the cart
		// Selecting the same id twice counts once, and an id with no row is not selected, so only
		// 9 and 11 remain.
		assertEquals(2, cart.getSelectedItems().size());
		// 2 × 19.90 + 45.00 = 84.80; the selected total uses each row's current quantity.
		assertEquals("84.80", cart.getSelectedTotalPrice().toString());
		cart.update("9", 1);
		// After item 9 drops to one unit, 19.90 + 45.00 = 64.90, so selection keeps no stale
		// quantity.
		assertEquals("64.90", cart.getSelectedTotalPrice().toString());
		JsonObject sent = Json.parse(cart.getSelectedItemsJsonString()).asArray().get(0).asObject();
		assertEquals(9, sent.getInt("item_id", 0));
		assertEquals(1, sent.getInt("qty", 0));
		cart.removeSelected("11");
		assertEquals("19.90", cart.getSelectedTotalPrice().toString());
		cart.resetSelected();
		assertEquals("0.00", cart.getSelectedTotalPrice().toString());

		cart.addSelected("9");
		cart.addSelected("12");
		// Removes the ticked rows 9 and 12 from the cart and empties the selection, leaving only
		// item 11 at 45.00.
		cart.clearSelectedItemsFromCart();
		assertEquals(1, cart.getItems().size());
		assertEquals(0, cart.getSelectedItems().size());
		assertTotals(cart, "45.00", 1);
	}

	@Test
	public void aStoredCartTotalsTheSameAfterARestart() {
		add(cart(), 9, 19.90, 1);
		restart();
		Cart cart = cart();
		assertTotals(cart, "19.90", 1);
		// The name of item 9 contains non-ASCII characters, so this checks they survive storage
		// and reload.
		assertEquals("土鸡蛋", cart.getItem("9").getName());

		add(cart, 1, 6.80, 2);
		cart.update("9", 3);
		restart();
		cart = cart();
		// 3 × 19.90 + 2 × 6.80 = 73.30 over 5 units, so both the update and the new row were
		// stored before the restart.
		assertTotals(cart, "73.30", 5);
		cart.remove("9");
		assertTotals(cart, "13.60", 2);
		restart();
		assertTotals(cart(), "13.60", 2);
	}

	@Test
	public void refusedChangesLeaveTheCartAsItWas() {
		Cart cart = cart();
		add(cart, 1, 6.80, 2);
		cart.update("99", 1);    // not in the cart
		cart.remove("99");
		cart.remove("1", 3);    // more than the row holds
		assertTotals(cart, "13.60", 2);
		// A remove asking for more than the row holds changes nothing, not even partly.
		assertEquals(2, cart.getQuantity("1"));

		ArrayList<CartItem> held = cart.getItems();
		cart.getItemsJsonString();
		// Building the JSON string leaves the list returned earlier by getItems with its one row.
		assertEquals(1, held.size());
		// CartItem setters return the item, so they chain; clear sets the quantity back to 0.
		assertEquals(0, new CartItem().setQuantity(3).clear().getQuantity());
	}

	private static Cart cart() {
		return CartHelper.getCart(RuntimeEnvironment.getApplication());
	}

	/** As after a restart: the next getCart makes a new cart from what was stored. */
	private static void restart() {
		// CartHelper keeps the cart in a static field, so nulling it makes the next getCart
		// rebuild from what was stored.
		ReflectionHelpers.setStaticField(CartHelper.class, "cart", null);
	}

	private static void add(Cart cart, int id, double price, int qty) {
		// Only item 9 gets the non-ASCII name the restart test looks for; the rest are named "item
		// " plus the id.
		cart.add("" + id, new CartItem().setItemId(id).setName(id == 9 ? "土鸡蛋" : "item " + id).setPrice(price), qty);
	}

	private static void assertTotals(Cart cart, String price, int quantity) {
		assertEquals(price, cart.getTotalPrice().toString());
		assertEquals(quantity, cart.getTotalQuantity());
	}
}
