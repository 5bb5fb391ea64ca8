import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScrollPanel
extends Item
{
  private ScrollingText header;
  public Vector items = new Vector();
  private Command cancelCommand = null;
  private Command backCommand;
  private Command okCommand;
  private ScrollContainer leftSoftKey;
  private ScrollContainer rightSoftKey;
  public OnFire fireListener;
  private String statusText = "";
  private String text = "";
  public MenuCanvas screen = null;
  public int contentHeight = 0;
  public int scrollOffset = 0;
  public int focusIndex = -1;
  public int viewHeight = 0;
  public int thumbY;
  public boolean scrollingUp = false;
  public boolean scrollingDown = false;
  private int scrollCounter = 0;
  private boolean popupShown = false;
  private Popup popup = null;
  private boolean hasInteractiveItem = false;

  public ScrollPanel()
  {
	  this.screen = MenuCanvas.getInstance((Display) null);

	  this.width = this.screen.getWidth();
	  this.height = this.screen.getHeight();
  }

  public void paint(Graphics paramGraphics)
  {
    Image localObject1;
    if ((localObject1 = this.screen.backgroundImage) != null)
      paramGraphics.drawImage(localObject1, 0, 0, 20);
    int i = MenuCanvas.getTitleBarHeight();
    int j = MenuCanvas.getSoftKeyBarHeight();
    
    this.viewHeight = (this.height - j - i);
    int k = i;
    int i2;
    int m;
    int i4;
    int i8;
    int i9;
    int i11 = this.width;
    int i12 = this.height;
    if (this.header != null)
    {
      int i3;
      int i5;
      int i6;
      if (k + (i3 = this.header.height) > this.scrollOffset)
      {
        i4 = ((i2 = k - this.scrollOffset) < i ? i - i2 : 0);
        m = i3 - i4;
        if (i2 + i3 > this.viewHeight)
          m -= i2 + i3 - (i12 - j);
        i5 = -paramGraphics.getTranslateX();
        i6 = -paramGraphics.getTranslateY();
        paramGraphics.translate(i5, i6);
				paramGraphics.translate(0, i2);
				paramGraphics.setClip(0, i4, i11 - 5, m);
        this.header.paint(paramGraphics);
      }
      k += i3;
    }
    for (int i10 = 0; 
      (i10 < this.items.size()) && (k < this.scrollOffset + i12); i10++)
    {
      Item localObject4 = (Item)this.items.elementAt(i10);
      int i13 = localObject4.height;
      int i14;
      int i15;
      if (k + i13 > this.scrollOffset)
      {
        i8 = ((i2 = k - this.scrollOffset) < i ? i - i2 : 0);
        i9 = i13 - i8;
        
        if (i2 + i13 > this.viewHeight)
          i9 -= i2 + i13 - (i12 - j);
        i14 = -paramGraphics.getTranslateX();
        i15 = -paramGraphics.getTranslateY();
        paramGraphics.translate(i14, i15);
        paramGraphics.translate(0, i2);
        paramGraphics.setClip(0, i8, i11 - 5, i9);
				localObject4.paint(paramGraphics);
      }
      k += i13;
    }
    paramGraphics.translate(-paramGraphics.getTranslateX(), -paramGraphics.getTranslateY());
		paramGraphics.setClip(0, 0, i11, i12);
    if (this.contentHeight > this.viewHeight)
    {

      if ((this.scrollingDown) || (this.scrollingUp))
				this.thumbY = ((this.scrollOffset + this.viewHeight / 2) *
        	this.viewHeight/this.contentHeight + i);
      if (this.thumbY < i) {
        this.thumbY = i;
      }
      if (this.thumbY > this.height - j - 16) {
        this.thumbY = (i12 - j - 16);
      }
      paramGraphics.setColor(MenuCanvas.scrollBarColor);
      paramGraphics.fillRect(i11 - 5 + 3, this.thumbY, 2, 16);
    }
    
    Font localFont = this.screen.font;
    paramGraphics.setFont(localFont);
    paramGraphics.setColor(MenuCanvas.textColor);
    
    int i16 = i12 - ((j - 2) / 2 + localFont.getHeight() / 2);
    Graphics localGraphics;
    if ((this.screen.cancelMode) && (this.cancelCommand != null))
				{
    	localGraphics = paramGraphics;
				localGraphics.drawString(
			  new StringBuffer().append(
			  MenuCanvas.leftKeyPrefix()).append(
				this.cancelCommand.getLabel()).toString(),
				2, i16, 20);
		
	}else{	
   	if (this.backCommand != null)
				paramGraphics.drawString(new StringBuffer().append(MenuCanvas.leftKeyPrefix()).
       	append(this.backCommand.getLabel()).toString(), 2, i16, 20);
    	if (this.okCommand != null)
    	{
				localGraphics = paramGraphics;
				localGraphics.drawString(new StringBuffer().append(MenuCanvas.rightKeyPrefix()).
																	append(this.okCommand.getLabel()).toString(),
																	i11 - localFont.stringWidth(new StringBuffer().
																			append(MenuCanvas.rightKeyPrefix()).
																			append(this.okCommand.getLabel()).
																			toString()) - 3, i16, 20);
			}
    }
    if (this.statusText != null)
    {
      int i14 = (MenuCanvas.getAlignment() == 2 ? i11 - localFont.stringWidth(this.statusText) - 4 : 4);
      int i15 = (i - 2) / 2 - localFont.getHeight() / 2;
      paramGraphics.drawString(this.statusText, i14, i15, 20);
    }
    
    if (this.popupShown)
    {
      paramGraphics.translate(5, i + this.viewHeight / 2 - this.popup.height / 2);
      paramGraphics.setClip(0, 0, this.popup.width, this.popup.height);
      this.popup.paint(paramGraphics);
    }
  }
  
  public final void setHeader(ScrollingText paramScrollingText)
  {
    paramScrollingText.width = (this.width - 5);
    paramScrollingText.layout();
    this.header = paramScrollingText;
  }
  
  public synchronized int append(Item paramItem)
  {
    if (paramItem.isSelectable()) {
      this.hasInteractiveItem = true;
    }
    this.items.addElement(paramItem);
    int i = this.items.size() - 1;
    paramItem.id = i;
    paramItem.parent = this;
    return i;
  }
  
  public boolean handlePointer(int paramInt1, int paramInt2)
  {
    if (this.popupShown)
    {
      this.popupShown = false;
      this.popup = null;
      return true;
    }
    int j = this.height;
    int k = this.width;
    int m = MenuCanvas.getTitleBarHeight();
    if (this.header != null) {
      m += this.header.height;
    }
    if (paramInt2 > j - MenuCanvas.getSoftKeyBarHeight())
    {
      if ((this.backCommand != null) && 
        (paramInt1 <= MenuCanvas.softKeyFont.stringWidth(
        this.backCommand.getLabel()) + 2)) {
        return handleKey(9);
      }
      if ((this.okCommand != null) && 
        (paramInt1 >= k - MenuCanvas.softKeyFont.stringWidth(
        this.okCommand.getLabel()) - 2)) {
        return handleKey(10);
      }
    }
    else
    {
      if ((paramInt2 > m) && (paramInt1 < k - 5))
      {
        int i1 = 0;
        Item localObject10;
        int i3;
        int i4;
        Item localObject1c = null;
        int i2;
        for (i2 = 0; 
          i2 < this.items.size(); 
            i2++)
        {
          localObject1c = (Item)this.items.elementAt(i2);
          i1 += localObject1c.height;
          if (i1 - this.scrollOffset + m >= paramInt2) {
            break;
          }
        }
        if (this.focusIndex == i2)
        {
          i3 = i1 - localObject1c.height;
          i4 = paramInt2 + this.scrollOffset - i3 - m;
          localObject10 = localObject1c;
          localObject10.handlePointer(paramInt1, i4);
          return true;
        }
        if (i2 == this.items.size()) {
          return true;
        }
        if (this.focusIndex >= 0)
        {
          localObject1c = (Item)this.items.elementAt(this.focusIndex);
          localObject1c.selected = false;
        }
        this.focusIndex = i2;
        localObject10 = (Item)this.items.elementAt(this.focusIndex);
        localObject10.selected = true;
        i4 = paramInt2 + this.scrollOffset - i1 - m;
        localObject10.handlePointer(paramInt1, i4);
        return true;
      }
      if (this.contentHeight > this.viewHeight)
      {
        if (paramInt2 > this.thumbY) {
          return handleKey(5);
        }
        if (paramInt2 < this.thumbY) {
          return handleKey(2);
        }
      }
    }
    return false;
  }
  
  private int findFocusable(int paramInt, boolean paramBoolean)
  {
    if (paramBoolean)
    {
      int j = this.items.size();
      for (int i = paramInt + 1; i < j; i++) {
        if (((Item)this.items.elementAt(i)).hasCommand()) {
          return i;
        }
      }
    }
    else
    {
      for (int i = paramInt - 1; i > -1; i--) {
        if (((Item)this.items.elementAt(i)).hasCommand()) {
          return i;
        }
      }
    }
    return -1;
  }
  
  public boolean handleKey(int paramInt)
  {
    // Numeric keys '8' and '2' act as DOWN and UP.
    if (paramInt == 56) {
      paramInt = 6;
    } else if (paramInt == 50) {
      paramInt = 1;
    }
    if (this.popupShown)
    {
      this.popupShown = false;
      this.popup = null;
      return true;
    }
    Item localObject6;
    
		if (((paramInt == 1) || (paramInt == 6)) && (this.focusIndex == -1))
    {
      int k = 0;
      int i;
      for (i = 0; 
        (i < this.items.size()) && (k < this.scrollOffset); 
        i++)
      {
        k += ((Item)this.items.elementAt(i)).height;
      }
      this.focusIndex = findFocusable(i - 1, true);
      if (this.focusIndex > -1)
      {
        localObject6 = (Item)this.items.elementAt(this.focusIndex);
        localObject6.handleKey(paramInt);
        updateScroll();
        return true;
      }
      if (paramInt == 1) {
        return handleKey(2);
      }
      if (paramInt == 6) {
        return handleKey(5);
      }
    }
    if ((this.focusIndex != -1) && 
      (paramInt != 9) && (paramInt != 10))
    {
      Item localObject2;
      if ((localObject2 = (Item)this.items.elementAt(this.focusIndex)).handleKey(paramInt)) {
        return true;
      }
    }
    int i5;
    switch (paramInt)
    {
    case 1: 
      i5 = findFocusable(this.focusIndex, false);
      if (i5 != -1)
      {
        this.focusIndex = i5;
        localObject6 = (Item)this.items.elementAt(this.focusIndex);
        localObject6.handleKey(paramInt);
        updateScroll();
        return true;
      }
      ((Item)this.items.elementAt(this.focusIndex)).selected = true;
      return handleKey(2);
    case 6: 
			i5 = findFocusable(this.focusIndex, true);
      if (i5 != -1)
      {
        this.focusIndex = i5;
        localObject6 = (Item)this.items.elementAt(this.focusIndex);
        localObject6.handleKey(paramInt);
        updateScroll();
        return true;
      }
      ((Item)this.items.elementAt(this.focusIndex)).selected = true;
      return handleKey(5);
    case 5: 
      if (!this.scrollingUp) {
        if (this.viewHeight < this.contentHeight)
        {
          this.scrollCounter = 3;
          this.scrollingDown = true;
        }
      }
      return false;
    case 9: 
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
    case 2: 
      if (!this.scrollingDown) {
        if (this.viewHeight < this.contentHeight)
        {
          this.scrollCounter = 3;
          this.scrollingUp = true;
        }
      }
      return false;
    case 10: 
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
  
  private void updateScroll()
  {
    int m = heightToFocus();
    if (m > this.viewHeight)
    {
			int k;
      k = m - this.viewHeight;
      int j;
      if (((j = this.scrollOffset - k) < 0) || (j > this.viewHeight - 10)) {
        this.scrollOffset = k;
      }
    }
    else
    {
      this.scrollOffset = 0;
    }
    this.thumbY = (this.viewHeight * m / this.contentHeight);
  }
  
  private int heightToFocus()
  {
    int i;
    int j = i = 0;
    while (i <= this.focusIndex)
    {
      j += ((Item)this.items.elementAt(i)).height;
			i++;
    }
    if (this.header != null) {
      j += this.header.height;
    }
    return j;
  }
  
  public final void setCommand(Command paramCommand)
  {
    if (paramCommand.getCommandType() == 2)
    {
      this.backCommand = paramCommand;
      this.leftSoftKey = null;
    }
		else if (paramCommand.getCommandType() == 3) {
      this.cancelCommand = paramCommand;
      this.leftSoftKey = null;
		}else{
      this.okCommand = paramCommand;
      this.rightSoftKey = null;
    }
  }
  
  public final void setCommand(Command paramCommand, ScrollContainer paramScrollContainer)
  {
    setCommand(paramCommand);
    paramScrollContainer.layout();
    if (paramCommand.getCommandType() == 2) {
      this.leftSoftKey = paramScrollContainer;
    } else {
      this.rightSoftKey = paramScrollContainer;
    }
  }

  public final void showPopup(Popup paramPopup)
  {
    paramPopup.width = (this.width - 10);
    paramPopup.layout();
    this.popup = paramPopup;
    this.popupShown = true;
  }
  
  public final void setListener(OnFire paramOnFire)
  {
    this.fireListener = paramOnFire;
  }
  
  public final void setText(String paramString)
  {
    this.text = paramString;
    if (MenuCanvas.titleImage != null) {
				MenuCanvas.titleImage.getWidth();
    }
    this.statusText = paramString;
  }
  
  public final boolean update()
  {
    boolean j = false;
    if (this.header != null)
    {
      this.header.update();
      j = true;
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
    int i1 = this.height;
    
    
    int i2 = 0;
    for (int k = 0; 
      (k < this.items.size()) && (i2 < this.scrollOffset + i1); 
      	k++)
    {
      Item localObject2 = (Item)this.items.elementAt(k);
      int i3;
      if ((i2 + (i3 = localObject2.height) > this.scrollOffset) && 
	localObject2.isSelectable())
      {
				localObject2.update();
				j = true;
      }
      i2 += i3;
    }
    return j;
  }
  
  public final void resizeItem(Item paramItem)
  {
    if (this.screen != null)
    {
      this.contentHeight -= paramItem.height;
      paramItem.width = (this.width - 5);
      paramItem.layout();
      this.contentHeight += paramItem.height;
      
      this.screen.repaint();
    }
  }
  
  public final void showScreen(Displayable ptr)
  {
    if (this.screen != null) {
      this.screen.show(ptr);
    }
  }
  
  public final void goBack()
  {
    if (this.screen != null) {
      this.screen.update();
    }
  }
  
  public void layout()
  {
    this.thumbY = MenuCanvas.getTitleBarHeight();
    this.hasInteractiveItem = false;
    int k = this.width;
    
    this.contentHeight = 0;
    if (this.header != null)
    {
      this.header.width = k;
      this.header.layout();
      this.contentHeight += this.header.height;
    }
    if (this.leftSoftKey != null)
    {
      this.leftSoftKey.scrollPos = 1;
      this.leftSoftKey.scrollTarget =
				(this.height - MenuCanvas.getSoftKeyBarHeight() - this.leftSoftKey.height);
    }
    if (this.rightSoftKey != null)
    {
      this.rightSoftKey.scrollPos = (this.width - 5 - this.rightSoftKey.width - 1);
      
      this.rightSoftKey.scrollTarget =	(this.height- MenuCanvas.getSoftKeyBarHeight()- this.rightSoftKey.height);
    }
    k -= 5;
    for (int i = 0; i < this.items.size(); i++)
    {
      Item localObject1b;
      Item localObject4 = localObject1b = (Item)this.items.elementAt(i);
      localObject4.width = k;
      localObject4.layout();
      this.contentHeight += localObject1b.height;
      if (localObject4.isSelectable()) {
				this.hasInteractiveItem = true;
      }
    }
      setText(this.text);
  }
  
  public final boolean isSelectable()
  {
    if ((this.header == null) && (!this.hasInteractiveItem) &&
			(!this.scrollingDown) && (!this.scrollingUp)) {
				return false;
    }
    return true;
  }
  
  public final void resetFocus()
  {
    for (int i = 0; i < this.items.size(); i++)
    {
      Item localObject2 = (Item)this.items.elementAt(i);
      localObject2.selected = false;
    }
    this.focusIndex = findFocusable(-1, true);
    if (this.focusIndex > -1)
    {
      Item localObject2 = (Item)this.items.elementAt(this.focusIndex);
      localObject2.handleKey(6);
    }
  }

}
