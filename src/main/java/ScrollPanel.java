/*
 * Lays out a vertical list of Items below a title bar and above a soft-key bar, scrolls it, and
 * routes key and pointer input either to the focused item or to the panel's commands. layout sizes
 * each item to the panel width minus a 5-pixel scroll-bar strip and sums contentHeight. paint then
 * translates and clips each visible item to its place under scrollOffset, and draws the thumb,
 * soft-key labels, status text and any popup. handleKey and handlePointer move focusIndex between
 * items whose hasCommand is true, fire the back, cancel or ok command through fireListener, or
 * start a scroll that update advances by scrollStep per call. While a popup is shown, the next key
 * or tap only closes it.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ScrollPanel
extends Item
{
  /**
   * Drawn and counted above the first item, and scrolls with the content.
   */
  private ScrollingText header;
  /**
   * Each item's position in this vector is also its id, as set by append.
   */
  public Vector items = new Vector();
  private Command cancelCommand = null;
  private Command backCommand;
  private Command okCommand;
  /**
   * When set, the soft key opens this container instead of firing its command directly;
   * setCommand(Command) clears it again.
   */
  private ScrollContainer leftSoftKey;
  private ScrollContainer rightSoftKey;
  public OnFire fireListener;
  private String statusText = "";
  private String text = "";
  public MenuCanvas screen = null;
  public int contentHeight = 0;
  /**
   * Pixels of content scrolled off above the view; 0 shows the top and contentHeight - viewHeight
   * shows the bottom.
   */
  public int scrollOffset = 0;
  /**
   * Index into items of the focused item, or -1 while nothing is focused.
   */
  public int focusIndex = -1;
  /**
   * Recomputed on every paint as the space between title bar and soft-key bar, so scrolling code
   * reads the value from the last paint.
   */
  public int viewHeight = 0;
  /**
   * Top y, in screen coordinates, of the 16-pixel scroll thumb.
   */
  public int thumbY;
  public boolean scrollingUp = false;
  public boolean scrollingDown = false;
  /**
   * Number of update calls left in the current scroll; key handling sets it to 3.
   */
  private int scrollCounter = 0;
  private boolean popupShown = false;
  private Popup popup = null;
  private boolean hasInteractiveItem = false;

  /**
   * Sizes the panel to the whole canvas returned by MenuCanvas.getInstance.
   */
  public ScrollPanel()
  {
	  this.screen = MenuCanvas.getInstance(null);

	  this.width = this.screen.getWidth();
	  this.height = this.screen.getHeight();
  }

  public void paint(Graphics g)
  {
    if (this.screen.backgroundImage != null)
      g.drawImage(this.screen.backgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);
    int titleHeight = MenuCanvas.getTitleBarHeight();
    int softKeyHeight = MenuCanvas.getSoftKeyBarHeight();
    
    this.viewHeight = (this.height - softKeyHeight - titleHeight);
    int y = titleHeight;
    int currentY;
    int clipTop;
    int clipHeight;
    int w = this.width;
    int h = this.height;
    if (this.header != null)
    {
      int headerHeight;
      if (y + (headerHeight = this.header.height) > this.scrollOffset)
      {
        // currentY is the row's screen y; when it starts above the title bar, clipTop hides the
        // covered part, e.g. titleHeight 20 and currentY 10 give clipTop 10 and clipHeight height
        // - 10.
        clipTop = ((currentY = y - this.scrollOffset) < titleHeight ? titleHeight - currentY : 0);
        clipHeight = headerHeight - clipTop;
        // Trims whatever would reach into the soft-key bar.
        if (currentY + headerHeight > this.viewHeight)
          clipHeight -= currentY + headerHeight - (h - softKeyHeight);
        // translate is cumulative, so the origin is reset before moving to this row.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
				g.translate(0, currentY);
				g.setClip(0, clipTop, w - 5, clipHeight);
        this.header.paint(g);
      }
      y += headerHeight;
    }
    // Stops once y passes the bottom of the visible range, so items far below are never painted.
    for (int i = 0; 
      (i < this.items.size()) && (y < this.scrollOffset + h); i++)
    {
      Item item = (Item)this.items.elementAt(i);
      int itemHeight = item.height;
      // Skips items whose bottom is still above the scroll offset.
      if (y + itemHeight > this.scrollOffset)
      {
        clipTop = ((currentY = y - this.scrollOffset) < titleHeight ? titleHeight - currentY : 0);
        clipHeight = itemHeight - clipTop;
        
        if (currentY + itemHeight > this.viewHeight)
          clipHeight -= currentY + itemHeight - (h - softKeyHeight);
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.translate(0, currentY);
        g.setClip(0, clipTop, w - 5, clipHeight);
				item.paint(g);
      }
      y += itemHeight;
    }
    g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, w, h);
    if (this.contentHeight > this.viewHeight)
    {

      // While scrolling, the thumb tracks the middle of the view: scrollOffset 100, viewHeight
      // 200, contentHeight 800 and titleHeight 20 give (100+100)*200/800+20 = 70. Otherwise the
      // value set by updateScroll or update is kept.
      if ((this.scrollingDown) || (this.scrollingUp))
				this.thumbY = ((this.scrollOffset + this.viewHeight / 2) *
        	this.viewHeight/this.contentHeight + titleHeight);
      // Clamps the thumb so all 16 pixels stay between the title bar and the soft-key bar.
      if (this.thumbY < titleHeight) {
        this.thumbY = titleHeight;
      }
      if (this.thumbY > this.height - softKeyHeight - 16) {
        this.thumbY = (h - softKeyHeight - 16);
      }
      g.setColor(MenuCanvas.scrollBarColor);
      g.fillRect(w - 5 + 3, this.thumbY, 2, 16);
    }
    
    Font font = this.screen.font;
    g.setFont(font);
    g.setColor(MenuCanvas.textColor);
    
    // Centres the label text vertically in the soft-key bar.
    int labelY = h - ((softKeyHeight - 2) / 2 + font.getHeight() / 2);
    // In the screen's cancel mode the cancel label replaces both soft-key labels.
    if ((this.screen.cancelMode) && (this.cancelCommand != null))
				{
				g.drawString(
			  new StringBuffer().append(
			  MenuCanvas.leftKeyPrefix()).append(
				this.cancelCommand.getLabel()).toString(),
				2, labelY, Graphics.LEFT | Graphics.TOP);
		
	}else{	
   	if (this.backCommand != null)
				g.drawString(new StringBuffer().append(MenuCanvas.leftKeyPrefix()).
       	append(this.backCommand.getLabel()).toString(), 2, labelY, Graphics.LEFT | Graphics.TOP);
    	if (this.okCommand != null)
    	{
				// Right-aligned with a 3-pixel margin.
				g.drawString(new StringBuffer().append(MenuCanvas.rightKeyPrefix()).
																	append(this.okCommand.getLabel()).toString(),
																	w - font.stringWidth(new StringBuffer().
																			append(MenuCanvas.rightKeyPrefix()).
																			append(this.okCommand.getLabel()).
																			toString()) - 3, labelY, Graphics.LEFT | Graphics.TOP);
			}
    }
    if (this.statusText != null)
    {
      // Status text sits in the title bar and is right-aligned when the alignment is LAYOUT_RIGHT.
      int statusX = (MenuCanvas.getAlignment() == javax.microedition.lcdui.Item.LAYOUT_RIGHT ? w - font.stringWidth(this.statusText) - 4 : 4);
      int statusY = (titleHeight - 2) / 2 - font.getHeight() / 2;
      g.drawString(this.statusText, statusX, statusY, Graphics.LEFT | Graphics.TOP);
    }
    
    // Drawn last so it covers the content: 5 pixels in from the left and centred vertically in the
    // view.
    if (this.popupShown)
    {
      g.translate(5, titleHeight + this.viewHeight / 2 - this.popup.height / 2);
      g.setClip(0, 0, this.popup.width, this.popup.height);
      this.popup.paint(g);
    }
  }
  
  public final void setHeader(ScrollingText header)
  {
    // The width leaves room for the scroll-bar strip.
    header.width = (this.width - 5);
    header.layout();
    this.header = header;
  }
  
  /**
   * Returns the new item's index, which also becomes its id; contentHeight is only recounted by
   * layout.
   */
  public synchronized int append(Item item)
  {
    if (item.isSelectable()) {
      this.hasInteractiveItem = true;
    }
    this.items.addElement(item);
    int i = this.items.size() - 1;
    item.id = i;
    item.parent = this;
    return i;
  }
  
  public boolean handlePointer(int x, int y)
  {
    // A tap while a popup is shown only closes it.
    if (this.popupShown)
    {
      this.popupShown = false;
      this.popup = null;
      return true;
    }
    int h = this.height;
    int w = this.width;
    int top = MenuCanvas.getTitleBarHeight();
    if (this.header != null) {
      top += this.header.height;
    }
    // Taps in the soft-key bar hit the back label from the left edge or the ok label from the
    // right edge, and map to GAME_A and GAME_B as the keys would.
    if (y > h - MenuCanvas.getSoftKeyBarHeight())
    {
      if ((this.backCommand != null) && 
        (x <= MenuCanvas.softKeyFont.stringWidth(
        this.backCommand.getLabel()) + 2)) {
        return handleKey(Canvas.GAME_A);
      }
      if ((this.okCommand != null) && 
        (x >= w - MenuCanvas.softKeyFont.stringWidth(
        this.okCommand.getLabel()) - 2)) {
        return handleKey(Canvas.GAME_B);
      }
    }
    else
    {
      if ((y > top) && (x < w - 5))
      {
        int bottom = 0;
        int itemTop;
        int itemY;
        Item item = null;
        int i;
        // Sums item heights until the running bottom, in screen space, reaches the tap: heights 30
        // and 40 with scrollOffset 0, top 20 and y 55 give 50 < 55, then 90 >= 55, so i is 1. If
        // no item reaches y, i ends at items.size().
        for (i = 0; 
          i < this.items.size(); 
            i++)
        {
          item = (Item)this.items.elementAt(i);
          bottom += item.height;
          if (bottom - this.scrollOffset + top >= y) {
            break;
          }
        }
        // A tap on the already focused item is passed on with y relative to that item's top.
        if (this.focusIndex == i)
        {
          itemTop = bottom - item.height;
          itemY = y + this.scrollOffset - itemTop - top;
          item.handlePointer(x, itemY);
          return true;
        }
        // Taps below the last item are consumed with no effect.
        if (i == this.items.size()) {
          return true;
        }
        // Moves focus to the tapped item, clearing the old selection first.
        if (this.focusIndex >= 0)
        {
          item = (Item)this.items.elementAt(this.focusIndex);
          item.selected = false;
        }
        this.focusIndex = i;
        item = (Item)this.items.elementAt(this.focusIndex);
        item.selected = true;
        itemY = y + this.scrollOffset - bottom - top;
        item.handlePointer(x, itemY);
        return true;
      }
      // Taps in the scroll-bar strip page toward the tapped side of the thumb: below it scrolls
      // down, above it scrolls up.
      if (this.contentHeight > this.viewHeight)
      {
        if (y > this.thumbY) {
          return handleKey(Canvas.RIGHT);
        }
        if (y < this.thumbY) {
          return handleKey(Canvas.LEFT);
        }
      }
    }
    return false;
  }
  
  /**
   * Returns the nearest index strictly after or before from whose item has a command, or -1; from
   * -1 with forward true scans from index 0.
   */
  private int findFocusable(int from, boolean forward)
  {
    if (forward)
    {
      int count = this.items.size();
      for (int i = from + 1; i < count; i++) {
        if (((Item)this.items.elementAt(i)).hasCommand()) {
          return i;
        }
      }
    }
    else
    {
      for (int i = from - 1; i > -1; i--) {
        if (((Item)this.items.elementAt(i)).hasCommand()) {
          return i;
        }
      }
    }
    return -1;
  }
  
  public boolean handleKey(int key)
  {
    // Numeric keys '8' and '2' act as DOWN and UP.
    if (key == Canvas.KEY_NUM8) {
      key = Canvas.DOWN;
    } else if (key == Canvas.KEY_NUM2) {
      key = Canvas.UP;
    }
    if (this.popupShown)
    {
      this.popupShown = false;
      this.popup = null;
      return true;
    }
    Item item;
    
		// With nothing focused, UP or DOWN searches from the first item whose top is not above
		// scrollOffset: heights 30, 40 and 50 with scrollOffset 35 stop the loop at i 2, so the
		// search starts at index 2.
		if (((key == Canvas.UP) || (key == Canvas.DOWN)) && (this.focusIndex == -1))
    {
      int y = 0;
      int i;
      for (i = 0; 
        (i < this.items.size()) && (y < this.scrollOffset); 
        i++)
      {
        y += ((Item)this.items.elementAt(i)).height;
      }
      this.focusIndex = findFocusable(i - 1, true);
      if (this.focusIndex > -1)
      {
        item = (Item)this.items.elementAt(this.focusIndex);
        item.handleKey(key);
        updateScroll();
        return true;
      }
      // No focusable item was found, so the key falls back to scrolling the view.
      if (key == Canvas.UP) {
        return handleKey(Canvas.LEFT);
      }
      if (key == Canvas.DOWN) {
        return handleKey(Canvas.RIGHT);
      }
    }
    // The focused item sees every key except the soft keys first; true means it consumed the key.
    if ((this.focusIndex != -1) && 
      (key != Canvas.GAME_A) && (key != Canvas.GAME_B))
    {
      if (((Item)this.items.elementAt(this.focusIndex)).handleKey(key)) {
        return true;
      }
    }
    int next;
    switch (key)
    {
    // Moves focus to the previous focusable item and scrolls it into view; at the first one the
    // view scrolls up instead.
    case Canvas.UP: 
      next = findFocusable(this.focusIndex, false);
      if (next != -1)
      {
        this.focusIndex = next;
        item = (Item)this.items.elementAt(this.focusIndex);
        item.handleKey(key);
        updateScroll();
        return true;
      }
      ((Item)this.items.elementAt(this.focusIndex)).selected = true;
      return handleKey(Canvas.LEFT);
    case Canvas.DOWN: 
			next = findFocusable(this.focusIndex, true);
      if (next != -1)
      {
        this.focusIndex = next;
        item = (Item)this.items.elementAt(this.focusIndex);
        item.handleKey(key);
        updateScroll();
        return true;
      }
      ((Item)this.items.elementAt(this.focusIndex)).selected = true;
      return handleKey(Canvas.RIGHT);
    // Starts a three-update scroll down unless a scroll up is running or the content fits; it
    // returns false even when scrolling starts.
    case Canvas.RIGHT: 
      if (!this.scrollingUp) {
        if (this.viewHeight < this.contentHeight)
        {
          this.scrollCounter = 3;
          this.scrollingDown = true;
        }
      }
      return false;
    // Left soft key: cancel takes priority in cancel mode; otherwise back fires directly or its
    // container opens. Returns false when there is no listener or no command to fire.
    case Canvas.GAME_A: 
      if (this.fireListener == null) {
        return false;
      }
      if ((this.backCommand == null) && ((!this.screen.cancelMode) || (this.cancelCommand == null))) {
        return false;
      }
      if ((this.screen.cancelMode) && (this.cancelCommand != null))
      {
        this.fireListener.fire(this.cancelCommand);
        return true;
      }
      if (this.leftSoftKey == null)
      {
        this.fireListener.fire(this.backCommand);
        return true;
      }
      this.screen.showContainer(this.leftSoftKey);
      return false;
    case Canvas.LEFT: 
      if (!this.scrollingDown) {
        if (this.viewHeight < this.contentHeight)
        {
          this.scrollCounter = 3;
          this.scrollingUp = true;
        }
      }
      return false;
    // Right soft key is disabled in cancel mode; otherwise it fires ok or opens the right
    // container.
    case Canvas.GAME_B: 
      if (this.screen.cancelMode) {
        return false;
      }
      if (this.fireListener == null) {
        return false;
      }
      if (this.okCommand == null) {
        return false;
      }
      if (this.rightSoftKey == null)
      {
        this.fireListener.fire(this.okCommand);
        return true;
      }
      this.screen.showContainer(this.rightSoftKey);
      return false;
    }
    return false;
  }
  
  /**
   * Scrolls just enough for the bottom of the focused item, header included, to show: focusBottom
   * 250 and viewHeight 200 give minOffset 50. An offset of 30 is raised to 50, while 100 stays,
   * since it is within viewHeight - 10 of minOffset. Relies on layout having set a nonzero
   * contentHeight.
   */
  private void updateScroll()
  {
    int focusBottom = heightToFocus();
    if (focusBottom > this.viewHeight)
    {
      int minOffset = focusBottom - this.viewHeight;
      int over;
      if (((over = this.scrollOffset - minOffset) < 0) || (over > this.viewHeight - 10)) {
        this.scrollOffset = minOffset;
      }
    }
    else
    {
      this.scrollOffset = 0;
    }
    this.thumbY = (this.viewHeight * focusBottom / this.contentHeight);
  }
  
  /**
   * Content y of the focused item's bottom: the heights of items 0 to focusIndex plus the header.
   * With focusIndex -1 and no header it is 0.
   */
  private int heightToFocus()
  {
    int i = 0;
    int total = 0;
    while (i <= this.focusIndex)
    {
      total += ((Item)this.items.elementAt(i)).height;
			i++;
    }
    if (this.header != null) {
      total += this.header.height;
    }
    return total;
  }
  
  /**
   * BACK and CANCEL go to the left soft key and every other type to the right; each call drops the
   * matching container, so the command fires directly.
   */
  public final void setCommand(Command command)
  {
    if (command.getCommandType() == Command.BACK)
    {
      this.backCommand = command;
      this.leftSoftKey = null;
    }
		else if (command.getCommandType() == Command.CANCEL) {
      this.cancelCommand = command;
      this.leftSoftKey = null;
		}else{
      this.okCommand = command;
      this.rightSoftKey = null;
    }
  }
  
  /**
   * The container is laid out before it is stored.
   */
  public final void setCommand(Command command, ScrollContainer container)
  {
    setCommand(command);
    container.layout();
    if (command.getCommandType() == Command.BACK) {
      this.leftSoftKey = container;
    } else {
      this.rightSoftKey = container;
    }
  }

  /**
   * The popup is inset 5 pixels on each side.
   */
  public final void showPopup(Popup popup)
  {
    popup.width = (this.width - 10);
    popup.layout();
    this.popup = popup;
    this.popupShown = true;
  }
  
  public final void setListener(OnFire listener)
  {
    this.fireListener = listener;
  }
  
  /**
   * Stores the text so layout can reapply it, and shows it as the title-bar status text.
   */
  public final void setText(String text)
  {
    this.text = text;
    if (MenuCanvas.titleImage != null) {
				MenuCanvas.titleImage.getWidth();
    }
    this.statusText = text;
  }
  
  /**
   * Called repeatedly to advance animation, returning true when a repaint may be needed. A running
   * scroll moves scrollOffset by scrollStep per call and clamps it at 0 or contentHeight -
   * viewHeight, pinning the thumb to the matching end. On those calls the item updates are
   * skipped.
   */
  public final boolean update()
  {
    boolean changed = false;
    if (this.header != null)
    {
      this.header.update();
      changed = true;
    }
    if (this.scrollingUp)
    {
      this.scrollOffset -= MenuCanvas.scrollStep;
      this.scrollCounter -= 1;
      if (this.scrollOffset <= 0)
      {
        this.scrollOffset = 0;
        this.scrollCounter = 0;
        this.thumbY = MenuCanvas.getTitleBarHeight();
      }
      if (this.scrollCounter <= 0) {
        this.scrollingUp = false;
      }
      return true;
    } 
    if (this.scrollingDown)
    {
      this.scrollOffset += MenuCanvas.scrollStep;
      this.scrollCounter -= 1;
      if (this.scrollOffset > this.contentHeight - this.viewHeight)
      {
        this.scrollOffset = (this.contentHeight - this.viewHeight);
        this.scrollCounter = 0;
        this.thumbY = (this.height - MenuCanvas.getSoftKeyBarHeight() - 16);
      }
      if (this.scrollCounter <= 0) {
        this.scrollingDown = false;
      }
      return true;
    }
    // With no scroll running, only selectable items that overlap the visible range are updated.
    int h = this.height;
    
    
    int y = 0;
    for (int i = 0; 
      (i < this.items.size()) && (y < this.scrollOffset + h); 
      	i++)
    {
      Item item = (Item)this.items.elementAt(i);
      int itemHeight;
      if ((y + (itemHeight = item.height) > this.scrollOffset) && 
	item.isSelectable())
      {
				item.update();
				changed = true;
      }
      y += itemHeight;
    }
    return changed;
  }
  
  /**
   * Swaps the item's old height in contentHeight for its height after re-layout at panel width,
   * then repaints.
   */
  public final void resizeItem(Item item)
  {
    if (this.screen != null)
    {
      this.contentHeight -= item.height;
      item.width = (this.width - 5);
      item.layout();
      this.contentHeight += item.height;
      
      this.screen.repaint();
    }
  }
  
  public final void showScreen(Displayable d)
  {
    if (this.screen != null) {
      this.screen.show(d);
    }
  }
  
  public final void goBack()
  {
    if (this.screen != null) {
      this.screen.update();
    }
  }
  
  /**
   * Must run after items, header or soft-key containers change, because contentHeight, item widths
   * and container positions are computed only here. It also resets thumbY to the top.
   */
  public void layout()
  {
    this.thumbY = MenuCanvas.getTitleBarHeight();
    this.hasInteractiveItem = false;
    int w = this.width;
    
    this.contentHeight = 0;
    if (this.header != null)
    {
      this.header.width = w;
      this.header.layout();
      this.contentHeight += this.header.height;
    }
    // Soft-key containers sit just above the soft-key bar: the left one at the left edge, the
    // right one flush with the scroll strip.
    if (this.leftSoftKey != null)
    {
      this.leftSoftKey.screenX = 1;
      this.leftSoftKey.screenY =
				(this.height - MenuCanvas.getSoftKeyBarHeight() - this.leftSoftKey.height);
    }
    if (this.rightSoftKey != null)
    {
      this.rightSoftKey.screenX = (this.width - 5 - this.rightSoftKey.width - 1);
      
      this.rightSoftKey.screenY =	(this.height- MenuCanvas.getSoftKeyBarHeight()- this.rightSoftKey.height);
    }
    w -= 5;
    for (int i = 0; i < this.items.size(); i++)
    {
      Item item = (Item)this.items.elementAt(i);
      item.width = w;
      item.layout();
      this.contentHeight += item.height;
      if (item.isSelectable()) {
				this.hasInteractiveItem = true;
      }
    }
      setText(this.text);
  }
  
  /**
   * The panel takes focus when it has a header, a selectable item or a scroll in progress.
   */
  public final boolean isSelectable()
  {
    if ((this.header == null) && (!this.hasInteractiveItem) &&
			(!this.scrollingDown) && (!this.scrollingUp)) {
				return false;
    }
    return true;
  }
  
  /**
   * Clears all selections and focuses the first item with a command, sending it DOWN so it can
   * select itself as if entered from above.
   */
  public final void resetFocus()
  {
    for (int i = 0; i < this.items.size(); i++)
    {
      Item item = (Item)this.items.elementAt(i);
      item.selected = false;
    }
    this.focusIndex = findFocusable(-1, true);
    if (this.focusIndex > -1)
    {
      Item item = (Item)this.items.elementAt(this.focusIndex);
      item.handleKey(Canvas.DOWN);
    }
  }

}
