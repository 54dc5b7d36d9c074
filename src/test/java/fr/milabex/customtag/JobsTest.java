/*
 * End-to-end checks of each player and admin job of CustomTag, each test booting a fresh Host
 * through start and scripting it with joins, permission grants, commands, menu clicks and economy
 * gifts. Assertions read chat messages, host log lines, the open menu's title and slots, and the
 * YAML files written under the data folder. Most tests grant USER right after a join, since
 * opening the menu needs that node.
 */
package fr.milabex.customtag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

/**
 * One test a job of shared/JOBS.md, run through the stand-in host as its console would.
 */
class JobsTest extends HostTest {
    /**
     * Host line granting Alex the node whose absence makes /tags answer with the permission error.
     */
    static final String USER = "perm Alex customtag.user";

    @Test
    void startLoadsSettingsTagsAndHooks() throws IOException {
        start();
        // With no files given the plug-in seeds its own defaults, and the log reports six loaded
        // tags and both hooks.
        assertTrue(host.output.containsAll(List.of("[INFO] [CustomTag] CustomTag v1.0", "[INFO] [CustomTag] Tag loaded [6]",
                "[INFO] [CustomTag] Vault loaded !", "[INFO] [CustomTag] PlaceHolderAPI loaded !")));
        for (String file : List.of("config.yml", "tags.yml", "lang/en_US.yml", "lang/fr_FR.yml")) {
            assertTrue(data(file).exists(), file);
        }
    }

    @Test
    void updateCheckTellsOfANewerVersion() throws IOException {
        // The update file now says 2.0 while the plug-in reports 1.0, so the version line gains
        // the update notice.
        latest = "2.0";
        start();
        assertTrue(host.output.contains("[INFO] [CustomTag] CustomTag v1.0 (Update 2.0 available on SpigotMC)"));
    }

    @Test
    void tagsOpensTheMenuForUsersOnly() throws IOException {
        start();
        // Console, then Steve without the node, then Alex with it: only the last gets a menu.
        run("join Steve", "join Alex", USER, "console /tags", "Steve /tags", "Alex /tags");
        assertEquals("[CustomTag] This command can only be used in game.", last(host.console.messages));
        assertEquals("[CustomTag] You do not have the permission to do that.", last("Steve"));
        assertNull(host.player("Steve").open);
        assertEquals("Tags -  (1 / 1)", title("Alex"));
        run("close Alex", "Alex /tags");
        // Opening the menu a second time must leave exactly one TagGui listener registered.
        assertEquals(1, host.getPluginManager().getListeners().stream().filter(TagGui.class::isInstance).count());
    }

    @Test
    void menuPageShowsEachTag() throws IOException {
        // z comes first in the file yet shows last and hidden h is left out, so slots follow
        // alphabetical order, not file order.
        start("tags.yml", "z: {name: Z, tag: '[Z]'}\n" + TAGS);
        // Written after start but before the join, so Alex joins with b active and p already
        // bought.
        write(playerFile("Alex"), "active-tag: b\nbought-tags: [p]\n");
        run("join Alex", USER, "Alex /tags");
        assertEquals(List.of("A", "B", "G", "P", "Z"), names("Alex"));
        assertEquals("NAME_TAG A [Tag: [A]]", slot("Alex", 0));
        // (glow) and > Active mark active b; bought p shows Bought and locked g a refusal line.
        assertEquals("NAME_TAG B (glow) [Tag: [B], > Active]", slot("Alex", 1));
        assertEquals("NAME_TAG G [Tag: [G], You can not use this tag.]", slot("Alex", 2));
        assertEquals("NAME_TAG P [Tag: [P], Bought]", slot("Alex", 3));
        // Slot 22 holds the head with the active tag, gender and click hints.
        assertEquals("PLAYER_HEAD Alex [[B], Gender: male, , Right click to remove your tag, Middle click to change your gender]",
                slot("Alex", 22));
        // Granting customtag.use.g and reopening drops g's refusal line.
        run("perm Alex customtag.use.g", "Alex /tags");
        assertEquals("NAME_TAG G [Tag: [G]]", slot("Alex", 2));
    }

    @Test
    void clickPicksAUsableTag() throws IOException {
        start("tags.yml", TAGS);
        // Slot 0 sets a, locked g in slot 2 leaves a active, and slot 55, past the slots in use,
        // changes nothing.
        run("join Alex", USER, "Alex /tags", "click Alex 0 left", "click Alex 2 left", "click Alex 55 left");
        assertTrue(read(playerFile("Alex")).contains("active-tag: a"));
        assertEquals("NAME_TAG A (glow) [Tag: [A], > Active]", slot("Alex", 0));
    }

    @Test
    void clickBuysAPricedTag() throws IOException {
        start("tags.yml", TAGS);
        // Alex holds 80 and p costs 50, so one click leaves 30 and both buys and activates p.
        run("join Alex", USER, "eco give Alex 80", "Alex /tags", "click Alex 3 left");
        assertEquals(30.0, host.balances.get(host.player("Alex").getUniqueId()));
        assertEquals(List.of("p"), YamlConfiguration.loadConfiguration(playerFile("Alex")).getStringList("bought-tags"));
        assertEquals("NAME_TAG P (glow) [Tag: [P], Bought, > Active]", slot("Alex", 3));
        // Bob holds customtag.bypass.buy, so he gets p without any balance entry being created for
        // him.
        run("join Bob", "perm Bob customtag.user", "perm Bob customtag.bypass.buy", "Bob /tags", "click Bob 3 left");
        assertNull(host.balances.get(host.player("Bob").getUniqueId()));
        assertTrue(read(playerFile("Bob")).contains("active-tag: p"));
    }

    @Test
    void arrowsTurnThePages() throws IOException {
        // Ten tags N0 to N9; nine fit on a page, so N9 sits alone on page two.
        StringBuilder tags = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            tags.append("t").append(i).append(": {name: N").append(i).append(", tag: T").append(i).append("}\n");
        }
        start("tags.yml", tags.toString());
        run("join Alex", USER, "Alex /tags");
        // The first page has the next arrow in slot 26 and no previous arrow in slot 18.
        assertEquals("ARROW Next page []", slot("Alex", 26));
        assertNull(slot("Alex", 18));
        run("click Alex 26 left");
        assertEquals("Tags -  (2 / 2)", title("Alex"));
        assertEquals(List.of("N9"), names("Alex"));
        // The last page has no next arrow, and slot 18 then leads back to page one.
        assertNull(slot("Alex", 26));
        run("click Alex 18 left");
        assertEquals("Tags -  (1 / 2)", title("Alex"));
    }

    @Test
    void rightClickOnTheHeadRemovesTheTag() throws IOException {
        // With default-tag b, once the right click empties Alex's tag the head falls back to [B].
        start("tags.yml", TAGS, "config.yml", "default-tag: b\n");
        write(playerFile("Alex"), "active-tag: a\n");
        run("join Alex", USER, "Alex /tags", "click Alex 22 right");
        // Removal stores an empty string, which later reads as the default tag.
        assertTrue(read(playerFile("Alex")).contains("active-tag: ''"));
        assertTrue(slot("Alex", 22).startsWith("PLAYER_HEAD Alex [[B],"));
    }

    @Test
    void middleClickOnTheHeadChangesTheGender() throws IOException {
        start("tags.yml", TAGS);
        write(playerFile("Alex"), "active-tag: b\n");
        // Middle click sets gender 1; a then shows its tag-female text [Fa], while b, having none,
        // keeps [B].
        run("join Alex", USER, "Alex /tags", "click Alex 22 middle");
        assertTrue(read(playerFile("Alex")).contains("gender: 1"));
        assertEquals("NAME_TAG A [Tag: [Fa]]", slot("Alex", 0));
        assertTrue(slot("Alex", 22).startsWith("PLAYER_HEAD Alex [[B], Gender: female,"));
    }

    @Test
    void menuCannotBeLooted() throws IOException {
        start("tags.yml", TAGS);
        // A locked tag, the head, an empty slot and a drag; the host's moved-the-items line must
        // never appear.
        run("join Alex", USER, "Alex /tags", "click Alex 2 left", "click Alex 22 left", "click Alex 8 right", "drag Alex 0");
        assertFalse(host.output.stream().anyMatch(line -> line.contains("moved the items")));
    }

    @Test
    void adminCommandSetsShowsAndRemovesTags() throws IOException {
        start("tags.yml", TAGS);
        // Steve is op, so he passes the admin check Alex fails in RulesTest; bare /ct prints the
        // version.
        run("op Steve", "join Steve", "Steve /ct");
        assertEquals("[CustomTag] Running CustomTag v1.0", last("Steve"));
        run("Steve /ct set a", "Steve /ct info");
        assertEquals("[CustomTag] Steve has the tag [A].", last("Steve"));
        run("Steve /ct remove", "Steve /ct info");
        assertEquals("[CustomTag] Steve has no tag.", last("Steve"));
        run("Steve /ct list");
        // The list includes hidden h, unlike the menu.
        assertTrue(host.player("Steve").messages.containsAll(List.of(" - A (a)", " - H (h)")));
    }

    @Test
    void aliasOpensTheMenuWhenItIsTheWholeCommand() throws IOException {
        start();
        // /tag with arguments is not the menu alias and gets Unknown command., while bare /TAG
        // opens the menu, so the alias ignores case.
        run("join Alex", USER, "Alex /tag x");
        assertEquals("Unknown command.", last("Alex"));
        run("Alex /TAG");
        assertEquals("Tags -  (1 / 1)", title("Alex"));
    }

    @Test
    void placeholderShowsTheActiveTag() throws IOException {
        start("tags.yml", TAGS);
        write(playerFile("Alex"), "active-tag: a\n");
        run("join Alex");
        // By default the placeholder adds a space after the tag.
        assertEquals("[A] ", papi("Alex"));
    }

    @Test
    void conditionsGateTheUseOfATag() throws IOException {
        // Both conditions compare 12 with 10: c's > holds and d's < fails.
        start("tags.yml", "c: {name: C, tag: '[C]', conditions: {x: {placeholder: '12', operator: '>', value: '10'}}}\n"
                + "d: {name: D, tag: '[D]', conditions: {x: {placeholder: '12', operator: '<', value: '10'}}}\n");
        // Slot 1 is D, so this click is refused and D keeps its refusal line.
        run("join Alex", USER, "Alex /tags", "click Alex 1 left");
        assertEquals("NAME_TAG D [Tag: [D], You can not use this tag.]", slot("Alex", 1));
        run("click Alex 0 left");
        assertEquals("NAME_TAG C (glow) [Tag: [C], > Active]", slot("Alex", 0));
    }

    @Test
    void playerDataIsSavedAtQuitAndStop() throws IOException {
        start();
        // Only Alex quits, so only his file exists before stop; stop then saves the one player
        // still online, Bob, as the count of 1 shows.
        run("join Alex", "join Bob", "quit Alex");
        assertTrue(playerFile("Alex").exists());
        assertFalse(playerFile("Bob").exists());
        host.stop();
        assertEquals("[INFO] [CustomTag] Save player data [1]", last(host.output));
        assertTrue(playerFile("Bob").exists());
    }

    @Test
    void defaultTagStandsForPlayersWithoutOne() throws IOException {
        // Default b gives Steve [B]; none and an unknown name both give an empty placeholder, the
        // unknown one also logging a warning.
        start("tags.yml", TAGS, "config.yml", "default-tag: b\n");
        run("op Steve", "join Steve");
        assertEquals("[B] ", papi("Steve"));
        // The rewritten config.yml takes effect only at /ct reload.
        write(data("config.yml"), "default-tag: none\n");
        run("Steve /ct reload");
        assertEquals("", papi("Steve"));
        write(data("config.yml"), "default-tag: zzz\n");
        run("Steve /ct reload");
        assertEquals("", papi("Steve"));
        assertTrue(host.output.contains("[WARNING] [CustomTag] Couldn't find default tag in tags.yml"));
    }

    @Test
    void configUpdateAddsMissingKeysAndKeepsTheOwnersValues() throws IOException {
        // The owner's gui-name and permission message survive startup, while keys they lack, such
        // as chat.add-space-after and admin.reload, are filled in from the plug-in's defaults.
        start("config.yml", "gui-name: Mine\n", "lang/en_US.yml", "errors: {permission: ' No.'}\n");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(data("config.yml"));
        assertEquals("Mine", config.getString("gui-name"));
        assertTrue(config.getBoolean("chat.add-space-after"));
        YamlConfiguration lang = YamlConfiguration.loadConfiguration(data("lang/en_US.yml"));
        assertEquals(" No.", lang.getString("errors.permission"));
        assertEquals("&aConfiguration reloaded.", lang.getString("admin.reload").trim());
    }

    @Test
    void languageComesFromTheConfig() throws IOException {
        // lang: fr_FR selects lang/fr_FR.yml, so the console refusal comes in French.
        start("config.yml", "lang: fr_FR\n");
        run("console /tags");
        assertEquals("[CustomTag] Cette commande ne peut être utilisée qu'en jeu.", last(host.console.messages));
    }
}
