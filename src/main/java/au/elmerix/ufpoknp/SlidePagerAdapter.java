package au.elmerix.ufpoknp;

import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import au.elmerix.ufpoknp.helper.Product;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * A page for each product, showing its image; tapping a page asks the fragment to move on.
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
		ImageView page = (ImageView) activity.getLayoutInflater().inflate(R.layout.slide_page, container, false);
		String image = products.get(position).getImage();
		try {
			InputStream in = activity.getAssets().open(image);
			try {
				page.setImageBitmap(BitmapFactory.decodeStream(in));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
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
}
