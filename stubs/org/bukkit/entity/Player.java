// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class Player implements CommandSender {

	private final boolean op;
	private final Inventory inventory = new Inventory();

	public Player(boolean op) {
		this.op = op;
	}

	public void sendMessage(String message) {
		System.out.println(message.replaceAll("\u00a7.", ""));
	}

	public boolean hasPermission(String permission) {
		// Ops pass every check here; Bukkit denies ops permissions whose default is false or
		// notop.
		return op || Boolean.TRUE.equals(Bukkit.getServer().permissions.get(permission).get("default"));
	}

	public Inventory getInventory() {
		return inventory;
	}

	public static class Inventory extends ArrayList<ItemStack> {

		public void addItem(ItemStack... items) {
			addAll(Arrays.asList(items));
		}
	}
}
