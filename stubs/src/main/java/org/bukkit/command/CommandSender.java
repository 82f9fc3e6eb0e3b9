// Stand-in for the Bukkit API: only what the Clans plug-in calls.
package org.bukkit.command;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;

public interface CommandSender {

	void sendMessage(String message);

	String getName();

	boolean hasPermission(String permission);

	default Spigot spigot() {
		return new Spigot(this);
	}

	class Spigot {

		private final CommandSender sender;

		public Spigot(CommandSender sender) {
			this.sender = sender;
		}

		/** Sends the component's text, followed in brackets by the command that a click runs or suggests. */
		public void sendMessage(BaseComponent component) {
			StringBuilder line = new StringBuilder(component.toPlainText());
			ClickEvent click = findClick(component);
			if (click != null) {
				line.append(" [").append(click.getValue()).append("]");
			}
			sender.sendMessage(line.toString());
		}

		/**
		 * Only the first click found, searching depth first, is shown.
		 */
		private static ClickEvent findClick(BaseComponent component) {
			if (component.getClickEvent() != null) {
				return component.getClickEvent();
			}
			if (component.getExtra() != null) {
				for (BaseComponent extra : component.getExtra()) {
					ClickEvent click = findClick(extra);
					if (click != null) {
						return click;
					}
				}
			}
			return null;
		}
	}
}
