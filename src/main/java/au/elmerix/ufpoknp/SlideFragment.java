/*
 * Shows a list of Product slides in a ViewPager with a configurable page transformer, a fixed
 * scroll speed and an optional circle indicator. The first onResume loads the products through
 * RequestImgTask, either from an http URL after a connection check or from a local source read
 * through the activity. Later resumes reuse the cached list and restore curPage. Page changes go
 * to the host activity through MyPagerListener, and the host drives paging through clickViewPager
 * and reqBackPress. Load failures show a blocking dialog whose OK button closes the activity.
 */
package au.elmerix.ufpoknp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import au.elmerix.ufpoknp.helper.JSONParser;
import au.elmerix.ufpoknp.helper.MyHelper;
import au.elmerix.ufpoknp.helper.Product;
import au.elmerix.ufpoknp.util.CheckNetworkConnection;
import au.elmerix.ufpoknp.util.FixedSpeedScroller;
import au.elmerix.ufpoknp.util.ViewPagerTransformer;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONObject;

public class SlideFragment extends Fragment {

	public static final String ARG_ITEM_ID = "home_fragment";

	private ViewPager mViewPager;
	private CircleIndicator indicator;
	private boolean isIndicator;
	/**
	 * Set when the last page is selected, so the next selection reports from_last_page true and
	 * clears it. For example, with 3 products, selecting page 2 sets it, then moving to page 0
	 * reports true.
	 */
	boolean maxPage;
	/**
	 * Last selected position, reapplied without animation when onResume rebuilds the adapter.
	 */
	private int curPage;
	/**
	 * True between onPause and onResume; while it is set, reqBackPress leaves the pager where it
	 * is.
	 */
	private boolean isPause;
	public interface MyPagerListener {
		void notifyPagerPageChanged(boolean from_last_page);
	}

	private MyPagerListener pListener;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// The host activity is expected to implement MyPagerListener; a failed cast is
			// swallowed and pListener stays null.
			pListener = (MyPagerListener) context;
		} catch (ClassCastException e) {
		}
	}

	FragmentActivity activity;
	String url;
	String message;
	AlertDialog alertDialog;
	RequestImgTask task;
	/**
	 * Stays null until the first successful load; once it is non-null, onResume rebinds from it
	 * instead of reloading.
	 */
	List<Product> products;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		this.isIndicator = getResources().getBoolean(R.bool.indicator);
		this.url = getResources().getString(R.string.url);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_slide, container, false);
		// R.string.anim is matched case-insensitively; any other value is turned into "X", so no
		// transformer is set and the pager keeps its default swipe.
		ViewPagerTransformer.TransformType type = null;
		String anim =  getResources().getString(R.string.anim);
		if (anim.equalsIgnoreCase("FLOW")) {
			type = ViewPagerTransformer.TransformType.FLOW;
		} else if (anim.equalsIgnoreCase("DEPTH")) {
			type = ViewPagerTransformer.TransformType.DEPTH;
		} else if (anim.equalsIgnoreCase("ZOOM")) {
			type = ViewPagerTransformer.TransformType.ZOOM;
		} else if (anim.equalsIgnoreCase("SLIDE_OVER")) {
			type = ViewPagerTransformer.TransformType.SLIDE_OVER;
		}	else {
			anim = "X";
		}
		if (isIndicator) {
			indicator = rootView.findViewById(R.id.indicator);
		}
		mViewPager = rootView.findViewById(R.id.pager);
		if (!anim.equalsIgnoreCase("X")) {
			mViewPager.setPageTransformer(true, new ViewPagerTransformer(type));
		}
		// Reflection swaps the ViewPager's private mScroller for a FixedSpeedScroller using
		// R.integer.anim_speed; if the field is missing or inaccessible, the trace is printed and
		// the default scroller stays.
		try {
			Field mScroller;
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(getContext(), new DecelerateInterpolator() , getResources().getInteger(R.integer.anim_speed));
			mScroller.set(mViewPager, scroller);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		mViewPager
				.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						curPage = position;
						// Reports whether this change leaves the last page, then re-arms the flag
						// if the new position is the last one.
						if (maxPage) {
							maxPage = false;
							pListener.notifyPagerPageChanged(true);
						} else {
							pListener.notifyPagerPageChanged(false);
						}
						// products is non-null here because the adapter, and so any page
						// selection, is only set once a list exists.
						if (position == (products.size() - 1))
							maxPage = true;
					}

					@Override
					public void onPageScrolled(int position, float arg1,
							int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});
		return rootView;
	}

	public void clickViewPager() {
		if (products != null && products.size() > 0) {
			if (mViewPager.getCurrentItem() == (products.size() - 1)) {

				String sp = MyHelper.getPack();
				if (!sp.equalsIgnoreCase("X"))
				{
					try {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + sp)));
					} catch (Exception e) {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id="
										+ sp)));
					}
				} else {
					mViewPager.setCurrentItem(0, false);
				}	
			} else {
				mViewPager
						.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
			}
		}
	}

	@Override
	public void onResume() {
		isPause = false;
		// Only the first resume loads. A URL starting with "http" is checked for a connection
		// first; any other value goes straight to the task, which reads it through the context.
		if (products == null) {
			if (url.startsWith("http")) {
				sendRequest();
			} else {
				task = new RequestImgTask(activity);
				task.execute(new String[]{url});
			}
		} else {
			mViewPager.setAdapter(new SlidePagerAdapter(activity, products, this));
			if (isIndicator) {
				indicator.setViewPager(mViewPager);
			}
			mViewPager.setCurrentItem(curPage, false);
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		isPause = true;
		// Cancelling keeps onPostExecute from running, so products may still be null and the next
		// onResume starts the load again.
		if (task != null) {
			task.cancel(true);
		}
		super.onPause();
	}

	private void sendRequest() {
		if (CheckNetworkConnection.isConnectionAvailable(3000)) {
			task = new RequestImgTask(activity);
			task.execute(new String[]{url});
		} else {
			message = getResources().getString(R.string.no_internet_connection);
			showAlertDialog(message, true);
		}
	}

	/**
	 * Runs the load off the main thread and writes the fragment's products and message fields
	 * directly.
	 */
	private class RequestImgTask extends AsyncTask<String, Void, List<Product>>
	{
		/**
		 * The exception doInBackground caught, if any; onPostExecute then shows its dialog.
		 */
		Throwable error;
		private final WeakReference<Activity> activityWeakRef;
		private Context ctx;

		public RequestImgTask(Activity context)
		{
			this.activityWeakRef = new WeakReference<Activity>(context);
			this.ctx = context;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected List<Product> doInBackground(String... uri)
		{
			try {
				JSONObject jsonObject;
				// The same "http" prefix test as onResume picks a remote fetch or a context-based
				// local read.
				if (uri[0].startsWith("http")) {
					jsonObject = JSONParser.getJSONObject(uri[0], null);
				} else {
					jsonObject = JSONParser.getJSONObject(ctx, uri[0]);
				}
				if (jsonObject != null) {
					// Expects {"status": bool, "data": ...}: on success "data" is parsed into
					// products, otherwise "data" is kept as the message text. Any exception is
					// printed and kept in error, and the current products is returned.
					boolean status = jsonObject.getBoolean("status");
					if (status) {
						JSONObject jsonData = jsonObject.getJSONObject("data");
						if (jsonData != null) {
							products = JSONParser.getHome(jsonData);
						} else {
							message = jsonObject.getString("data");
						}
					} else {
						message = jsonObject.getString("data");
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				error = e;
			}

			// Returns the fragment's current products, which is the newly parsed list on success,
			// or the previous value (possibly null) on failure.
			return products;
		}

		@Override
		protected void onPostExecute(List<Product> result)
		{
			super.onPostExecute(result);
			// Skips all UI work once the activity is finishing.
			if (activityWeakRef == null || activityWeakRef.get().isFinishing()) return;

			// An IOException maps to the time_out text, and any other exception to error_occured;
			// both dialogs close the activity on OK. Without an error, the result is adopted and
			// bound only when it is non-empty.
			if (error != null && error instanceof IOException)
			{
				message = getResources().getString(R.string.time_out);
				showAlertDialog(message, true);
			}
			else if (error != null)
			{
				message = getResources().getString(R.string.error_occured);
				showAlertDialog(message, true);
			}
			else
			{
				products = result;
				if (result != null && products.size() != 0) {
					mViewPager.setAdapter(new SlidePagerAdapter(activity, products, SlideFragment.this));
					if (isIndicator) {
						indicator.setViewPager(mViewPager);
					}
				}
			}
		}
	}

	/**
	 * Non-cancelable dialog with a single OK button; with finish true, OK closes the activity, and
	 * on Lollipop and above it also removes the task.
	 */
	public void showAlertDialog(String message, final boolean finish)
	{
		alertDialog = new AlertDialog.Builder(activity).create();
		alertDialog.setMessage(message);
		alertDialog.setCancelable(false);
		// Setting OK Button
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						if (finish) {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
								activity.finishAndRemoveTask();
							} else {
								activity.finish();
							}
						}
					}
				});

		// Showing Alert Message
		alertDialog.show();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Returns 1 on the first page, 2 on a middle page, and 0 on the last page after rewinding to
	 * page 0 unless paused. For example, with 4 products, item 2 gives 2, and item 3 gives 0 and
	 * jumps to item 0. With a single product, item 0 gives 1 because the first test wins.
	 */
	public int reqBackPress() {
		int ret = 0;
		if (mViewPager.getCurrentItem() == 0) {
			ret = 1;
		} else if (mViewPager.getCurrentItem() > 0 && mViewPager.getCurrentItem() < (products.size() - 1)) {
			ret = 2;
		}else if (mViewPager.getCurrentItem() == (products.size() - 1)) {
			if (!isPause) mViewPager.setCurrentItem(0, false);		
		}
		return ret;
	}



}
