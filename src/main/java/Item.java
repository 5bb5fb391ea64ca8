/*
 * Base element of a scrollable panel: subclasses override painting, layout, ticking and input, and
 * a false return from the defaults means nothing changed or the event went unused. An attached
 * parent panel receives resize, screen-change and back requests routed through the item.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class Item {

	public int id = -1;
	public int height = -1;
	public int width = -1;
	public int x;
	public int y;

	private Command command = null;
	private OnFire listener = null;
	public boolean selected = false;
	public ScrollPanel parent = null;

	public void paint(Graphics g) { }
	public boolean hasCommand() { return command != null; }
	public boolean isSelectable() { return false; }
	public boolean update() { return false; }
	public boolean handleKey(int key) { return false; }
	public boolean handlePointer(int x, int y) {
		return false;
	}

	public void layout() { }

	public void setCommand(Command cmd) {
		command = cmd;
	}

	public void setListener(OnFire l) {
		listener = l;
	}

	/**
	 * Fires only when both a listener and a command have been set, and returns true only then.
	 */
	public final boolean fire() {
		if (listener == null || command == null) {
			return false;
		}
		listener.onCommand(command);
		return true;
	}

	/**
	 * Identity is the id alone, so two items still at the default id of -1 compare equal.
	 */
	public boolean equals(Object o) {
		if (o instanceof Item) {
			Item item = (Item)o;
			if (item.id == this.id) return true;
		}
		return false;
	}

	public final void notifyParent() {
		if (parent != null) parent.resizeItem(this);
	}

	public void showScreen(Displayable d) {
		if (parent != null) parent.showScreen(d);
	}

	public void goBack() {
		if (parent != null) parent.goBack();
	}

}
