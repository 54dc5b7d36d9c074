/*
 * Checks of the rules behind the jobs, still on a booted Host: condition operators, what lets a
 * player use a tag, hidden tags, failed payments, PlayerData defaults, admin command errors and
 * reload, and placeholder spacing. Several tests call plug-in objects such as CustomRequirement,
 * getTag and getPlayer directly instead of going through commands.
 */
package fr.milabex.customtag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.milabex.customtag.settings.PlayerData;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/**
 * The rules and error paths that the jobs rest on.
 */
class RulesTest extends HostTest {

    /**
     * Evaluates one condition built in memory for Alex, with no tags.yml entry needed.
     */
    boolean check(String placeholder, String operator, String value) {
        YamlConfiguration section = new YamlConfiguration();
        section.set("placeholder", placeholder);
        section.set("operator", operator);
        section.set("value", value);
        return new CustomRequirement(section).checkCustomCondition(host.player("Alex"), plugin);
    }

    @Test
    void conditionsCompareNumbersOrText() throws IOException {
        start("tags.yml", "seven: {name: S, tag: '7'}\n");
        // Each numeric operator holds here and fails on the next lines, boundaries included: 10 >
        // 10 and 10 < 10 are false, 10 <= 10 true.
        assertTrue(check("10", "==", "10") && check("11", ">", "10") && check("9", "<", "10"));
        assertTrue(check("12.5", ">=", "10") && check("10", "<=", "10") && check("9", "!=", "10"));
        assertFalse(check("10", ">", "10") || check("10", "<", "10") || check("9", ">=", "10")
                || check("11", "<=", "10") || check("10", "!=", "10") || check("9", "==", "10"));
        // A non-numeric value under a numeric operator, or an unknown operator such as =>, gives
        // false rather than an error.
        assertFalse(check("12", ">", "ten"));
        assertFalse(check("12", "=>", "10"));
        // Text works with contains and ==, yet gold != iron is false, so != does not hold between
        // different words.
        assertTrue(check("gold ingot", "contains", "gold") && check("gold", "==", "gold"));
        assertFalse(check("gold", "!=", "iron"));
        // A null value gives false rather than throwing.
        assertFalse(check("gold", "contains", null));
        write(playerFile("Alex"), "active-tag: seven\n");
        run("join Alex");
        // The placeholder resolves to Alex's tag text 7 before comparing, so 7 < 8 holds.
        assertTrue(check("%customtag_tag%", "<", "8"));
    }

    @Test
    void tagUseNeedsTheNodeThePurchaseAndTheConditions() throws IOException {
        // c can never pass since 1 > 2 is false; k is gated by custom-permission my.node rather
        // than a customtag.use node.
        start("tags.yml", TAGS + "c: {name: C, tag: '[C]', conditions: {x: {placeholder: '1', operator: '>', value: '2'}}}\n"
                + "k: {name: K, tag: '[K]', permission: true, custom-permission: my.node}\n");
        run("join Alex");
        Player alex = host.player("Alex");
        // Before any grant g and k lack their nodes, p is unbought and c's condition fails.
        for (String tag : List.of("g", "k", "p", "c")) {
            assertFalse(plugin.getTag(tag).canUse(alex, plugin), tag);
        }
        run("perm Alex customtag.use.g", "perm Alex my.node");
        // p is bought straight on PlayerData, bypassing the economy; c stays out of the next list
        // as it can never pass.
        plugin.getPlayer(alex.getUniqueId()).addBoughtTag(plugin.getTag("p"));
        for (String tag : List.of("a", "g", "k", "p")) {
            assertTrue(plugin.getTag(tag).canUse(alex, plugin), tag);
        }
    }

    @Test
    void hiddenTagsAreLeftOutOnlyForPlayersWithoutTheirNode() throws IOException {
        // f is hidden but not gated and still shows; h shows only once Alex holds customtag.use.h.
        start("tags.yml", TAGS + "f: {name: F, tag: '[F]', hide: true}\n");
        run("join Alex", "perm Alex customtag.user", "Alex /tags");
        assertEquals(List.of("A", "B", "F", "G", "P"), names("Alex"));
        run("perm Alex customtag.use.h", "Alex /tags");
        assertEquals(List.of("A", "B", "F", "G", "H", "P"), names("Alex"));
    }

    @Test
    void priceIsNotTakenWithTooLittleMoneyOrWithoutEconomy() throws IOException {
        start("tags.yml", TAGS);
        // 40 is below p's price of 50, so the balance stays at 40 and no player file is written.
        run("join Alex", "perm Alex customtag.user", "eco give Alex 40", "Alex /tags", "click Alex 3 left");
        assertEquals(40.0, host.balances.get(host.player("Alex").getUniqueId()));
        assertFalse(playerFile("Alex").exists());
        // A second start in the same folder without Vault: the plug-in warns and priced p still
        // can't be bought.
        start(false);
        assertTrue(host.output.contains("[WARNING] [CustomTag] Vault unavailable !"));
        run("join Alex", "perm Alex customtag.user", "Alex /tags", "click Alex 3 left");
        assertFalse(playerFile("Alex").exists());
    }

    @Test
    void playerDataRules() throws IOException {
        start("tags.yml", TAGS, "config.yml", "default-tag: b\n");
        // Any UUID gets a PlayerData, even with no such player, and it starts not female.
        PlayerData data = plugin.getPlayer(UUID.randomUUID());
        data.changeGender();
        assertTrue(data.isFemale());
        data.changeGender();
        assertFalse(data.isFemale());
        data.changeGender();
        assertTrue(data.isFemale());
        data.addBoughtTag(plugin.getTag("p"));
        // Adding p twice keeps one entry.
        data.addBoughtTag(plugin.getTag("p"));
        assertEquals(List.of("p"), data.getBoughtTags());
        assertEquals("b", data.getActiveTag().getName());
        // An empty active tag reads as default-tag b, while an unknown name gives null rather than
        // the default.
        data.setActiveTag("");
        assertEquals("b", data.getActiveTag().getName());
        data.setActiveTag("zzz");
        assertNull(data.getActiveTag());
    }

    @Test
    void adminCommandRules() throws IOException {
        start("tags.yml", TAGS);
        // The console is refused as not in game, and Alex, a user without admin rights, is refused
        // the admin command.
        run("op Steve", "join Steve", "join Alex", "perm Alex customtag.user", "console /ct", "Alex /ct set a");
        assertEquals("[CustomTag] This command can only be used in game.", last(host.console.messages));
        assertEquals("[CustomTag] You do not have the permission to do that.", last("Alex"));
        // A player name before set makes /ct act on that player; the reply names the tag key, not
        // its text.
        run("Steve /ct Alex set a");
        assertEquals("[CustomTag] Alex now has the tag a.", last("Steve"));
        assertTrue(read(playerFile("Alex")).contains("active-tag: a"));
        // An unknown tag sends two lines: the error, then the usage for that form.
        run("Steve /ct Alex set zzz");
        List<String> messages = host.player("Steve").messages;
        assertEquals(List.of("[CustomTag] This tag does not exist.", "[CustomTag] /ct Alex set <tagName>"),
                messages.subList(messages.size() - 2, messages.size()));
        run("Steve /ct set");
        assertEquals("[CustomTag] /ct set <tagName>", last("Steve"));
        // One reload picks up both the new tag n and the new prefix.
        write(data("tags.yml"), "n: {name: N, tag: '[N]'}\n");
        write(data("config.yml"), "prefix: '[New]'\n");
        run("Steve /ct reload", "Steve /ct set n");
        assertEquals("[New] Steve now has the tag n.", last("Steve"));
    }

    @Test
    void placeholderSpacesAndOtherIdentifiers() throws IOException {
        // Space before and none after: no tag gives an empty string and tag a gives ' [A]'.
        start("tags.yml", TAGS, "config.yml", "chat: {add-space-before: true, add-space-after: false}\n");
        run("join Alex");
        assertEquals("", papi("Alex"));
        plugin.getPlayer(host.player("Alex").getUniqueId()).setActiveTag("a");
        assertEquals(" [A]", papi("Alex"));
        // Any other identifier after customtag_ answers Unexpected identifier.
        run("papi parse Alex %customtag_other%");
        assertEquals("Unexpected identifier", last(host.output));
    }
}
