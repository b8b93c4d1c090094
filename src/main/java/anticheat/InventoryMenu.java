package anticheat;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Utility for opening and handling the configuration menu
 */
public final class InventoryMenu {

    public final void openSellMenu(Player player) {
        String[] text = messages;
        Inventory inventory = Bukkit.createInventory(null, 36, text[6]);
        for (Check check : (ArrayList<Check>) MainPlugin2.pipeline.checks) {
            ItemStack button;
            if (check.settings.isEnabled()) {
                text = messages;
                button = createButton(Material.EMERALD_BLOCK, text[1] + check.settings.name);
            } else {
                text = messages;
                button = createButton(Material.REDSTONE_BLOCK, text[0] + check.settings.name);
            }
            inventory.addItem(new ItemStack[] { button });
        }

        ItemStack itemStack = createButton(Material.GLOWSTONE_DUST, messages[2]);
        inventory.setItem(35, itemStack);
        player.openInventory(inventory);
    }

    void openBuyMenu(Player player) {
        String[] text = messages;
        Inventory inventory = Bukkit.createInventory(null, 36, text[3]);
        for (Check check : (ArrayList<Check>) MainPlugin2.pipeline.checks) {
            ItemStack button;
            if (check.settings.isEnabled()) {
                text = messages;
                button = createButton(Material.EMERALD_BLOCK, text[7] + check.settings.name);
            } else {
                text = messages;
                button = createButton(Material.REDSTONE_BLOCK, text[5] + check.settings.name);
            }
            inventory.addItem(new ItemStack[] { button });
        }

        ItemStack itemStack = createButton(Material.GLOWSTONE_DUST, messages[4]);
        inventory.setItem(35, itemStack);
        player.openInventory(inventory);
    }

    public static void onMenuClick(InventoryClickEvent e) {
        if (e.getClickedInventory() == null)
            return;
        if (e.getClickedInventory().getName() == null)
            return;
        if (e.getCurrentItem() == null)
            return;
        if (e.getCurrentItem().getType() == null)
            return;
        if (e.getCurrentItem().getType() == Material.AIR)
            return;
        if (!e.getClickedInventory().getName().equalsIgnoreCase(messages[6]))
            return;
        e.setCancelled(true);
        ItemStack item = e.getCurrentItem();
        String displayName = item.getItemMeta().getDisplayName();
        String checkName = displayName.replaceAll(messages[1], "").replaceAll(messages[0], "");
        String nav = messages[2];
        if (checkName.equalsIgnoreCase(nav)) {
            ((Player) e.getWhoClicked()).closeInventory();
            CommandHandler.openMainMenu((Player) e.getWhoClicked());
        } else {
            // New state of the clicked check
            boolean done = false;
            for (Check check : (ArrayList<Check>) MainPlugin2.pipeline.checks) {
                if (check.settings.name.equalsIgnoreCase(checkName)) {
                    done = !check.settings.isEnabled();
                    // Modify configuration
                    MainPlugin2.getOwningPlugin().getConfig().set(check.settings.configPath,
                            !check.settings.isEnabled());
                    MainPlugin2.getOwningPlugin().saveConfig();
                }
            }

            if (done) {
                item.setType(Material.EMERALD_BLOCK);
                ItemMeta meta = item.getItemMeta();
                checkName = meta.getDisplayName().replaceAll(messages[1], "")
                        .replaceAll(messages[0], "");
                meta.setDisplayName(messages[1] + checkName);
                item.setItemMeta(meta);
            } else {
                item.setType(Material.REDSTONE_BLOCK);
                ItemMeta meta = item.getItemMeta();
                checkName = meta.getDisplayName().replaceAll(messages[1], "")
                        .replaceAll(messages[0], "");
                meta.setDisplayName(messages[0] + checkName);
                item.setItemMeta(meta);
            }

            e.setCurrentItem(item);
        }
    }

    private static ItemStack createButton(Material material, String title) {
        ItemStack itemStack = new ItemStack(material);
        ItemMeta meta = itemStack.getItemMeta();
        meta.setDisplayName(title);
        itemStack.setItemMeta(meta);
        return itemStack;
    }

    private static final String[] messages;

    // Decodes the menu texts
    static {
        String[] temp = new String[8];
        int i = 0;
        String keyword = "";
        int t = keyword.length();
        char chopin = 2;
        int buf = -1;
        outer: while (true) {
            buf++;
            String nano = keyword.substring(buf, buf + chopin);
            int ember = -1;
            while (true) {
                char[] holy = nano.toCharArray();
                int sent = holy.length;
                int silver = 0;
                boolean robby = sent > 1;
                while (true) {
                    if (robby) {
                        if (sent <= silver) {
                            String streets = new String(holy).intern();
                            switch (ember) {
                            case 0:
                                temp[i++] = streets;
                                if ((buf += chopin) < t) {
                                    chopin = keyword.charAt(buf);
                                    break;
                                }
                                messages = temp;
                                break outer;
                            default:
                                temp[i++] = streets;
                                if ((buf += chopin) < t) {
                                    chopin = keyword.charAt(buf);
                                    continue outer;
                                }
                                keyword = "";
                                t = keyword.length();
                                chopin = 14;
                                buf = -1;
                                break;
                            }
                            buf++;
                            nano = keyword.substring(buf, buf + chopin);
                            ember = 0;
                            break;
                        }
                        robby = false;
                        continue;
                    }
                    char[] court = holy;
                    int herald = silver;
                    while (true) {
                        char stand = court[herald];
                        stand = (char) (stand ^ (silver % 7 == 0 ? 37 : silver % 7 == 1 ? 125 : silver % 7 == 2 ? 89
                                : silver % 7 == 3 ? 114 : silver % 7 == 4 ? 6 : silver % 7 == 5 ? 5 : 24));
                        court[herald] = stand;
                        silver++;
                        if (sent != 0) {
                            robby = true;
                            break;
                        }
                        court = holy;
                        herald = sent;
                    }
                }
            }
        } // End while
    }

}
