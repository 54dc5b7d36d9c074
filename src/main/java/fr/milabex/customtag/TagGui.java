/*
 * Builds a 27-slot menu listing tags nine per page in the top row, with previous and next arrows
 * in the bottom corners and the player's head in the bottom middle. Clicking a tag buys it when
 * priced and activates it when usable. Right-clicking the head clears the active tag, and
 * middle-clicking it toggles gender. Every change saves the player data, rebuilds the inventory
 * with initInventory and reopens it with show, so the menu always reflects the current state.
 */
package fr.milabex.customtag;

import dev.dbassett.skullcreator.SkullCreator;

import fr.milabex.customtag.settings.PlayerData;
import fr.milabex.k0buslib.utils.Formater;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * One instance per opened GUI. It registers itself as a listener, reacts only to events on its
 * own inventory and unregisters itself when that inventory is closed.
 */
public class TagGui implements Listener {
    private Inventory inventory;
    private final Player player;
    /**
     * Replaced by a freshly loaded instance after each click on the head, so it follows what was
     * saved.
     */
    private PlayerData playerData;
    /**
     * "" means no active tag. null, after the tag is removed, marks the default tag.
     */
    private String activeTag = "";
    private final CustomTag plugin;
    private final List<Tag> tagList;
    /**
     * Zero-based page index; page p shows tagList entries 9p to 9p+8.
     */
    private int page = 0;

    public TagGui(Player player, CustomTag plugin) {
        this.plugin = plugin;
        this.player = player;
        playerData = plugin.getPlayer(player.getUniqueId());
        if(playerData != null){
            Tag pTag = playerData.getActiveTag();
            if(pTag != null){
                activeTag = pTag.getName();
            }
        }
        tagList = new ArrayList<>();
        for(Tag tag : new ArrayList<>(plugin.getTagData().getTagHashMap().values())){
            // A hidden tag is left out only when it needs a permission the player lacks. Hidden
            // tags without that need, or that the player may use, still appear.
            if(tag.isHidden() && tag.needPerm() && !player.hasPermission(tag.getPermission())){
                continue;
            }
            tagList.add(tag);
        }
        // Sorted by Tag.compareTo, that is by display text without colors.
        Collections.sort(tagList);
        Bukkit.getServer().getPluginManager().registerEvents(this, plugin);
        this.initInventory();

    }

    private void initInventory(){
        // A new inventory is created on every rebuild, and onInventoryClose relies on that.
        // Example: with 20 tags the page count is ceil(20 / 9f) = 3, so page 0 is titled "(1 /
        // 3)".
        this.inventory = Bukkit.createInventory(null, 27, Formater.formatColor(plugin.getSettings().getString("gui-name") + ChatColor.RESET + " -  (" + (page +1) + " / " + (int) Math.ceil(tagList.size() / 9F) + ")"));
        inventory.clear();
        // The next arrow goes in slot 26 only when tags remain past this page. With 20 tags, page
        // 1 holds indexes 9 to 17 and 20 > 18 adds the arrow; on page 2, 20 > 27 is false.
        if(tagList.size() > 9 * (page+1)){
            inventory.setItem(inventory.getSize() - 1, getArrow(plugin.getLang().getString("gui.next")));
        }
        // The previous arrow goes in slot 18 on every page after the first.
        if(page > 0){
            inventory.setItem(inventory.getSize() - 9, getArrow(plugin.getLang().getString("gui.previous")));
        }
        // Indexes page*9 to page*9+8 map to slots 0 to 8 by subtracting page*9.
        for (int i = page * 9; i < (page * 9) + 9; i++) {
            if (tagList.size() > i) {
                ItemStack itemStack = new ItemStack(Material.NAME_TAG);
                // The active tag gets a glow from an enchantment whose name is hidden by
                // HIDE_ENCHANTS. An empty activeTag matches no tag name, and a null one (after
                // removal) highlights the default tag.
                if(activeTag != null){
                    if(activeTag.equals(tagList.get(i).getName())){
                        itemStack.addUnsafeEnchantment(Enchantment.MENDING, 1);
                    }
                } else {
                    if(plugin.getDefaultTag() != null){
                        if(tagList.get(i).getName().equals(plugin.getDefaultTag().getName())){
                            itemStack.addUnsafeEnchantment(Enchantment.MENDING, 1);
                        }
                    }
                }
                ItemMeta itemMeta = itemStack.getItemMeta();
                if (itemMeta != null) {
                    itemMeta.setDisplayName(tagList.get(i).getDisplayName());
                    List<String> lore = new ArrayList<>();
                    lore.add(plugin.getLang().getString("gui.tag-show").replace("{tag}",tagList.get(i).getDisplay(playerData)));
                    // Tags that fail canUse show their unavailable message, but they stay listed
                    // and clickable.
                    if(!tagList.get(i).canUse(player, plugin)){
                        lore.add(tagList.get(i).getUnavailableMessage());
                    }
                    // A priced tag shows its price until it is bought, then the bought line.
                    if(tagList.get(i).getPrice() > 0 && !playerData.getBoughtTags().contains(tagList.get(i).getName())){
                        lore.add(plugin.getLang().getString("gui.price").replace("{price}",tagList.get(i).getPrice()+""));
                    } else if (tagList.get(i).getPrice() > 0){
                        lore.add(plugin.getLang().getString("gui.brought"));
                    }
                    // The "active" line follows the same rule as the glow above: the active tag,
                    // or the default tag after removal.
                    if(activeTag != null){
                        if(activeTag.equals(tagList.get(i).getName())){
                            lore.add(plugin.getLang().getString("gui.active"));
                        }
                    } else {
                        if(plugin.getDefaultTag() != null){
                            if(tagList.get(i).getName().equals(plugin.getDefaultTag().getName())){
                                lore.add(plugin.getLang().getString("gui.active"));
                            }
                        }
                    }
                    itemMeta.setLore(lore);
                    itemMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                    itemStack.setItemMeta(itemMeta);
                }
                inventory.setItem(i - (page * 9), itemStack);
            }
        }
        // The player head goes in slot 22. Its lore shows the current tag, falling back to the
        // default tag and then the no-tag text, followed by the gender and the two click
        // instructions.
        ItemStack playerSkull = SkullCreator.itemFromUuid(player.getUniqueId());
        ItemMeta playerSkullMeta = playerSkull.getItemMeta();
        if(playerSkullMeta != null){
            playerSkullMeta.setDisplayName(player.getDisplayName());
            List<String> lore = new ArrayList<>();
            if(playerData.getActiveTag() != null){
                lore.add(playerData.getActiveTag().getDisplay(playerData));
            } else {
                if(plugin.getDefaultTag() != null){
                    lore.add(plugin.getDefaultTag().getDisplay());
                } else {
                    lore.add(plugin.getLang().getString("gui.no-tag"));
                }
            }
            if(playerData.isFemale()){
                lore.add(plugin.getLang().getString("gui.gender-show-female"));
            } else {
                lore.add(plugin.getLang().getString("gui.gender-show-male"));
            }
            lore.add("");
            lore.add(plugin.getLang().getString("gui.remove-tag"));
            lore.add(plugin.getLang().getString("gui.change-gender"));
            playerSkullMeta.setLore(lore);
            playerSkull.setItemMeta(playerSkullMeta);
        }
        inventory.setItem(inventory.getSize() - 5, playerSkull);
    }

    public void show(){
        player.openInventory(this.inventory);
    }

    private ItemStack getArrow(String name) {
        ItemStack itemStack = new ItemStack(Material.ARROW);
        ItemMeta itemMeta = itemStack.getItemMeta();
        if (itemMeta != null) {
            itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
            itemMeta.setLore(new ArrayList<String>(Collections.singleton(ChatColor.translateAlternateColorCodes('&', ""))));
            itemStack.setItemMeta(itemMeta);
        }

        return itemStack;
    }

    @EventHandler
    public void onInventoryDrag(final InventoryDragEvent e) {
        // Dragging into the menu is cancelled so no items can be placed in it.
        if(e.getInventory() == this.inventory){
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onInventoryClick(final InventoryClickEvent e) {
        if(e.getInventory() == this.inventory){
            // getInventory is the top inventory of the view, so clicks in the player's own
            // inventory are cancelled too. Their raw slots, 27 and up, match no branch below.
            e.setCancelled(true);
            int slot = e.getRawSlot();
            // Raw slots 0 to 8 are the tag row; for example slot 4 on page 1 maps to tag index 13.
            if(slot >= 0 && slot <= 8){
                int id = slot + (page*9);
                if(tagList.size() > id){
                    Tag tag = tagList.get(id);
                    if(tag.needPerm() && !player.hasPermission(tag.getPermission())){
                        return;
                    }
                    // Without an economy, nothing is charged here. Players with the bypass
                    // permission skip the balance check and are recorded as buyers without being
                    // charged.
                    if(tag.getPrice() > 0 && plugin.getEcon() != null){
                        // A purchase is refused only when the balance is too low, the tag is not
                        // already bought and the player lacks the bypass permission.
                        if(plugin.getEcon().getBalance(player) < tag.getPrice() && !playerData.getBoughtTags().contains(tag.getName()) && !player.hasPermission("customtag.bypass.buy")){
                            return;
                        } else {
                            // Buying happens only once, so later clicks on a bought tag go
                            // straight to activation.
                            if(!playerData.getBoughtTags().contains(tag.getName())){
                                if(!player.hasPermission("customtag.bypass.buy")){
                                    plugin.getEcon().withdrawPlayer(player, tag.getPrice());
                                }
                                playerData.addBoughtTag(tag);
                                playerData.save();
                            }
                        }
                    }
                    // Activation still needs canUse. A bought tag that fails a requirement stays
                    // inactive, while its purchase is kept.
                    if(tag.canUse(player, plugin)){
                        playerData.setActiveTag(tag.getName());
                        activeTag = tag.getName();
                        playerData.save();
                        this.initInventory();
                        this.show();
                    }
                }
            } else if(slot == inventory.getSize()-1){
                if(tagList.size() > 9 * (page+1)){
                    page++;
                    this.initInventory();
                    this.show();
                }
            } else if(slot == inventory.getSize()-9){
                if(page > 0){
                    page--;
                    this.initInventory();
                    this.show();
                }
            } else if(slot == inventory.getSize()-5){
                // Right-click stores "" as the active tag, saves, and reloads the data from
                // storage. Setting activeTag to null then makes the menu highlight the default
                // tag.
                if(e.getClick().equals(ClickType.RIGHT)){
                    playerData.setActiveTag("");
                    playerData.save();
                    plugin.loadPlayer(player.getUniqueId());
                    playerData = plugin.getPlayer(player.getUniqueId());
                    activeTag = null;
                    this.initInventory();
                    this.show();
                } else if(e.getClick().equals(ClickType.MIDDLE)){
                    // Middle-click toggles the gender and reloads the data, so the head and tag
                    // displays use the new value.
                    playerData.changeGender();
                    playerData.save();
                    plugin.loadPlayer(player.getUniqueId());
                    playerData = plugin.getPlayer(player.getUniqueId());
                    this.initInventory();
                    this.show();
                }
            }
        }
    }

    @EventHandler
    public void onInventoryClose(final InventoryCloseEvent e) {
        // Reopening after a click builds a new inventory first, so only a real close matches here.
        if(e.getInventory() == this.inventory){
            HandlerList.unregisterAll(this);
        }
    }
}
