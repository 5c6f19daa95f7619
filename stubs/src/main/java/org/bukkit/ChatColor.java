// Stand-in for chat colours (the Bukkit API): each colour is a section sign and a code.
package org.bukkit;

public enum ChatColor {
    GREEN('a'), AQUA('b'), RED('c');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    public static String stripColor(String input) {
        return input == null ? null : input.replaceAll("\u00A7[0-9a-fk-orA-FK-OR]", "");
    }

    @Override
    public String toString() {
        return "\u00A7" + code;
    }
}
