import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Loads the image resource named by an id of ImageIds.
 */
public final class ImageLoader {

	public static Image load(final String id) throws IOException {
		// The id names a PNG at the jar root, so "logo" loads "/logo.png".
		return Image.createImage("/" + id + ".png");
	}

}
