/*
 * A shop cell for an animal template, drawn with the icon of the item whose id equals the
 * template's type; selecting it shows name and both prices.
 */
package Nothing;

/** A cell of an animal template. */
final class AnimalShopItem extends MenuItem {
    private final ItemTemplate template;

    AnimalShopItem(String label, MenuAction action, ItemTemplate template, int index) {
        super(label, action, FarmCanvas.findItem(template.type).icon);
        this.template = template;
    }

    public void onSelect() {
        showPrice(template.name, template.prices[0], template.prices[1]);
    }
}
