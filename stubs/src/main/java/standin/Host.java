// Stand-in host (stubs/), not a Minecraft server: it loads the plug-in jars in plugins/ and lets a console play the players.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import me.clip.placeholderapi.PlaceholderAPI;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryInteractEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The console's lines: join NAME [KICK_FULL|KICK_BANNED|KICK_WHITELIST|KICK_OTHER] (the server's refusal); quit, op or
 * close NAME; perm NAME NODE; eco give NAME AMOUNT; NAME /command; console /command; click NAME SLOT left|right|middle
 * (slots 0-26 are the open menu's, 27-62 the player's own); drag NAME SLOT; papi parse NAME TEXT; stop (also at the
 * end of input).
 * Start it with --no-vault to leave Vault and its economy out.
 */
public class Host implements Server {
    /** Every line printed, without colour codes. */
    public final List<String> output = new ArrayList<>();
    public final Sender console = new Sender("CONSOLE");
    /** The stand-in economy's balances: they start at 0 and only "eco give" adds money. */
    public final Map<UUID, Double> balances = new HashMap<>();
    private final Map<String, StandInPlayer> players = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final File folder;

    public Host(File folder, boolean vault) {
        this.folder = folder;
        console.op = true;
        Bukkit.setServer(this);
        if (vault) {
            JavaPlugin plugin = new JavaPlugin() {
            };
            plugin.init(this, new PluginDescriptionFile("Vault", "stand-in", Host.class.getName()), new File(folder, "plugins/Vault"), logger("Vault"));
            pluginManager.enablePlugin(plugin);
            servicesManager.register(Economy.class, new Bank());
        }
    }

    public static void main(String[] args) throws IOException {
        Host host = new Host(new File("."), !Arrays.asList(args).contains("--no-vault"));
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            host.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Host.class.getClassLoader()));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                host.run(line);
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
            }
        }
        host.stop();
    }

    /**
     * Loads the plug-in whose plugin.yml the class loader holds, gives it its data folder and commands, and enables it.
     */
    public JavaPlugin load(ClassLoader loader) {
        try (Reader reader = new InputStreamReader(loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8)) {
            PluginDescriptionFile description = new PluginDescriptionFile(reader);
            JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
            plugin.init(this, description, new File(folder, "plugins/" + description.getName()), logger(description.getName()));
            description.getCommands().forEach((name, settings) -> {
                PluginCommand command = new PluginCommand(name);
                commands.put(name, command);
                if (settings != null && settings.get("aliases") instanceof List) {
                    for (Object alias : (List<?>) settings.get("aliases")) {
                        commands.put(String.valueOf(alias), command);
                    }
                }
            });
            pluginManager.enablePlugin(plugin);
            return plugin;
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Could not load the plug-in", e);
        }
    }

    public void run(String line) {
        String[] words = line.trim().split(" +");
        switch (words[0]) {
            case "join":
                // The result is fixed before listeners run, and the stub event offers no way to
                // change it; no join event follows an allowed login.
                PlayerLoginEvent.Result result = PlayerLoginEvent.Result.valueOf(words.length > 2 ? words[2] : "ALLOWED");
                player(words[1]).online = result == PlayerLoginEvent.Result.ALLOWED;
                pluginManager.callEvent(new PlayerLoginEvent(player(words[1]), result));
                break;
            case "quit":
                close(player(words[1]));
                pluginManager.callEvent(new PlayerQuitEvent(player(words[1])));
                player(words[1]).online = false;
                break;
            case "close":
                close(player(words[1]));
                break;
            case "op":
                player(words[1]).op = true;
                break;
            case "perm":
                player(words[1]).nodes.add(words[2]);
                break;
            case "eco":
                balances.merge(player(words[2]).getUniqueId(), Double.parseDouble(words[3]), Double::sum);
                break;
            case "console":
                dispatchCommand(console, after(line, 1).replaceFirst("^/", ""));
                break;
            case "click":
            case "drag":
                interact(player(words[1]), Integer.parseInt(words[2]), words[0].equals("click") ? ClickType.valueOf(words[3].toUpperCase()) : null);
                break;
            case "papi":
                print(PlaceholderAPI.setPlaceholders(player(words[2]), after(line, 3)));
                break;
            case "stop":
                stop();
                break;
            default:
                // Plain chat fires no chat event here, only a print.
                chat(player(words[0]), after(line, 1));
        }
    }

    public void stop() {
        pluginManager.disablePlugins();
    }

    public StandInPlayer player(String name) {
        return players.computeIfAbsent(name.toLowerCase(), key -> new StandInPlayer(name));
    }

    private void chat(StandInPlayer player, String message) {
        if (message.startsWith("/")) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, message);
            pluginManager.callEvent(event);
            // The preprocess event cannot be cancelled here, so whatever message the listeners
            // leave is always dispatched.
            dispatchCommand(player, event.getMessage().substring(1));
        } else {
            print("<" + player.getName() + "> " + message);
        }
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * A click (or, without a click type, a drag) on a slot of the player's open inventory; one that no listener
     * cancels goes through and moves the items.
     */
    private void interact(StandInPlayer player, int slot, ClickType click) {
        // A drag event carries no slots here, whereas Bukkit's lists the dragged ones.
        InventoryInteractEvent event = click == null ? new InventoryDragEvent(player.open) : new InventoryClickEvent(player.open, slot, click);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            print(player.getName() + " moved the items in slot " + slot);
        }
    }

    /**
     * Closes the player's open inventory, as the player's Escape key, a quit or another inventory does.
     */
    private void close(StandInPlayer player) {
        Inventory inventory = player.open;
        if (inventory != null) {
            player.open = null;
            print("[" + player.getName() + " closes] " + inventory.getTitle());
            pluginManager.callEvent(new InventoryCloseEvent(inventory));
        }
    }

    private static String after(String line, int words) {
        return line.trim().split(" +", words + 1)[words];
    }

    public static String plain(String text) {
        return String.valueOf(text).replaceAll("\u00a7.", "");
    }

    /**
     * A slot of an inventory as the host prints it: material, name, glow and lore, or null when it is empty.
     */
    public static String describe(Inventory inventory, int slot) {
        ItemStack item = inventory.getItem(slot);
        return item == null ? null : plain(item.getType() + " " + item.getItemMeta().getDisplayName()
                + (item.getEnchantments().isEmpty() ? "" : " (glow)") + " " + item.getItemMeta().getLore());
    }

    private void print(String text) {
        String line = plain(text);
        output.add(line);
        System.out.println(line);
    }

    private Logger logger(String name) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return logger;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    @Override
    public Player getPlayer(String name) {
        // Matches the whole name, ignoring case; Bukkit falls back to an online player whose name
        // starts with the given text.
        StandInPlayer player = players.get(name.toLowerCase());
        return player != null && player.online ? player : null;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        // The name is looked up exactly as given; Bukkit's command map lowercases it and also
        // knows the form prefixed with the plug-in's name.
        return commands.get(name);
    }

    /**
     * The console, or a player: a node is held when it was granted, or by an op.
     */
    public class Sender implements CommandSender {
        public final Set<String> nodes = new HashSet<>();
        /** What it was sent, without colour codes. */
        public final List<String> messages = new ArrayList<>();
        public boolean op;
        private final String name;

        Sender(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean hasPermission(String node) {
            // A node that was never granted is refused to non-ops, whatever default a registered
            // permission declares; Bukkit applies that default, so a node whose default is true
            // holds for everyone.
            return op || nodes.contains(node);
        }

        @Override
        public void sendMessage(String message) {
            messages.add(plain(message));
            print("[to " + name + "] " + message);
        }
    }

    public class StandInPlayer extends Sender implements Player {
        public boolean online;
        public Inventory open;

        StandInPlayer(String name) {
            super(name);
        }

        @Override
        public UUID getUniqueId() {
            // This is the name-based UUID that a server in offline mode gives; an online server
            // uses the account's UUID instead.
            return UUID.nameUUIDFromBytes(("OfflinePlayer:" + getName()).getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public String getDisplayName() {
            return getName();
        }

        /**
         * Prints the inventory: its title, then each filled slot with its material, name, glow and lore.
         */
        @Override
        public void openInventory(Inventory inventory) {
            // Only the previous inventory's close event fires here; Bukkit also calls an
            // InventoryOpenEvent.
            close(this);
            open = inventory;
            print("[" + getName() + " opens] " + inventory.getTitle());
            for (int slot = 0; slot < inventory.getSize(); slot++) {
                if (inventory.getItem(slot) != null) {
                    print("  " + slot + " " + describe(inventory, slot));
                }
            }
        }
    }

    private class Bank implements Economy {
        @Override
        public double getBalance(OfflinePlayer player) {
            return balances.getOrDefault(player.getUniqueId(), 0.0);
        }

        @Override
        public void withdrawPlayer(OfflinePlayer player, double amount) {
            balances.put(player.getUniqueId(), getBalance(player) - amount);
        }
    }
}
