// Stand-in for a Minecraft server, with a console.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	public final Map<String, Map<String, Object>> permissions;
	private final Map<String, Map<String, List<String>>> commands;
	private final JavaPlugin plugin;
	private final List<Listener> listeners = new ArrayList<>();
	private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
	private final List<Recipe> recipes = new ArrayList<>();
	private long ticks;

	/**
	 * Unlike a real server, construction loads /plugin.yml from the classpath, creates the main
	 * class and calls onEnable at once, and the recipe list holds one single-item recipe per
	 * Material rather than any registered ones.
	 */
	public Server() throws Exception {
		Bukkit.server = this;
		for (Material type : Material.values()) {
			recipes.add(() -> new ItemStack(type, 1));
		}
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		permissions = (Map<String, Map<String, Object>>) description.get("permissions");
		commands = (Map<String, Map<String, List<String>>>) description.get("commands");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
		plugin.dataFolder = new File("plugins", (String) description.get("name"));
		plugin.onEnable();
	}

	public Server getPluginManager() {
		return this;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	public Server getScheduler() {
		return this;
	}

	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		// Scheduling the same Runnable again replaces its earlier due tick, unlike Bukkit, which
		// runs both; ticks advance only through wait input.
		tasks.put(task, ticks + delay);
	}

	public Iterator<Recipe> recipeIterator() {
		return recipes.iterator();
	}

	public void input(Player player, String line) throws Exception {
		String[] words = line.split(" ");
		if (words[0].startsWith("/")) {
			String label = words[0].substring(1);
			for (String name : commands.keySet()) {
				if (name.equals(label) || commands.get(name).get("aliases").contains(label)) {
					plugin.onCommand(player, new Command(name), label, Arrays.copyOfRange(words, 1, words.length));
				}
			}
		} else if (words[0].equals("click")) {
			Object event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, new PlayerInteractEvent.Block(Material.valueOf(words[1].toUpperCase())));
			for (Listener listener : listeners) {
				for (Method method : listener.getClass().getMethods()) {
					if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
						method.invoke(listener, event);
					}
				}
			}
		} else if (words[0].equals("wait")) {
			ticks += Long.parseLong(words[1]);
			for (Runnable task : new ArrayList<>(tasks.keySet())) {
				if (tasks.get(task) <= ticks) {
					tasks.remove(task);
					task.run();
				}
			}
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		Player player = new Player(args.length > 0 && args[0].equals("op"));
		for (Scanner in = new Scanner(System.in); in.hasNextLine();) {
			server.input(player, in.nextLine());
			System.out.println("Inventory: " + player.getInventory());
		}
	}
}
