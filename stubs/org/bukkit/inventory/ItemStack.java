// Stand-in for Bukkit's ItemStack.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.BookMeta;

public class ItemStack {

	private final Material type;
	private BookMeta meta = new BookMeta();

	/**
	 * The amount argument is ignored, unlike Bukkit, which keeps it.
	 */
	public ItemStack(Material type, int amount) {
		this.type = type;
	}

	public Material getType() {
		return type;
	}

	public BookMeta getItemMeta() {
		return meta;
	}

	public void setItemMeta(BookMeta meta) {
		this.meta = meta;
	}

	@Override
	public String toString() {
		return type + " " + meta;
	}
}
