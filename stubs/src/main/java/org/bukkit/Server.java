// Stand-in for a Minecraft server with the Bukkit API: it loads the plug-in named by plugin.yml and
// reads one console action a line (see README.md), printing what the plug-in sends as "NAME <- text".
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private static final double TNT_DAMAGE = 10, HIT_DAMAGE = 1;

	private final PrintStream out;
	private final File pluginsFolder;
	private final World world = new World(this, "world");
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			print("CONSOLE", message);
		}

		public String getName() {
			return "CONSOLE";
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};
	private JavaPlugin plugin;

	public Server(File root, PrintStream out) {
		this.out = out;
		this.pluginsFolder = new File(root, "plugins");
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out);
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			if (!server.run(line)) {
				return;
			}
		}
		server.run("stop");
	}

	/** Reads plugin.yml, creates its main class, maps its commands and enables it. */
	public void start() throws Exception {
		Map<String, Object> yml;
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
			yml = new Yaml().load(in);
		}
		PluginDescriptionFile description = new PluginDescriptionFile(yml);
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(pluginsFolder, description.getName()), description);
		for (String name : description.getCommands().keySet()) {
			commands.put(name.toLowerCase(), new PluginCommand(name, plugin));
		}
		plugin.onEnable();
	}

	/** Runs one console line; false once the server has stopped. */
	public boolean run(String line) {
		String[] w = line.trim().split("\\s+");
		try {
			switch (w[0]) {
			case "":
				break;
			case "stop":
				plugin.onDisable();
				return false;
			case "join":
				// Every joining player starts at 0, 64, 0 with 20 health, unlike Bukkit, which
				// restores a returning player's saved position.
				Player joined = new Player(this, w[1], new Location(world, 0, 64, 0));
				players.put(w[1], joined);
				pluginManager.callEvent(new PlayerJoinEvent(joined));
				break;
			case "quit":
				pluginManager.callEvent(new PlayerQuitEvent(player(w[1])));
				players.remove(w[1]);
				break;
			case "op":
				player(w[1]).setOp(true);
				break;
			case "console":
				dispatchCommand(console, line.trim().substring(8).trim());
				break;
			case "block":
				Block block = block(w, 1);
				block.setType(Material.valueOf(w[4]));
				block.setAge(w.length > 5 ? Integer.parseInt(w[5]) : 0);
				break;
			case "tnt":
				damage(new TNTPrimed(this, player(w[1]).getLocation()), player(w[1]), TNT_DAMAGE);
				break;
			case "time":
				world.setTime(Long.parseLong(w[1]));
				break;
			case "tick":
				for (int i = Integer.parseInt(w[1]); i > 0; i--) {
					world.setTime(world.getTime() + 1);
					scheduler.tick();
				}
				break;
			default:
				act(player(w[0]), w, line.trim().substring(w[0].length()).trim());
			}
		} catch (RuntimeException e) {
			out.println("[Server] ERROR on '" + line + "': " + (e.getCause() != null ? e.getCause() : e));
			(e.getCause() != null ? e.getCause() : e).printStackTrace(out);
		}
		return true;
	}

	private void act(Player p, String[] w, String rest) {
		if (rest.startsWith("/")) {
			if (!pluginManager.callEvent(new PlayerCommandPreprocessEvent(p, rest)).isCancelled()) {
				dispatchCommand(p, rest.substring(1));
			}
			return;
		}
		switch (w[1]) {
		case "say":
			// Fired on the calling thread, unlike Bukkit, which usually fires this event
			// asynchronously; the formatted line then goes to every online player.
			AsyncPlayerChatEvent chat = pluginManager.callEvent(new AsyncPlayerChatEvent(p, rest.substring(3).trim()));
			if (!chat.isCancelled()) {
				String text = String.format(chat.getFormat(), p.getDisplayName(), chat.getMessage());
				for (Player all : getOnlinePlayers()) {
					all.sendMessage(text);
				}
			}
			break;
		case "move":
			Location to = new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
			if (!pluginManager.callEvent(new PlayerMoveEvent(p, to)).isCancelled()) {
				p.teleport(to);
			}
			break;
		case "hold":
			p.setItemInHand(new ItemStack(Material.valueOf(w[2]), 1));
			break;
		case "break":
			Block broken = block(w, 2);
			if (!pluginManager.callEvent(new BlockBreakEvent(broken, p)).isCancelled()) {
				broken.setType(Material.AIR);
			}
			break;
		case "place":
			Block placed = block(w, 2);
			if (!pluginManager.callEvent(new BlockPlaceEvent(placed, p)).isCancelled()) {
				placed.setType(Material.valueOf(w[5]));
			}
			break;
		case "use":
			Block used = block(w, 2);
			if (!pluginManager.callEvent(new PlayerInteractEvent(p, used)).isCancelled()
					&& p.getItemInHand().getType() == Material.DIAMOND_HOE && used.getType() == Material.GRASS_BLOCK) {
				used.setType(Material.FARMLAND);
			}
			break;
		case "hit":
			damage(p, player(w[2]), HIT_DAMAGE);
			break;
		case "shoot":
			damage(new Arrow(this, p.getLocation(), p), player(w[2]), HIT_DAMAGE);
			break;
		case "kill":
			LivingEntity creeper = new LivingEntity(this, EntityType.valueOf(w[2].toUpperCase()), w[2], p.getLocation());
			creeper.setKiller(p);
			pluginManager.callEvent(new EntityDeathEvent(creeper));
			break;
		case "die":
			// The death message is a fixed "NAME died" rather than one built from the cause, and
			// the stub broadcasts it itself.
			PlayerDeathEvent death = pluginManager.callEvent(new PlayerDeathEvent(p, p.getName() + " died"));
			if (death.getDeathMessage() != null) {
				for (Player all : getOnlinePlayers()) {
					all.sendMessage(death.getDeathMessage());
				}
			}
			break;
		default:
			throw new IllegalArgumentException("unknown console action: " + w[1]);
		}
	}

	private void damage(Entity damager, LivingEntity victim, double amount) {
		if (!pluginManager.callEvent(new EntityDamageByEntityEvent(damager, victim)).isCancelled()) {
			// Takes a fixed amount off health, floored at 0, and the event carries no damage
			// amount; unlike Bukkit, reaching 0 fires no death event, which only the die action
			// raises.
			victim.setHealth(Math.max(0, victim.getHealth() - amount));
		}
	}

	private Block block(String[] w, int at) {
		return world.getBlockAt(Integer.parseInt(w[at]), Integer.parseInt(w[at + 1]), Integer.parseInt(w[at + 2]));
	}

	private Player player(String name) {
		Player p = getPlayerExact(name);
		if (p == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return p;
	}

	/** Prints what reaches a player, the console or the world, without colour codes. */
	public void print(String who, String text) {
		out.println(who + " <- " + text.replaceAll("\u00a7.", ""));
	}

	public PrintStream getOut() {
		return out;
	}

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split("\\s+");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		String[] args = new String[words.length - 1];
		System.arraycopy(words, 1, args, 0, args.length);
		return command.execute(sender, words[0], args);
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public Collection<Player> getOnlinePlayers() {
		// Returns a fresh copy, unlike Bukkit, which gives an unmodifiable view of the online
		// players.
		return new ArrayList<>(players.values());
	}

	public Player getPlayerExact(String name) {
		for (Player p : players.values()) {
			if (p.getName().equalsIgnoreCase(name)) {
				return p;
			}
		}
		return null;
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}
}
