/*
 * Starts the program: startApp builds the shared commands in MenuConstants, plus one command per
 * section label, then shows the splash and repaints it every 50 ms. When the splash calls
 * onFinished, the timer stops and the menu panel is built: a ticker header, an OrbitPanel, one
 * item per section and an editable name item. onCommand, which fire also reaches, first closes any
 * open container and then exits, goes back to the menu, replays FIRE, shows the about popup, or
 * opens a section. Each section gets a new panel from panel(), whose "Menu" container holds next
 * and prev.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: shows the splash, then the menu panel on MenuCanvas, from
 * which each section opens in a panel of its own.
 */
public final class MenuMIDlet extends MIDlet implements OnFire {

	/**
	 * The order here is the section order that the next and prev commands cycle through.
	 */
	private final String[] labels = {
		MenuConstants.overviewLabel, MenuConstants.personalityLabel, MenuConstants.loveLabel,
		MenuConstants.strengthLabel, MenuConstants.manLabel
	};
	private final Command[] sections = new Command[labels.length];
	private Command cancelCommand;
	private MenuCanvas canvas = null;
	private ScrollPanel menu = null;
	private Timer splashTimer;
	private int section = -1;

	protected void startApp() {
		// A second startApp, for example on resume after a pause, keeps the existing canvas,
		// commands and menu.
		if (canvas != null) {
			return;
		}
		canvas = MenuCanvas.getInstance(Display.getDisplay(this));
		MenuConstants.exitCommand = new Command(Strings.get("Exit"), Command.BACK, 1);
		MenuConstants.backCommand = new Command(Strings.get("Back"), Command.BACK, 1);
		// The OK command carries the menu label, and panel() attaches the "Menu" container to it.
		MenuConstants.okCommand = new Command(Strings.get(MenuConstants.menuLabel), Command.OK, 1);
		MenuConstants.selectCommand = new Command(Strings.get("Select"), Command.ITEM, 1);
		MenuConstants.infoCommand = new Command(Strings.get("Info"), Command.ITEM, 1);
		MenuConstants.nextCommand = new Command(Strings.get("Next"), Command.ITEM, 1);
		MenuConstants.prevCommand = new Command(Strings.get("Prev"), Command.ITEM, 1);
		cancelCommand = new Command(Strings.get("Cancel"), Command.CANCEL, 1);
		for (int i = 0; i < labels.length; i++) {
			sections[i] = new Command(Strings.get(labels[i]), Command.ITEM, 1);
		}
		final SplashCanvas splash = new SplashCanvas(this);
		Display.getDisplay(this).setCurrent(splash);
		splashTimer = new Timer();
		splashTimer.schedule(new TimerTask() {
			public void run() {
				splash.repaint();
			}
		}, 50, 50);
	}

	protected void pauseApp() { }

	protected void destroyApp(final boolean unconditional) { }

	/** The splash is done: shows the menu, once. */
	public void onFinished() {
		// A repeated call returns here, so the menu is built and shown only once.
		if (menu != null) {
			return;
		}
		splashTimer.cancel();
		menu = panel(MenuConstants.menuLabel, MenuConstants.exitCommand,
			MenuConstants.selectCommand, MenuConstants.infoCommand);
		menu.setHeader(new ScrollingText(Strings.get("Ticker")));
		menu.append(new OrbitPanel());
		for (int i = 0; i < labels.length; i++) {
			menu.append(item(sections[i]));
		}
		final Popup name = new Popup(Strings.get("Name"));
		name.setCommand(MenuConstants.selectCommand);
		// A positive maxSize makes Popup.act open a TextInputBox instead of firing, which lets the
		// user edit the name.
		name.maxSize = 20;
		menu.append(name);
		canvas.setPanel(menu);
	}

	public void onCommand(final Command command) {
		// Any open container is closed before the command runs, so a new panel never appears under
		// a stale container. cancelCommand matches no branch below, so this is all it does.
		canvas.dismiss();
		if (command == MenuConstants.exitCommand) {
			notifyDestroyed();
		} else if (command == MenuConstants.backCommand) {
			canvas.setPanel(menu);
		} else if (command == MenuConstants.selectCommand) {
			// FIRE is replayed on the menu, so the focused item acts as if it had been pressed.
			menu.handleKey(Canvas.FIRE);
		} else if (command == MenuConstants.infoCommand) {
			menu.showPopup(new Popup(Strings.get("About")));
		} else if (command == MenuConstants.nextCommand) {
			// Next wraps around: with five labels, section 4 gives (4 + 1) % 5 = 0.
			showSection((section + 1) % labels.length);
		} else if (command == MenuConstants.prevCommand) {
			// Adding labels.length keeps the value non-negative: section 0 gives (0 + 5 - 1) % 5 =
			// 4.
			showSection((section + labels.length - 1) % labels.length);
		}
		// Commands are compared by identity, and every section command is a distinct object, so at
		// most one section opens.
		for (int i = 0; i < labels.length; i++) {
			if (command == sections[i]) {
				showSection(i);
			}
		}
	}

	public void fire(final Command command) {
		onCommand(command);
	}

	private void showSection(final int i) {
		section = i;
		final ScrollPanel panel = panel(labels[i], MenuConstants.backCommand,
			MenuConstants.nextCommand, MenuConstants.prevCommand);
		// The section's body comes from the key label + ".text". Strings returns the key itself
		// when there is no entry for it.
		panel.append(new Popup(Strings.get(labels[i] + ".text")));
		canvas.setPanel(panel);
	}

	/** A panel with its status text, a back command and a "Menu" container of two commands. */
	private ScrollPanel panel(final String label, final Command back, final Command first, final Command second) {
		final ScrollPanel panel = new ScrollPanel();
		final ScrollContainer container = new ScrollContainer();
		container.append(item(first));
		container.append(item(second));
		panel.setText(Strings.get(label));
		panel.setCommand(back);
		// cancelCommand is registered on every panel so that a soft key can close an open
		// container.
		panel.setCommand(cancelCommand);
		panel.setCommand(MenuConstants.okCommand, container);
		panel.setListener(this);
		return panel;
	}

	private Popup item(final Command command) {
		final Popup item = new Popup(command.getLabel());
		item.setCommand(command);
		item.setListener(this);
		return item;
	}

}
