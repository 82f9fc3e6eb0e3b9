// Stand-in for the Bukkit API: only what the Clans plug-in calls.
package org.bukkit.projectiles;

public interface ProjectileSource {
}
