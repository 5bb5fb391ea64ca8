import javax.microedition.lcdui.Command;

/**
 * Listener of the menu toolkit: items hand their command to onCommand,
 * a panel's soft keys to fire, a splash screen calls onFinished when done.
 */
public interface OnFire {

	void onCommand(Command command);

	void fire(Command command);

	/**
	 * Called by the splash; MenuMIDlet ignores calls after the first.
	 */
	void onFinished();

}
