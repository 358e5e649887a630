/*
 * Builds one ImageView page per product for a ViewPager and hands taps back to the SlideFragment
 * that owns it. Asset images are decoded at once on the calling thread. An image whose address
 * starts with "http" is fetched by an ImageTask and set when the task finishes, so that page stays
 * empty until then. The page view is itself the key object the pager keeps, so isViewFromObject
 * compares by identity and destroyItem removes that same view.
 */
package au.elmerix.ufpoknp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import au.elmerix.ufpoknp.helper.Product;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * A page for each product, showing its image from the assets or, for an http(s) address, once it
 * has arrived; tapping a page asks the fragment to move on.
 */
public class SlidePagerAdapter extends PagerAdapter {

	private final FragmentActivity activity;
	private final List<Product> products;
	private final SlideFragment fragment;

	public SlidePagerAdapter(FragmentActivity activity, List<Product> products, SlideFragment fragment) {
		this.activity = activity;
		this.products = products;
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated with attachToRoot false because the page is added to container further down;
		// the layout's root must be an ImageView or this cast throws.
		ImageView page = (ImageView) activity.getLayoutInflater().inflate(R.layout.slide_page, container, false);
		String image = products.get(position).getImage();
		// The prefix test sends http and https addresses alike to the network task; any other
		// string is opened as an asset path.
		if (image.startsWith("http")) {
			new ImageTask(page).execute(image);
		} else {
			try {
				page.setImageBitmap(decode(activity.getAssets().open(image)));
			} catch (IOException e) {
				// A missing or unreadable asset leaves this one page blank and the pager still
				// works.
				e.printStackTrace();
			}
		}
		page.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.clickViewPager();
			}
		});
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * The finally block closes the stream even when decoding throws, and it is used for asset and
	 * web streams alike.
	 */
	private static Bitmap decode(InputStream in) throws IOException {
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

	/** Fetches an image from the web and sets it on its page when it arrives. */
	private static class ImageTask extends AsyncTask<String, Void, Bitmap> {

		private final ImageView page;

		ImageTask(ImageView page) {
			this.page = page;
		}

		@Override
		protected Bitmap doInBackground(String... uri) {
			try {
				return decode(new URL(uri[0]).openStream());
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A failed download returns null from doInBackground, so the page keeps no image.
			if (bitmap != null) {
				page.setImageBitmap(bitmap);
			}
		}
	}
}
