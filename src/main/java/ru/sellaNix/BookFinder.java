/*
 * Lets players with a permission right-click a bookshelf to receive a random written book from the
 * config after a short wait, with a per-player cooldown before they can search again. On enable it
 * registers itself as a listener, fills in missing config keys (messages, recipe switches, delay
 * and two sample books), saves them, and removes server recipes for bookshelves, books, enchanted
 * books and book-and-quill whose switch is false. The command handler shows help, reloads the
 * config or hands out a random book. The interact handler and the givebook command pick a number
 * the same way and build the item through giveBook from the Books.<n>.Title, Author and Pages
 * keys.
 */
package ru.sellaNix;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class BookFinder extends JavaPlugin implements Listener {

	@Override
	public void onEnable() {
		// Without this registration playerInteractEvent would never be called.
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		getLogger();

		getConfig().options()
				.header("#############################################\n"
						+ "#         - Book Finder by devUser -        #\n"
						+ "#############################################\n"
						+ "\n"
						+ "StartLooking - Message send when you click on bookshelf \n"
						+ "AlreadyLooking - Message send if you already finding book \n"
						+ "\n"
						+ "You can disable recipes of Bookshelfs/Books/EnchantedBook/BookAndQuill \n"
						+ "true - enable recipe | false - enable recipe \n"
						+ "Cooldown - delay before you can again start finding book in ticks | 20 ticks = 1 second \n"
						+ "Books Number - Number of books in config |  You can set 4 if you have 2 books but the chance of give is 50% \n"
						+ "\n *--Sorry for my bad English--* \n" + "\n");

		// addDefault only supplies fallbacks; copyDefaults plus saveConfig below writes missing
		// keys to the file and keeps values already set there.
		getConfig().addDefault("Messages.NeedPerm", "&cNot enought permissions.");
		getConfig().addDefault("Messages.CfgReload", "&2Config Reloaded!");
		getConfig().addDefault("Messages.StartFinding", "&3Looking for a book...");
		getConfig().addDefault("Messages.findingDelay", "&3You already looking for a book...");
		getConfig().addDefault("Recipes.BookShelf.Enabled", false);
		getConfig().addDefault("Recipes.Book.Enabled", false);
		getConfig().addDefault("Recipes.EnchantedBook.Enabled", false);
		getConfig().addDefault("Recipes.BookAndQuill.Enabled", false);
		getConfig().addDefault("Finder.FindingDelay", 72000);
		getConfig().addDefault("Books.Number", 2);
		getConfig().addDefault("Books.1.Title", "Test Book1 Name");
		getConfig().addDefault("Books.1.Author", "Alex Sample");
		getConfig().addDefault("Books.1.Pages", new String[] { "Test Book1 Page 1 bla bla bla bla bla bla bla",
				"Test Book1 Page 2 bla bla bla bla bla bla bla" });
		getConfig().addDefault("Books.2.Title", "Test Book2 Name");
		getConfig().addDefault("Books.2.Author", "Petya Vasechkin");
		getConfig().addDefault("Books.2.Pages", new String[] { "Test Book2 Page 1 bla bla bla bla bla bla bla",
				"Test Book2 Page 2 bla bla bla bla bla bla bla" });

		getConfig().options().copyHeader(true);
		getConfig().options().copyDefaults(true);
		saveConfig();
		// Reading the config back after saving makes the recipe checks below use the stored
		// values.
		reloadConfig();

		// Removal goes through the iterator so the list can change while it is walked. A recipe
		// has one result type, so at most one branch matches it and remove is never called twice
		// for the same element.
		Iterator<Recipe> it = getServer().recipeIterator();
		while (it.hasNext()) {
			Recipe recipe = it.next();
			// Each switch is checked for every recipe. The reload command does not add removed
			// recipes back.
			if (!getConfig().getBoolean("Recipes.BookShelf.Enabled")) {
				if (recipe != null && recipe.getResult().getType() == Material.BOOKSHELF) {
					it.remove();
				}

			}
			if (!getConfig().getBoolean("Recipes.Book.Enabled")) {
				if (recipe != null && recipe.getResult().getType() == Material.BOOK) {
					it.remove();
				}

			}

			if (!getConfig().getBoolean("Recipes.EnchantedBook.Enabled")) {
				if (recipe != null && recipe.getResult().getType() == Material.ENCHANTED_BOOK) {
					it.remove();
				}

			}
			if (!getConfig().getBoolean("Recipes.BookAndQuill.Enabled")) {
				if (recipe != null && recipe.getResult().getType() == Material.BOOK_AND_QUILL) {
					it.remove();
				}

			}
		}
	}

	String prefix = ChatColor.DARK_AQUA + "[" + ChatColor.GOLD + "BookFinder" + ChatColor.DARK_AQUA + "] ";

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String args[]) {
		if (sender instanceof Player) {
			Player p = (Player) sender;
			// Built up front because every subcommand uses it when the permission check fails.
			String noPerms = prefix + (ChatColor.translateAlternateColorCodes('&', getConfig().getString("Messages.NeedPerm")));

			if (cmd.getName().equalsIgnoreCase("bookfinder")) {
				// A bare command shows the same help text as the help subcommand.
				if (args.length == 0) {
					if (p.hasPermission("bookFinder.help")) {
						p.sendMessage(ChatColor.DARK_AQUA + "==== Book Finder v1.0 ====");
						p.sendMessage(ChatColor.GOLD + "Usage:" + ChatColor.DARK_AQUA + " /bf " + ChatColor.GOLD + "or " + ChatColor.DARK_AQUA + " /bookfinder");
						p.sendMessage(ChatColor.DARK_AQUA + "/bf reload " + ChatColor.GOLD + "- (For admins) Reload configuration.");
						p.sendMessage(ChatColor.DARK_AQUA + "/bf help " + ChatColor.GOLD + "- Commands list.");
						p.sendMessage(ChatColor.DARK_AQUA + "/bf givebook " + ChatColor.GOLD + "- (For Admins) Gives random book from config.");
						p.sendMessage(ChatColor.DARK_AQUA + "==========================");
						return true;
					}
					p.sendMessage(noPerms);
				} else if (args[0].equalsIgnoreCase("reload")) {
					if (p.hasPermission("bookFinder.reload")) {
						p.sendMessage(prefix + (ChatColor.translateAlternateColorCodes('&', getConfig().getString("Messages.CfgReload"))));
						System.out.println("[Books Finder] Config reloaded!");
						reloadConfig();
						return true;
					}
					p.sendMessage(noPerms);

				} else if (args[0].equalsIgnoreCase("givebook")) {
					if (p.hasPermission("bookFinder.givebook")) {
						Random rand = new Random();
						// The index runs from 0 to Books.Number minus 1, and nextInt throws if
						// Books.Number is zero or negative. For example, with Number set to 4 and
						// only books 1 and 2 defined, rolls 3 and 4 fail the contains check and
						// give nothing, so a book comes half the time.
						int bookIndex = rand.nextInt(getConfig().getInt("Books.Number"));
						if (getConfig().contains("Books." + (bookIndex + 1))) {
							p.getInventory().addItem(giveBook(bookIndex + 1));
						}
						return true;
					}
					p.sendMessage(noPerms);
				} else if (args[0].equalsIgnoreCase("help")) {
					if (p.hasPermission("bookFinder.help")) {
						p.sendMessage(ChatColor.DARK_AQUA + "==== Book Finder v1.0 ====");
						p.sendMessage(ChatColor.GOLD + "Usage:" + ChatColor.DARK_AQUA + " /bf " + ChatColor.GOLD + "or " + ChatColor.DARK_AQUA + " /bookfinder");
						p.sendMessage(ChatColor.DARK_AQUA + "/bf reload " + ChatColor.GOLD + "- (For admins) Reload configuration.");
						p.sendMessage(ChatColor.DARK_AQUA + "/bf help " + ChatColor.GOLD + "- Commands list.");
						p.sendMessage(ChatColor.DARK_AQUA + "/bf givebook " + ChatColor.GOLD + "- (For Admins) Gives random book from config.");
						p.sendMessage(ChatColor.DARK_AQUA + "==========================");
						return true;
					}
					p.sendMessage(noPerms);
				} else {
					p.sendMessage(prefix + ChatColor.RED + "Invalid arguments.");
				}
			}
		}
		// Returning true for every path stops Bukkit from printing usage text. Non-player senders
		// get no reply.
		return true;
	}
	
	/**
	 * Holds players who are still on cooldown. A player is added when a search starts and removed
	 * by the first scheduled task.
	 */
	public ArrayList<Player> findingCooldown = new ArrayList<Player>();

	@EventHandler
	public void playerInteractEvent(PlayerInteractEvent e) {

		final Player p = e.getPlayer();

		// Only right-clicks on bookshelves by players holding bookFinder.find start a search.
		if ((e.getAction() == Action.RIGHT_CLICK_BLOCK) && (e.getClickedBlock() != null)
				&& (e.getClickedBlock().getType() == Material.BOOKSHELF)
				&& p.hasPermission("bookFinder.find")) {
			if (findingCooldown.contains(p)) {
				p.sendMessage(prefix + cfgs("Messages.findingDelay"));
			} else {
				p.sendMessage(prefix + cfgs("Messages.StartFinding"));
				findingCooldown.add(p);
				// The cooldown length is Finder.FindingDelay in ticks. The default of 72000 ticks
				// at 20 per second is one hour.
				getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
					public void run() {
						findingCooldown.remove(p);
					}
				}, getConfig().getInt("Finder.FindingDelay"));

				// The found book is handed over after 140 ticks
				getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
					// Books.Number is read when the task runs rather than at the click, so a
					// reload in the meantime changes the range.
					public void run() {
						Random rand = new Random();
						int bookIndex = rand.nextInt(getConfig().getInt("Books.Number"));
						if (getConfig().contains("Books." + (bookIndex + 1))) {
							p.getInventory().addItem(giveBook(bookIndex + 1));
						}

					}

				}, 140L);
			}

		}
	}

	/**
	 * randBook is the one-based book number used as a config key.
	 */
	public ItemStack giveBook(int randBook) {
		ItemStack book = new ItemStack(Material.WRITTEN_BOOK, 1);
		BookMeta meta = (BookMeta) book.getItemMeta();
		// If the keys are absent, getString gives null and getStringList gives an empty list, so
		// the book has no title, author or pages.
		meta.setTitle(getConfig().getString("Books." + randBook + ".Title"));
		meta.setAuthor(getConfig().getString("Books." + randBook + ".Author"));
		meta.setPages(getConfig().getStringList("Books." + randBook + ".Pages"));
		book.setItemMeta(meta);
		return book;
	}

	public String format(String msg) {
		// Turns & colour codes into section-sign codes, so "&3" becomes dark aqua.
		return ChatColor.translateAlternateColorCodes('&', msg);
	}

	public String cfgs(String path) {
		// Looks up a message path and colours it in one step for the interact handler.
		return format(this.getConfig().getString(path));
	}
}
