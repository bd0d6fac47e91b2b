/*
 * When run, closes the current dialog through Engine.
 */
package Nothing;

/** Closes the dialog. */
public final class CancelAction implements MenuAction {

    public void run() {
        Nothing.main.Engine.closeDialog();
    }
}
