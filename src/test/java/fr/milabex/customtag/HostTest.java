/*
 * Base of the plug-in's end-to-end tests: start writes the given data files and an update answer
 * into a temporary folder, points the update URL there through a system property, then boots a
 * Host that loads CustomTag. Tests drive it with console-style lines through run and read results
 * from chat messages, host output, open inventories and files. Helpers that touch host or plugin
 * need start to have run first.
 */
package fr.milabex.customtag;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/**
 * Starts the stand-in host on a temporary folder with the plug-in loaded from its plugin.yml.
 */
abstract class HostTest {
    /** a, b, free; p, priced; g, gated by its node; h, gated and hidden. */
    static final String TAGS = "a: {name: A, tag: '&a[A]', tag-female: '[Fa]'}\nb: {name: B, tag: '[B]'}\n"
            + "p: {name: P, tag: '[P]', price: 50}\ng: {name: G, tag: '[G]', permission: true}\n"
            + "h: {name: H, tag: '[H]', permission: true, hide: true}\n";

    @TempDir
    File dir;
    Host host;
    CustomTag plugin;
    String latest = "1.0";

    /**
     * Writes the data files given as path, text pairs, then starts the host and enables the plug-in.
     */
    void start(boolean vault, String... files) throws IOException {
        // The URL set on the next line ends in this folder, so a checker given resource id 90118
        // reads this file's text as the latest version.
        write(new File(dir, "updates/90118"), latest);
        System.setProperty("k0buslib.update-url", new File(dir, "updates").toURI() + "%d");
        // files alternates path and text; an odd count fails on the missing text.
        for (int i = 0; i < files.length; i += 2) {
            write(data(files[i]), files[i + 1]);
        }
        host = new Host(dir, vault);
        plugin = (CustomTag) host.load(getClass().getClassLoader());
    }

    void start(String... files) throws IOException {
        start(true, files);
    }

    void run(String... lines) {
        for (String line : lines) {
            host.run(line);
        }
    }

    File data(String path) {
        return new File(dir, "plugins/CustomTag/" + path);
    }

    File playerFile(String name) {
        // Player files are named by the UUID the host gave that player.
        return data("players/" + host.player(name).getUniqueId() + ".yml");
    }

    static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    static String read(File file) throws IOException {
        return Files.readString(file.toPath());
    }

    static String last(List<String> lines) {
        return lines.get(lines.size() - 1);
    }

    String last(String player) {
        return last(host.player(player).messages);
    }

    String papi(String player) {
        run("papi parse " + player + " %customtag_tag%");
        return last(host.output);
    }

    String title(String player) {
        return Host.plain(host.player(player).open.getTitle());
    }

    String slot(String player, int slot) {
        return Host.describe(host.player(player).open, slot);
    }

    List<String> names(String player) {
        List<String> names = new ArrayList<>();
        // Stops at nine slots or at the first empty one, so only the first row's tags up to a gap
        // are listed.
        for (int i = 0; i < 9 && slot(player, i) != null; i++) {
            names.add(host.player(player).open.getItem(i).getItemMeta().getDisplayName());
        }
        return names;
    }
}
