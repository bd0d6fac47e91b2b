package Nothing;

/** Buys the quantity chosen of the animal template of a type. */
final class BuyAnimalAction implements MenuAction {
    private final byte type;

    BuyAnimalAction(byte type) {
        this.type = type;
    }

    public void run() {
        for (int i = 0; i < Catalog.animalTemplates.size(); i++) {
            ItemTemplate template = (ItemTemplate) Catalog.animalTemplates.elementAt(i);
            if (template.type == type) PacketSender.getInstance().sendBuyAnimal(template, ListMenu.quantity());
        }
    }
}
