/*
 * The callback a menu entry runs when the player picks it.
 */
package Nothing;

public interface MenuAction {
    void run();
}
