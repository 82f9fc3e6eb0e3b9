// Stand-in for the Bukkit API: only what the Clans plug-in calls.
package org.bukkit.event;

public interface Listener {
}
