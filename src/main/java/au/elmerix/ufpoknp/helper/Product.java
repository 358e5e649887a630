package au.elmerix.ufpoknp.helper;

/**
 * One product page: its image, an asset path or an http(s) address.
 */
public class Product {

	/**
	 * If this starts with "http", the adapter downloads it. Anything else is opened from the
	 * assets.
	 */
	private final String image;

	public Product(String image) {
		this.image = image;
	}

	public String getImage() {
		return image;
	}
}
