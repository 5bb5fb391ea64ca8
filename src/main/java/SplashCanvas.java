/*
 * Each paint call is one frame of a state machine. A white band from the top down to y hides the
 * centred image. y shrinks two pixels a frame to reveal the image, a pause follows, then y grows
 * to cover it again, and finally state 5 calls onDone.onFinished(). Only the constructor that
 * takes a listener sets the size and enters state 1.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A canvas that reveals and hides splash images behind a sliding
 * white curtain and notifies its listener when it is done.
 */
public final class SplashCanvas extends Canvas {

  private int state;
  private int y;
  private int height;
  private int width;
  private boolean paused;
  private int pauseTicks;
  private Image logoImage;
  private Image opImage;
  private OnFire onDone;
  public String title;

  public SplashCanvas() {
    super();
    Font.getFont(
      Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_SMALL);
    Font.getFont(
      Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    state = 0;
    y = 0;
    paused = false;
    pauseTicks = 10;
    logoImage = null;
    opImage = null;
  }

  public SplashCanvas(OnFire onDone) {
    super();
    Font.getFont(
      Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_SMALL);
    Font.getFont(
      Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    state = 0;
    y = 0;
    paused = false;
    pauseTicks = 10;
    logoImage = null;
    opImage = null;
    state = 1;
    this.onDone = onDone;
    width = getWidth();
    height = getHeight();
    y = height;
  }

  public final void paint(final Graphics g) {
    // Nothing is drawn while paused. Starting from 10 ticks, the first pause swallows eleven
    // calls; because the reset value is decremented at once, later pauses swallow ten.
    if (paused) {
      if(pauseTicks == 0) {
        pauseTicks = 10;
        paused = false;
      }
      pauseTicks--;
      return;
    }
    g.setColor(0xffffff);
    g.fillRect(0, 0, width, height);
    switch (state) {
      case 1:
        if (logoImage == null) {
          try {
            logoImage = ImageLoader.load(ImageIds.logo);
          } catch (final Exception e) {
            e.printStackTrace();
          }
        }
        // On entry y is still the full height set by the constructor, so the band jumps to the
        // image's bottom edge and then rises two pixels per frame.
        y = (y >= height) ? height/2 + logoImage.getHeight()/2 : y - 2;
        g.drawImage(logoImage, width/2, height/2,
          Graphics.HCENTER | Graphics.VCENTER);
        g.fillRect(0, 0, width, y);
        if (y < height/2 - logoImage.getHeight()/2) {
          paused = true;
          state = 2;
        }
        break;
      case 2:
        y += 2;
        g.drawImage(logoImage, width/2, height/2,
          Graphics.HCENTER | Graphics.VCENTER);
        g.fillRect(0, 0, width, y);
        // Once the image is fully covered again, y returns to the full height before the pause.
        if (y > height/2 + logoImage.getHeight()/2) {
          y = height;
          paused = true;
          state = 5;
        }
        break;
      case 3:
        logoImage = null;
        if (opImage == null) {
          try {
            opImage = Image.createImage("/op.png");
          } catch (final IOException e) {
            e.printStackTrace();
          }
        }
        // This reveal moves four pixels per frame: two from this line and two more from the next.
        y = (y >= height) ?
            height/2 + opImage.getHeight()/2 : y - 2;
        y -= 2;
        g.drawImage(opImage, width/2, height/2,
          Graphics.HCENTER | Graphics.VCENTER);
        g.fillRect(0, 0, width, y);
        if (y < height/2 - opImage.getHeight()/2) {
          paused = true;
          state = 4;
        }
        break;
      case 4:
        y += 2;
        g.drawImage(opImage, width/2, height/2,
          Graphics.HCENTER | Graphics.VCENTER);
        g.fillRect(0, 0, width, y);
        // Unlike the logo cover, this one goes straight to state 5 without pausing.
        if (y > height/2 + opImage.getHeight()/2) {
          state = 5;
        }
        break;
      case 5:
        // This call repeats on every paint for as long as the state stays 5.
        onDone.onFinished();
        break;
    }
  }

  public final String getTitle() {
    return title;
  }

  public final void setTitle(final String title) {
    this.title = title;
  }

}
