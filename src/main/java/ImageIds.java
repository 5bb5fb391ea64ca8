/**
 * Ids of the images that ImageLoader loads.
 */
public final class ImageIds {

	/**
	 * The id is also the resource name: ImageLoader loads "/logo.png" for it.
	 */
	public static final String logo = "logo";

}
