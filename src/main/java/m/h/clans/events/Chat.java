package m.h.clans.events;

import java.util.UUID;

import m.h.clans.Clans;
import m.h.clans.util.Util;
import m.h.clans.yml.Config;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class Chat implements Listener
{
	public Chat(Clans main) {
	}
	
	@EventHandler
	public void t1Chat(AsyncPlayerChatEvent e)
	{
		Player p = e.getPlayer();
		UUID uuid = p.getUniqueId();
		Config df = new Config("Data");
		FileConfiguration df2 = df.getConfig();
		Config cf = new Config("Clans");
		FileConfiguration cf2 = cf.getConfig();
		String team = df2.getString(uuid.toString() + ".Clan");
		String chat = df2.getString(uuid.toString() + ".Chat");
		String msg = e.getMessage().replaceAll("%", "%%");
		String newtag = cf2.getString(team + ".Tag");
		e.setMessage(msg);
		
		if(team == null && chat.equals("GLOBAL"))
		{
			String format = e.getFormat();
			e.setFormat(e.getFormat());
			return;
		}
		else if(team != null && chat.equals("GLOBAL"))
		{
			String format = e.getFormat();
			
			if(Clans.getInstance().getConfig().getBoolean("Clans.Allow-Global-Prefix"))
			{
				if(Util.isOwner(p, uuid))
				{
					if (newtag != null) {
						e.setFormat("§7[§b§l§oO§7|#§6" + Util.colorize(newtag) + "§7]§r" + e.getFormat());
					} else
					{
						e.setFormat("§7[§b§l§oO§7|§6" + Util.colorize(team) + "§7]§r" + e.getFormat());
					}
				}
				else if(Util.isPromoted(p, uuid))
				{
					if (newtag != null) {
						e.setFormat("§7[§bPM§7|#§6" + Util.colorize(newtag) + "§7]§r" + e.getFormat());
					} else
					{
						e.setFormat("§7[§bPM§7|§6" + Util.colorize(team) + "§7]§r" + e.getFormat());
					}
				}
				else if(Util.isAdmin(p, uuid))
				{
					if (newtag != null) {
						e.setFormat("§7[§b§lA§7|#§6" + Util.colorize(newtag) + "§7]§r" + e.getFormat());
					} else
					{
						e.setFormat("§7[§b§lA§7|§6" + Util.colorize(team) + "§7]§r" + e.getFormat());
					}
				}
				else
				{
					if (newtag != null) {
						e.setFormat("§7[§3M§7|#§6" + Util.colorize(newtag) + "§7]§r" + e.getFormat());
					} else
					{
						e.setFormat("§7[§3M§7|§6" + Util.colorize(team) + "§7]§r" + e.getFormat());
					}
				}
			}
			else
			{
				e.setFormat(e.getFormat());
				return;
			}
		}
		else if(team != null && chat.equals("CLAN"))
		{
			for(Player all : Bukkit.getOnlinePlayers())
			{
				if(cf2.getStringList(team + ".members").contains(all.getName()))
				{
					String nick = df2.getString(p.getUniqueId().toString() + ".Clan-Nickname");
					if (newtag != null) {
						Util.msg(all, "§7[§4CC§7] [#§6" + Util.colorize(newtag) + "§7] " + "§3" + nick + ": " + msg);
						e.setCancelled(true);
					} else
					{
						Util.msg(all, "§7[§4CC§7] [" + Util.colorize(team) + "§7] " + "§3" + nick + ": " + msg);
					}
					e.setCancelled(true);
				}
			}
		}
		else if(team == null && chat.equals("CLAN"))
		{
			df2.set(uuid.toString() + ".Chat", "GLOBAL");
			df.saveConfig();
		}
	}
}
