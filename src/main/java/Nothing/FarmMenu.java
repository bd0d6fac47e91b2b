package Nothing;

import Nothing.main.GameMidlet;

import java.util.Vector;

public final class FarmMenu {
    private int lastFarmId;
    static FarmMenu instance;
    private String[] names;
    private boolean[] unlocked;
    private boolean menuDone;
    private boolean animalsDone;

    public FarmMenu() {
        this.lastFarmId = GameMidlet.player.id;
        this.names = new String[]{"Tất cả vật nuôi đã lớn", "Gà", "Heo", "Cá"};
        this.unlocked = new boolean[4];
    }

    protected final void update() {
        if (FarmState.farmId != this.lastFarmId) {
            this.menuDone = false;
            this.animalsDone = false;
            this.lastFarmId = FarmState.farmId;
        }

        if (!this.menuDone) {
            int farmIdx = 0;
            for (int i = 0; i < FarmState.plots.size(); i++) {
                Plot item = (Plot) FarmState.plots.elementAt(i);
                if (item.state == 5) {
                    PacketSender.getInstance().sendCatch(FarmState.farmId, i);
                } else if (item.state == 6 || item.cropId == -1) {
                    item.cropId = -1;
                    item.tile = 34;
                    item.state = 0;
                    FarmMap.tiles[item.row * FarmMap.width + item.column] = 33;
                    PacketSender.getInstance().sendFeedAnimal(FarmState.farmId, i, -1);
                } else {
                    item.tile = 37;
                    item.growing = false;
                    FarmMap.tiles[item.row * FarmMap.width + item.column] = 33;
                    PacketSender.getInstance().sendSetPosition(FarmState.farmId, i, 100);
                    if (item.hasWeeds) PacketSender.getInstance().sendSetPosition(FarmState.farmId, i, 123);
                    if (item.hasPests) PacketSender.getInstance().sendSetPosition(FarmState.farmId, i, 124);
                }
            }
            this.menuDone = true;
        }

        if (!this.animalsDone) {
            for (int i = 0; i < FarmState.animals.size(); i++) {
                Animal animal = (Animal) FarmState.animals.elementAt(i);
                if (animal.species == 50) unlocked[1] = true;
                if (animal.species == 52) unlocked[2] = true;
                if (animal.species == 54) unlocked[3] = true;

                if (animal.needs[0]) PacketSender.getInstance().sendSetPosition(FarmState.farmId, animal.id, 121);
                if (animal.needs[1]) PacketSender.getInstance().sendSetPosition(FarmState.farmId, animal.id, 120);
                if (animal.ready) {
                    int msgId = 116;
                    if (animal.species == 50) msgId = 117;
                    else if (animal.species == 51 || animal.species == 52) msgId = 118;
                    else if (animal.species == 53) msgId = 119;
                    PacketSender.getInstance().sendSetPosition(FarmState.farmId, animal.id, msgId);
                }
            }
            this.animalsDone = true;
        }

        // Handle the entries requested from the feature menu, clearing each flag afterwards
        if (FeatureToggles.getInstance().requested[0]) {
            Nothing.main.GameController.showMessage("Hướng dẫn");
            FeatureToggles.getInstance().requested[0] = !FeatureToggles.getInstance().requested[0];
        }
        if (FeatureToggles.getInstance().requested[1]) {
            Vector entries = new Vector();
            for (int i = 0; i < GameData.animalTemplates.size(); i++) {
                ItemTemplate template = (ItemTemplate) GameData.animalTemplates.elementAt(i);
                FarmState.getInstance();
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
            Nothing.main.GameController.showMessage("Thêm 20% sức khỏe cây");
            FeatureToggles.getInstance().requested[4] = !FeatureToggles.getInstance().requested[4];
        }
        if (FeatureToggles.getInstance().requested[5]) {
            Nothing.main.GameController.showMessage("!00% sức khỏe cây");
            FeatureToggles.getInstance().requested[5] = !FeatureToggles.getInstance().requested[5];
        }
        if (FeatureToggles.getInstance().requested[6]) {
            Nothing.main.GameController.showMessage("Phá tất cả cây");
            FeatureToggles.getInstance().requested[6] = !FeatureToggles.getInstance().requested[6];
        }
        if (FeatureToggles.getInstance().requested[7]) {
            Nothing.main.GameController.showMessage("Bón phân giảm thời gian");
            FeatureToggles.getInstance().requested[7] = !FeatureToggles.getInstance().requested[7];
        }
        if (FeatureToggles.getInstance().requested[8]) {
            showSeedMenu();
            FeatureToggles.getInstance().requested[8] = !FeatureToggles.getInstance().requested[8];
        }
        if (FeatureToggles.getInstance().requested[9]) {
            FeatureToggles.getInstance().requested[9] = !FeatureToggles.getInstance().requested[9];
        }
        if (FeatureToggles.getInstance().requested[10]) {
            Nothing.main.GameController.showMessage("Thoát");
            FeatureToggles.getInstance().requested[9] = !FeatureToggles.getInstance().requested[9];
        }
        if (FeatureToggles.getInstance().requested[10]) {
            Nothing.main.GameController.showMessage("NextFarm");
            FeatureToggles.getInstance().requested[10] = !FeatureToggles.getInstance().requested[10];
        }
    }

    private static void showSeedMenu() {
        Vector entries = new Vector();
        for (int i = 0; i < GameData.seedTypes.length; i++) {
            FarmState.getInstance();
            entries.addElement(new SeedMenuItem("Trồng", new PlantSeedAction((short) i), i));
        }
        ListMenu.getInstance().reset();
        ListMenu.getInstance().open(new String[]{"Chọn hạt giống"}, new Vector[]{entries}, null);
    }

    private static void healAllAnimals() {
        for (int i = 0; i < FarmState.animals.size(); i++) {
            Animal animal = (Animal) FarmState.animals.elementAt(i);
            while (animal.health < 100) {
                PacketSender.getInstance().sendSetPosition(FarmState.farmId, animal.id, 122);
            }
        }
        Nothing.main.GameController.showMessage("Full sức khỏe vật nuôi");
    }

    private void showSellAnimalsMenu() {
        Vector entries = new Vector();
        for (int i = 0; i < this.unlocked.length; i++) {
            if (this.unlocked[i]) {
                entries.addElement(new MenuItem(this.names[i], i + 10));
            }
        }
        openSellMenu(entries, 2);
        Nothing.main.GameController.showMessage("Bán vật nuôi");
    }

    private static void openSellMenu(Vector entries, int menuType) {
        short[] ids = null;
        if (InventoryPanel.storedItems != null && InventoryPanel.storedItems.size() > 0) {
            ids = new short[InventoryPanel.storedItems.size()];
            for (int i = 0; i < InventoryPanel.storedItems.size(); i++) {
                StoredItem item = (StoredItem) InventoryPanel.storedItems.elementAt(i);
                ids[i] = (short) item.itemId;
            }
        }
        Nothing.main.GameController.itemPicker.show(entries, ids);
    }
}
