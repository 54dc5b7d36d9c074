/*
 * Holds one configured condition (a PlaceholderAPI text, an operator and a target value) and
 * checks it for a player. When the player's resolved placeholder parses as a number, the value
 * must be numeric too, and one of six comparison operators decides. Otherwise the test is exact
 * string equality, or a substring match when the operator is "contains".
 */
package fr.milabex.customtag;

import fr.milabex.k0buslib.utils.Math;

import java.util.logging.Level;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class CustomRequirement {
    String text;
    /**
     * Defaults to "==" when the section has no string "operator". Each key is read only when it
     * holds a string, so a missing "placeholder" or "value" leaves that field null.
     */
    String operator = "==";
    String value;

    public CustomRequirement(ConfigurationSection section){
        if(section.isString("placeholder")){
            this.text = section.getString("placeholder");
        }
        if(section.isString("operator")){
            this.operator = section.getString("operator");
        }
        if(section.isString("value")){
            this.value = section.getString("value");
        }
    }

    public boolean checkCustomCondition(Player p, CustomTag plugin) {
        if(p == null){
            return false;
        }
        // A requirement without a value never passes.
        if(this.value == null){
            return false;
        }
        String parsedPAPI = PlaceholderAPI.setPlaceholders(p, this.text);
        // Example: the placeholder resolves to "12.5", the value is "10" and the operator is ">",
        // so 12.5 > 10 gives true. With the value "abc", a SEVERE message is logged and the check
        // fails.
        if(Math.isDouble(parsedPAPI)){
            double v = Double.parseDouble(parsedPAPI);
            double c;
            if(Math.isDouble(this.value)){
                c = Double.parseDouble(this.value);
            } else {
                plugin.getLogger().log(Level.SEVERE,"Custom condition value are invalid (Must be number)");
                return false;
            }
            switch (this.operator){
                case "==":
                    return v == c;
                case ">":
                    return v > c;
                case "<":
                    return v < c;
                case ">=":
                    return v >= c;
                case "<=":
                    return v <= c;
                case "!=":
                    return v != c;
                default:
                    plugin.getLogger().log(Level.SEVERE,"Custom condition conditional are invalid  (Must be Java conditional)");
                    return false;
            }
        } else {
            // For non-numeric text, the operator name "contains" is matched ignoring case, but the
            // substring test itself is case-sensitive. Any other operator, even ">", falls back to
            // plain equality.
            if(this.operator.equalsIgnoreCase("contains")){
                return parsedPAPI.contains(this.value);
            }
            return parsedPAPI.equals(this.value);
        }
    }
}
