package Nothing;

import Nothing.main.Engine;

import java.util.Vector;

/** The feature menu: picking a feature sets requested[i], which FarmMenu handles once and clears. */
public final class FeatureToggles implements MenuAction {
    private static FeatureToggles instance;
    public final boolean[] requested = new boolean[Text.featureNames.length];

    public static FeatureToggles getInstance() {
        if (instance == null) instance = new FeatureToggles();
        return instance;
    }

    /** From the farm menu it lists the features; from that list it requests the one picked. */
    public void run() {
        if (Engine.currentScreen == ListMenu.getInstance()) {
            requested[ListMenu.selectedIndex] = true;
            FarmCanvas.getInstance().show();
            return;
        }
        Vector entries = new Vector();
        for (int i = 0; i < requested.length; i++) entries.addElement(new MenuItem(Text.featureNames[i], this));
        ListMenu.getInstance().reset();
        ListMenu.getInstance().open(new String[]{Text.features}, new Vector[]{entries}, null);
    }
}
