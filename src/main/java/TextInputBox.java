import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

/**
 * A TextBox that hands its text back to the owning popup when its
 * command is activated.
 */
public final class TextInputBox extends TextBox implements CommandListener {
  private Popup owner;

  public TextInputBox(final Popup popup) {
	// Starts with the popup's text and uses its size limit and input constraints.
	super("", popup.getText(), popup.maxSize, popup.constraints);
    owner = popup;
	addCommand(new Command(Strings.get("Ok"), Command.BACK, 1));
    setCommandListener(this);
  }

  /**
   * Any command, here only Ok, copies the current text into the popup; the box does not close
   * itself.
   */
  public final void commandAction(
    final Command command, final Displayable displayable
  ) {
    owner.setText(getString());
  }

}
