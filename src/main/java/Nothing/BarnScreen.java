package Nothing;

/** The barn: the stock menu of the farm. */
public final class BarnScreen {
    private static BarnScreen instance;

    public static BarnScreen getInstance() {
        if (instance == null) instance = new BarnScreen();
        return instance;
    }

    /** Opens the barn; tab is the list shown first. */
    public void open(int tab) {
        Nothing.main.Engine.closeWaitDialog();
        FarmCanvas.getInstance().showStockMenu();
    }
}
