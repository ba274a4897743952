// Stand-in for Bukkit's BookMeta.
package org.bukkit.inventory.meta;

import java.util.List;

public class BookMeta {

	private String title, author;
	private List<String> pages;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setPages(List<String> pages) {
		this.pages = pages;
	}

	@Override
	public String toString() {
		return "\"" + title + "\" by " + author + " " + pages;
	}
}
