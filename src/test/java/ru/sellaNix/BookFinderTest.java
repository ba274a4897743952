/*
 * JUnit tests run the plugin inside the stub Server and judge it by console text and player
 * inventories. Before each test the config file is deleted, System.out is redirected into a
 * buffer, and a new Server enables the plugin again. Input lines are commands, block clicks or
 * tick waits. Config changes are regex edits of the YAML file, followed by a reload command or a
 * new Server.
 */
package ru.sellaNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Test;

public class BookFinderTest {

	/**
	 * Collects all console output of one test, and type returns the whole buffer, so each
	 * assertion also sees the output of earlier calls.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final File config = new File("plugins/BookFinder/config.yml");
	private final Player admin = new Player(true), player = new Player(false);
	private Server server;

	@Before
	public void start() throws Exception {
		config.delete();
		System.setOut(new PrintStream(out));
		server = new Server();
	}

	private String editConfig(String regex, String replacement) throws Exception {
		String yaml = new String(Files.readAllBytes(config.toPath())).replaceAll(regex, replacement);
		Files.write(config.toPath(), yaml.getBytes());
		return yaml;
	}

	private String type(Player who, String... lines) throws Exception {
		for (String line : lines) {
			server.input(who, line);
		}
		return out.toString();
	}

	@Test
	public void enable() throws Exception {
		String yaml = editConfig("(BookShelf:\n    Enabled:) false", "$1 true");
		assertTrue(yaml.startsWith("# #####") && yaml.contains("\n    Title: Test Book1 Name\n"));
		server = new Server();
		// An empty pattern changes nothing, so this call only rereads the file and checks that
		// enabling again left the edited YAML as it was.
		assertEquals(yaml, editConfig("", ""));
		StringBuilder recipes = new StringBuilder();
		server.recipeIterator().forEachRemaining(recipe -> recipes.append(recipe.getResult().getType() + " "));
		assertEquals("BOOKSHELF WRITTEN_BOOK STONE ", recipes.toString());
	}

	@Test
	public void help() throws Exception {
		// Splitting on the givebook help line gives 3 parts only when that line appears twice,
		// once for each of the two commands.
		assertEquals(3, type(player, "/bookfinder", "/bf help").split("/bf givebook - ").length);
	}

	@Test
	public void givebook() throws Exception {
		type(admin, "/bf givebook");
		// The \1 backreference requires the page to name the same book number as the title.
		assertTrue(admin.getInventory().toString().matches("\\[WRITTEN_BOOK \"Test Book(\\d) Name\" by .+ \\[Test Book\\1 Page 1 .+\\]\\]"));
		editConfig("Number: 2", "Number: 2147483647");
		type(admin, "/bf reload", "/bf givebook");
		assertEquals(1, admin.getInventory().size());
	}

	@Test
	public void reload() throws Exception {
		editConfig("Test Book\\d Name", "Edited");
		assertTrue(type(admin, "/bf reload", "/bf givebook").startsWith("[BookFinder] Config Reloaded!"));
		assertTrue(admin.getInventory().toString().startsWith("[WRITTEN_BOOK \"Edited\""));
	}

	@Test
	public void invalidArgumentsAndNoPermission() throws Exception {
		type(admin, "/bf nonsense");
		assertEquals("[BookFinder] Invalid arguments.\n[BookFinder] Not enought permissions.\n", type(player, "/bf reload"));
	}

	@Test
	public void findBook() throws Exception {
		// The second bookshelf click comes 139 ticks after the first and is refused with no book;
		// one more tick, 140 in all, puts the book in the inventory.
		type(player, "click stone", "click bookshelf", "wait 139", "click bookshelf");
		assertEquals(0, player.getInventory().size());
		type(player, "wait 1");
		assertEquals(1, player.getInventory().size());
		// By this point the ticks total 72000, so a new click starts another search, and the
		// expected text holds all three messages from this test.
		assertEquals("[BookFinder] Looking for a book...\n[BookFinder] You already looking for a book...\n[BookFinder] Looking for a book...\n",
				type(player, "wait 71860", "click bookshelf"));
	}
}
