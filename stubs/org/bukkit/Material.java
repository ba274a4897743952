// Stand-in for Bukkit's Material.
package org.bukkit;

public enum Material {
	BOOKSHELF, BOOK, ENCHANTED_BOOK, BOOK_AND_QUILL, WRITTEN_BOOK, STONE
}
