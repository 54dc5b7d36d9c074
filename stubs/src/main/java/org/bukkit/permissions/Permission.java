// Stand-in for the Bukkit API (stubs/), not the real server: only the members this project calls.
package org.bukkit.permissions;

public class Permission {
    private final String name;

    public Permission(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
