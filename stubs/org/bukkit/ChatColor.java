// Stand-in for Bukkit's ChatColor.
package org.bukkit;

public enum ChatColor {
	DARK_AQUA, GOLD, RED;

	@Override
	public String toString() {
		return "\u00a7" + "36c".charAt(ordinal());
	}

	public static String translateAlternateColorCodes(char altColorChar, String text) {
		// Only lowercase codes convert here; Bukkit also converts uppercase ones.
		return text.replaceAll(altColorChar + "([0-9a-fk-or])", "\u00a7$1");
	}
}
