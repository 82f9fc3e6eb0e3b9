// Stand-in for the Bukkit API: only what the Clans plug-in calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.inventory.ItemStack;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

public class Player extends LivingEntity implements ProjectileSource {

	private boolean op;
	private ItemStack itemInHand = new ItemStack(Material.AIR, 0);

	public Player(Server server, String name, Location location) {
		super(server, EntityType.PLAYER, name, location);
	}

	public String getDisplayName() {
		return getName();
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	/**
	 * Ignores the permission name and answers with op status only, unlike Bukkit, which checks
	 * each permission and its default.
	 */
	@Override
	public boolean hasPermission(String permission) {
		return op;
	}

	public Location getEyeLocation() {
		return new Location(location.getWorld(), location.getX(), location.getY() + 1.62, location.getZ(), location.getYaw(), location.getPitch());
	}

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public void setItemInHand(ItemStack item) {
		itemInHand = item;
	}

	public void updateInventory() {
	}

	public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		server.print(getName(), "[title] " + title + " | " + subtitle);
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		server.print(getName(), "[sound] " + sound);
	}

	public void setVelocity(Vector velocity) {
		server.print(getName(), "[velocity] " + velocity);
	}

	public void openWorkbench(Location location, boolean force) {
		server.print(getName(), "[workbench] opened");
	}
}
