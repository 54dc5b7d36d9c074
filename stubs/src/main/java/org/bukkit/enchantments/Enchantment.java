// Stand-in for the Bukkit API (stubs/), not the real server: only the members this project calls.
package org.bukkit.enchantments;

public abstract class Enchantment {
    public static final Enchantment MENDING = new Enchantment() {
    };
}
