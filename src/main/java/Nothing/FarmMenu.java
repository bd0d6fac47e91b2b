/*
 * Automates a farm each time update is called. Once per farm it harvests ripe plots, clears dead
 * or empty ones, waters the rest and treats weeds and bugs. It then tends, feeds and collects from
 * every animal, noting which animal kinds are present. After that it serves each entry flagged in
 * FeatureToggles.requested by opening a buy, seed or sell menu or showing a message, and clears
 * the flag. The two done flags reset when FarmCanvas.farmId changes, so both passes run again on
 * the next farm.
 */
package Nothing;

import Nothing.main.GameMidlet;

import java.util.Vector;

public final class FarmMenu {
    /**
     * Farm id the done flags belong to; it starts as the player's own id.
     */
    private int lastFarmId;
    static FarmMenu instance;
    /**
     * Labels for the sell menu; index 0 is a catch-all entry and indexes 1 to 3 are the three
     * animal kinds.
     */
    private String[] names;
    /**
     * Which labels appear in the sell menu; entries are only ever set to true here, and index 0 is
     * never set.
     */
    private boolean[] unlocked;
    private boolean plotsDone;
    private boolean animalsDone;

    public FarmMenu() {
        this.lastFarmId = GameMidlet.player.id;
        this.names = new String[]{"Tất cả vật nuôi đã lớn", "Gà", "Heo", "Cá"};
        this.unlocked = new boolean[4];
    }

    protected final void update() {
        if (FarmCanvas.farmId != this.lastFarmId) {
            this.plotsDone = false;
            this.animalsDone = false;
            this.lastFarmId = FarmCanvas.farmId;
        }

        if (!this.plotsDone) {
            for (int i = 0; i < FarmCanvas.slots.size(); i++) {
                FarmSlot slot = (FarmSlot) FarmCanvas.slots.elementAt(i);
                // Stage 5 plots are harvested. Stage 6 or seedless plots are reset locally to tile
                // 34 and stage 0 and cleared on the server with seed -1. Any other plot is shown
                // as tile 37 and sent item 100, plus item 123 for weeds and item 124 for bugs.
                if (slot.stage == 5) {
                    PacketSender.getInstance().harvest(FarmCanvas.farmId, i);
                } else if (slot.stage == 6 || slot.seedId == -1) {
                    slot.seedId = -1;
                    slot.tile = 34;
                    slot.stage = 0;
                    // The tile index is row times map width plus column, so the map shows the
                    // change without waiting for a reply.
                    GameMap.tiles[slot.row * GameMap.width + slot.column] = slot.tile;
                    PacketSender.getInstance().setPlot(FarmCanvas.farmId, i, -1);
                } else {
                    slot.tile = 37;
                    slot.dry = false;
                    GameMap.tiles[slot.row * GameMap.width + slot.column] = slot.tile;
                    PacketSender.getInstance().useItem(FarmCanvas.farmId, i, 100);
                    if (slot.weeds) PacketSender.getInstance().useItem(FarmCanvas.farmId, i, 123);
                    if (slot.bugs) PacketSender.getInstance().useItem(FarmCanvas.farmId, i, 124);
                }
            }
            this.plotsDone = true;
        }

        if (!this.animalsDone) {
            for (int i = 0; i < FarmCanvas.villagers.size(); i++) {
                Villager animal = (Villager) FarmCanvas.villagers.elementAt(i);
                // Animal types 50, 52 and 54 unlock sell entries 1, 2 and 3.
                if (animal.typeId == 50) unlocked[1] = true;
                if (animal.typeId == 52) unlocked[2] = true;
                if (animal.typeId == 54) unlocked[3] = true;

                // needs[0] is answered with item 121 and needs[1] with item 120.
                if (animal.needs[0]) PacketSender.getInstance().useItem(FarmCanvas.farmId, animal.id, 121);
                if (animal.needs[1]) PacketSender.getInstance().useItem(FarmCanvas.farmId, animal.id, 120);
                if (animal.ready) {
                    // Item for a ready animal: 117 for type 50, 118 for type 51 or 52, 119 for
                    // type 53, and 116 for any other type.
                    int itemId = 116;
                    if (animal.typeId == 50) itemId = 117;
                    else if (animal.typeId == 51 || animal.typeId == 52) itemId = 118;
                    else if (animal.typeId == 53) itemId = 119;
                    PacketSender.getInstance().useItem(FarmCanvas.farmId, animal.id, itemId);
                }
            }
            this.animalsDone = true;
        }

        // Handle the entries requested from the feature menu, clearing each flag afterwards
        if (FeatureToggles.getInstance().requested[0]) {
            Nothing.main.Engine.showMessage("Hướng dẫn");
            // Negating a flag that is known to be true sets it to false, so each request is served
            // only once.
            FeatureToggles.getInstance().requested[0] = !FeatureToggles.getInstance().requested[0];
        }
        if (FeatureToggles.getInstance().requested[1]) {
            Vector entries = new Vector();
            // One shop entry per animal template; each buys by the template's type and keeps its
            // position in the list.
            for (int i = 0; i < Catalog.animalTemplates.size(); i++) {
                ItemTemplate template = (ItemTemplate) Catalog.animalTemplates.elementAt(i);
                entries.addElement(new AnimalShopItem("Mua", new BuyAnimalAction(template.type), template, i));
            }
            ListMenu.getInstance().reset();
            ListMenu.getInstance().open(new String[]{"Mua vật nuôi"}, new Vector[]{entries}, null);
            FeatureToggles.getInstance().requested[1] = !FeatureToggles.getInstance().requested[1];
        }
        if (FeatureToggles.getInstance().requested[2]) {
            healAllAnimals();
            FeatureToggles.getInstance().requested[2] = !FeatureToggles.getInstance().requested[2];
        }
        if (FeatureToggles.getInstance().requested[3]) {
            showSellAnimalsMenu();
            FeatureToggles.getInstance().requested[3] = !FeatureToggles.getInstance().requested[3];
        }
        if (FeatureToggles.getInstance().requested[4]) {
            Nothing.main.Engine.showMessage("Thêm 20% sức khỏe cây");
            FeatureToggles.getInstance().requested[4] = !FeatureToggles.getInstance().requested[4];
        }
        if (FeatureToggles.getInstance().requested[5]) {
            Nothing.main.Engine.showMessage("100% sức khỏe cây");
            FeatureToggles.getInstance().requested[5] = !FeatureToggles.getInstance().requested[5];
        }
        if (FeatureToggles.getInstance().requested[6]) {
            Nothing.main.Engine.showMessage("Phá tất cả cây");
            FeatureToggles.getInstance().requested[6] = !FeatureToggles.getInstance().requested[6];
        }
        if (FeatureToggles.getInstance().requested[7]) {
            Nothing.main.Engine.showMessage("Bón phân giảm thời gian");
            FeatureToggles.getInstance().requested[7] = !FeatureToggles.getInstance().requested[7];
        }
        if (FeatureToggles.getInstance().requested[8]) {
            showSeedMenu();
            FeatureToggles.getInstance().requested[8] = !FeatureToggles.getInstance().requested[8];
        }
        if (FeatureToggles.getInstance().requested[9]) {
            Nothing.main.Engine.showMessage("Thoát");
            FeatureToggles.getInstance().requested[9] = !FeatureToggles.getInstance().requested[9];
        }
        if (FeatureToggles.getInstance().requested[10]) {
            Nothing.main.Engine.showMessage("NextFarm");
            FeatureToggles.getInstance().requested[10] = !FeatureToggles.getInstance().requested[10];
        }
    }

    /**
     * One planting entry per catalog seed, using the seed's index as its short id.
     */
    private static void showSeedMenu() {
        Vector entries = new Vector();
        for (int i = 0; i < Catalog.seeds.length; i++) {
            entries.addElement(new SeedMenuItem("Trồng", new PlantSeedAction((short) i), i));
        }
        ListMenu.getInstance().reset();
        ListMenu.getInstance().open(new String[]{"Chọn hạt giống"}, new Vector[]{entries}, null);
    }

    private static void healAllAnimals() {
        // The answers come in the game loop, so the healing waits for each on a thread of its own.
        new Thread() {
            public void run() {
        for (int i = 0; i < FarmCanvas.villagers.size(); i++) {
            Villager animal = (Villager) FarmCanvas.villagers.elementAt(i);
            // For each animal in turn, the loop sends item 122 and then sleeps in 20 ms steps
            // until the animal's health value changes, repeating until health reaches 100. An
            // interrupt ends the thread without showing the final message.
            while (animal.health < 100) {
                int health = animal.health;
                PacketSender.getInstance().useItem(FarmCanvas.farmId, animal.id, 122);
                while (health == animal.health) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }
        Nothing.main.Engine.showMessage("Full sức khỏe vật nuôi");
            }
        }.start();
    }

    private void showSellAnimalsMenu() {
        Vector entries = new Vector();
        // Each entry's value is its index plus 10, so the values run from 10 to 13.
        for (int i = 0; i < this.unlocked.length; i++) {
            if (this.unlocked[i]) {
                entries.addElement(new MenuItem(this.names[i], i + 10));
            }
        }
        openSellMenu(entries, 2);
        Nothing.main.Engine.showMessage("Bán vật nuôi");
    }

    private static void openSellMenu(Vector entries, int menuType) {
        short[] ids = null;
        // The picker receives the ids of all stored inventory items, or null when there are none.
        if (InventoryPanel.storedItems != null && InventoryPanel.storedItems.size() > 0) {
            ids = new short[InventoryPanel.storedItems.size()];
            for (int i = 0; i < InventoryPanel.storedItems.size(); i++) {
                InventoryEntry item = (InventoryEntry) InventoryPanel.storedItems.elementAt(i);
                ids[i] = (short) item.itemId;
            }
        }
        Nothing.main.Engine.itemPicker.show(entries, ids);
    }
}
