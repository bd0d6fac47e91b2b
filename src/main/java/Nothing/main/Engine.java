/*
 * Runs the game on its own thread. Each pass handles the server's messages and the input, updates
 * and ticks the current screen, repaints, then sleeps to keep about 50 ms per pass. Key and
 * pointer handlers only set static flags; frame reads them once and clears them. A dialog takes
 * the input first, then the popup, then the screen's soft-key commands. Dialogs, the toast and
 * floating texts are static state that any screen can open. paint draws them over the screen.
 */
package Nothing.main;

import Nothing.CancelAction;
import Nothing.Command;
import Nothing.GameMap;
import Nothing.ListMenu;
import Nothing.MenuAction;
import Nothing.MenuItem;
import Nothing.PacketReader;
import Nothing.Point;
import Nothing.PopupMenu;
import Nothing.Screen;
import Nothing.Text;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The game's canvas and loop: each frame the server's messages, the input, update and tick, then paint. */
public final class Engine extends Canvas implements Runnable {
    /**
     * Set by Screen.show; while it is null, frame skips update and paint draws only the
     * background.
     */
    public static Screen currentScreen;
    public static final GameMap world = new GameMap();
    public static final PopupMenu popup = new PopupMenu();
    public static Point popupAnchor = new Point();
    public static final ListMenu itemPicker = ListMenu.getInstance();
    public static final MenuItem cancelCommand = new MenuItem(Text.cancel, new CancelAction());
    public static final GameFont font = new GameFont();
    /**
     * Indexed like a phone keypad: digits by their number, directions at 2, 4, 6 and 8, and fire
     * at 5.
     */
    public static boolean[] keys = new boolean[10];
    public static boolean softLeft, softRight, pointerPressed, touch;
    public static int pointerX, pointerY, dragX = -1, loadingStage, width = 240, height = 320;
    /**
     * While dialogText is not null, a dialog is open and takes all input ahead of the popup and
     * the screen.
     */
    private static String dialogText, toastText;
    private static Vector dialogButtons;
    /**
     * toastTimer counts frames down; the 40 frames set by toast last at least two seconds at the
     * 50 ms pace.
     */
    private static int dialogSelected, toastTimer;
    /**
     * Each entry is Object[]{text, icon or null, int[]{x, y, frames left, color}}.
     */
    private static final Vector floats = new Vector();
    /**
     * Set by closeScreen and reopened by resumeScreen.
     */
    private static Screen previousScreen;
    private boolean running = true;

    public Engine() {
        setFullScreenMode(true);
        touch = hasPointerEvents();
        // Width and height are read after full-screen mode is set, so they cover the whole
        // display.
        width = getWidth();
        height = getHeight();
    }

    public void run() {
        while (running) {
            long start = System.currentTimeMillis();
            frame();
            repaint();
            // Waits until the paint has finished, so the next frame doesn't change state
            // mid-paint.
            serviceRepaints();
            // A 30 ms frame sleeps 20 ms. A 70 ms frame still sleeps 1 ms, so the loop always
            // yields.
            long wait = 50 - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(wait > 0 ? wait : 1);
            } catch (InterruptedException e) {
                running = false;
            }
        }
    }

    /** One frame of the game. */
    public static void frame() {
        // The server's messages are handled before input, so a reply can close a wait dialog
        // within the same frame.
        PacketReader.dispatch();
        // Only one layer handles input in a frame. Clearing it after the dialog or the popup keeps
        // the screen's update from seeing the same keys.
        if (dialogText != null) {
            dialogKeys();
            clearInput();
        } else if (popup.visible) {
            popup.update();
            clearInput();
        } else if (currentScreen != null && softLeft) {
            // The same command that Screen.paint labels on the left.
            Command left = currentScreen.contextCommand != null ? currentScreen.contextCommand : currentScreen.defaultCommand;
            if (left != null) left.execute();
        } else if (currentScreen != null && softRight) {
            if (currentScreen.extraCommand != null) currentScreen.extraCommand.select();
            else currentScreen.back();
        }
        // The screen keeps updating and ticking behind a dialog or the popup, but without their
        // input.
        if (currentScreen != null) {
            currentScreen.update();
            currentScreen.tick();
        }
        // A press counts for one frame only; held keys return through keyRepeated.
        clearInput();
        // The loop runs backwards, so removing an entry skips none. Each text rises one map unit
        // per frame and goes after 30 frames.
        for (int i = floats.size() - 1; i >= 0; i--) {
            Object[] f = (Object[]) floats.elementAt(i);
            int[] state = (int[]) f[2];
            state[1]--;
            if (--state[2] <= 0) floats.removeElementAt(i);
        }
        if (toastTimer > 0 && --toastTimer == 0) toastText = null;
    }

    private static void clearInput() {
        for (int i = 0; i < keys.length; i++) keys[i] = false;
        softLeft = softRight = pointerPressed = false;
    }

    private static void dialogKeys() {
        int n = dialogButtons.size();
        // A wait dialog has no buttons and ignores every key, even the right soft key; only
        // closeWaitDialog or closeDialog ends it.
        if (n == 0) return;
        // Moves with wrap-around: with 2 buttons, going left from 0 gives (0+2-1)%2 = 1.
        if (keys[4] || keys[2]) dialogSelected = (dialogSelected + n - 1) % n;
        if (keys[6] || keys[8]) dialogSelected = (dialogSelected + 1) % n;
        if (pointerPressed && pointerY > height / 2) {
            // A tap in the lower half picks a button by column: with width 240 and 3 buttons, x
            // 130 gives 390/240 = 1. min holds x = width to the last one.
            dialogSelected = Math.min(n - 1, pointerX * n / width);
            keys[5] = true;
        }
        if (keys[5] || softLeft) {
            MenuItem picked = (MenuItem) dialogButtons.elementAt(dialogSelected);
            // Closed before the pick runs, so a dialog opened by the pick stays open.
            closeDialog();
            if (picked instanceof Command) ((Command) picked).execute();
            else picked.select();
        } else if (softRight) {
            closeDialog();
        }
    }

    public static void showDialog(String text, Vector buttons) {
        dialogText = text;
        // Replaces any open dialog; the selection starts at the first button.
        dialogButtons = buttons;
        dialogSelected = 0;
    }

    public static void closeDialog() {
        dialogText = null;
    }

    /** A dialog with no buttons; the next answer of the server closes it. */
    public static void showWaitDialog(String text) {
        showDialog(text, new Vector());
    }

    public static void showBusy() {
        showWaitDialog(Text.processing);
    }

    /** Closes a wait dialog, the one dialog that has no buttons. */
    public static void closeWaitDialog() {
        if (dialogText != null && dialogButtons.size() == 0) closeDialog();
    }

    public static void showMessage(String text) {
        // Its single OK button only closes the message.
        showMessage(text, new CancelAction());
    }

    public static void showMessage(String text, MenuAction action) {
        Vector buttons = new Vector();
        buttons.addElement(new MenuItem(Text.ok, action));
        showDialog(text, buttons);
    }

    public static void showConfirm(String text, MenuAction action) {
        // Unlike confirm, yes runs the given action directly instead of the screen's onMenuAction.
        ask(text, new MenuItem(Text.yes, action));
    }

    /** Asks to confirm; yes runs the screen's onMenuAction(id). */
    public static void confirm(String text, int id) {
        ask(text, new Command(Text.yes, id));
    }

    /** A dialog of one answer and cancel. */
    private static void ask(String text, MenuItem answer) {
        Vector buttons = new Vector();
        buttons.addElement(answer);
        buttons.addElement(cancelCommand);
        showDialog(text, buttons);
    }

    /** Offers to pay in coins or in cash, each where the price is set. */
    public static void confirmPurchase(int coins, int cash, MenuAction coinAction, MenuAction cashAction, MenuAction unused) {
        // A price of 0 gets no button; cancel always comes last. Coins 100 and cash 0 give one
        // coin button, cancel, and a text of the price label with "100 xu".
        Vector buttons = new Vector();
        if (coins > 0) buttons.addElement(new MenuItem(Text.moneyLabel + coins, coinAction));
        if (cash > 0) buttons.addElement(new MenuItem(Text.cashLabel + cash, cashAction));
        buttons.addElement(cancelCommand);
        showDialog(Text.priceLabel + formatPrice(coins, cash, false), buttons);
    }

    public static String formatPrice(int coins, int cash, boolean labelled) {
        // The cash part appears only when positive: formatPrice(50, 3, true) gives the price label
        // with "50 xu / 3 tiền".
        return (labelled ? Text.priceLabel : "") + coins + " xu" + (cash > 0 ? " / " + cash + " tiền" : "");
    }

    public static void toast(String text) {
        // Replaces any toast on show and restarts its time.
        toastText = text;
        toastTimer = 40;
    }

    /** A message with one button that runs the screen's onMenuAction(id). */
    public static void toast(String text, int id) {
        ask(text, new Command(Text.ok, id));
    }

    /** A text that rises from a map point and fades; style 1 is a warning. */
    public static void floatText(String text, int x, int y, int style, int color) {
        // A color of -1 picks one by style: red for 1, yellow otherwise. Each text lives 30
        // frames.
        floats.addElement(new Object[]{text, null, new int[]{x, y, 30, color != -1 ? color : style == 1 ? 0xff2020 : 0xffff40}});
    }

    public static void floatNumber(int amount, int x, int y, Image icon, int color) {
        // Only a positive amount gets a plus; 0 shows "0" and -5 shows "-5".
        floats.addElement(new Object[]{(amount > 0 ? "+" : "") + amount, icon, new int[]{x, y, 30, color != -1 ? color : 0xffff40}});
    }

    /** Draws the floating texts on the map. */
    public static void paintOverlay(Graphics g) {
        for (int i = 0; i < floats.size(); i++) {
            Object[] f = (Object[]) floats.elementAt(i);
            int[] s = (int[]) f[2];
            // Coordinates are map units, scaled like the map; the icon ends at the point and the
            // text starts there, centred on it.
            int x = s[0] * Screen.scale, y = s[1] * Screen.scale;
            if (f[1] != null) {
                g.drawImage((Image) f[1], x, y, Graphics.RIGHT | Graphics.VCENTER);
            }
            g.setColor(s[3]);
            g.drawString((String) f[0], x, y - font.height() / 2, Graphics.TOP | Graphics.LEFT);
        }
    }

    /** Leaves the screen on show for the farm screen. */
    public static void closeScreen() {
        // If the farm is already on show, the farm itself is remembered.
        previousScreen = currentScreen;
        Nothing.FarmCanvas.getInstance().show();
    }

    /** Goes on with the screen that was on show, the dialogs closed. */
    public static void resumeScreen() {
        closeDialog();
        // With nothing remembered, the current screen stays, though the dialog still closes.
        if (previousScreen != null) previousScreen.show();
    }

    protected void paint(Graphics g) {
        // Drawn in layers: background, screen, popup, dialog, then toast, each over the last.
        g.setColor(0x305020);
        g.fillRect(0, 0, width, height);
        if (currentScreen != null) currentScreen.paint(g);
        if (popup.visible) popup.paint(g);
        if (dialogText != null) {
            int top = height / 3;
            g.setColor(0xfff4d0);
            g.fillRect(8, top, width - 16, height / 3);
            g.setColor(0x000000);
            g.drawRect(8, top, width - 17, height / 3);
            font.drawString(g, dialogText, 14, top + 6, Graphics.TOP);
            // A wait dialog has n = 0, so no buttons are drawn and nothing is divided by n.
            int n = dialogButtons.size();
            for (int i = 0; i < n; i++) {
                MenuItem b = (MenuItem) dialogButtons.elementAt(i);
                // The box's inner width is split evenly: width 240 and 2 buttons give 112 pixels
                // each, inset 2 on each side.
                int w = (width - 16) / n;
                g.setColor(i == dialogSelected ? 0xffc040 : 0xe0d0a0);
                g.fillRect(8 + i * w + 2, top + height / 3 - 24, w - 4, 20);
                g.setColor(0x000000);
                g.drawString(b.label, 8 + i * w + w / 2, top + height / 3 - 22, Graphics.TOP | Graphics.HCENTER);
            }
        }
        if (toastText != null) {
            g.setColor(0x000000);
            // The toast's strip lies 24 to 44 pixels above the bottom, clear of the soft-key
            // labels.
            g.fillRect(0, height - 44, width, 20);
            g.setColor(0xffffff);
            g.drawString(toastText, width / 2, height - 42, Graphics.TOP | Graphics.HCENTER);
        }
    }

    protected void keyPressed(int code) {
        if (code >= KEY_NUM0 && code <= KEY_NUM9) {
            // KEY_NUM0 to KEY_NUM9 are consecutive codes, so the subtraction gives the digit.
            keys[code - KEY_NUM0] = true;
        } else if (code == -6) {
            softLeft = true;
        } else if (code == -7) {
            softRight = true;
        } else {
            // Other keys map through game actions onto keypad indices, so arrow keys act like 2,
            // 4, 6, 8 and 5.
            int action = getGameAction(code);
            if (action == UP) keys[2] = true;
            if (action == DOWN) keys[8] = true;
            if (action == LEFT) keys[4] = true;
            if (action == RIGHT) keys[6] = true;
            if (action == FIRE) keys[5] = true;
        }
    }

    protected void keyRepeated(int code) {
        // A held key fires again, so holding it keeps moving through a popup or dialog.
        keyPressed(code);
    }

    protected void pointerPressed(int x, int y) {
        pointerX = x;
        pointerY = y;
        // With no dialog or popup, the bottom 20 pixels act as soft keys in thirds. At width 240,
        // x below 80 is left and x above 160 is right; the middle third does nothing.
        if (y > height - 20 && dialogText == null && !popup.visible) {
            if (x < width / 3) softLeft = true;
            if (x > width * 2 / 3) softRight = true;
            return;
        }
        pointerPressed = true;
    }
}
