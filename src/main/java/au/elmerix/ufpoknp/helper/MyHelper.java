/*
 * Holds the app's ad settings in static fields, which are filled from a remote JSON settings
 * document and read back through static getters. getSvr casts the calling Activity to
 * RequestTaskListener and starts RequestTask, which fetches the JSON in the background. On the
 * main thread the task walks the "item" array of name/value pairs, writes each recognised name
 * into its field and reports success or an error message to the listener. Separately, setInters
 * builds one shared AdMob interstitial whose callbacks set the loaded and error flags. setInters
 * must run before load, loaded or showAd2, which all use that instance.
 */
package au.elmerix.ufpoknp.helper;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.TypedValue;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyHelper {

	/**
	 * getSvr appends its data argument directly to this string, adding no separator.
	 */
	static private final String domen = "https://config.example/settings.json";
    static private final String mAgent = null;

    /**
     * This is a single static slot. Each getSvr call overwrites it, and onPostExecute reads it at
     * completion, so a task started earlier reports to whichever Activity called getSvr last.
     */
    static private RequestTaskListener mListener;

	static private int screenW;
	static private int screenH;
	static private String mPack;

	/**
	 * onPostExecute derives this from stap_in, stap_bnr, stap_int, stap_out and stap_native;
	 * stap_native_exit is not counted.
	 */
	static private boolean startappOn;
	static private boolean stap_in;
	static private boolean stap_bnr;
	static private boolean stap_int;
	static private boolean stap_out;
	static private boolean stap_native;
	static private boolean stap_native_exit;
	
	static private boolean adm_in;
	static private boolean adm_bnr;
	static private boolean adm_int;
	static private boolean adm_out;
	
	static private int nativeRan;
	static private int nativeRanExit;
    /**
     * When both bounds are 0, interstitials are disabled and getIntersRandom returns 0.
     */
    static private int interMin;
    static private int interMax;
	
    /**
     * These IDs stay empty until the settings task reads items with the matching names.
     */
    static private String idAdmInters = "";
	static private String idAdmBanner = "";
    static private String idAdmNative = "";
    static private String idStapp = "";

    static private InterstitialAd inters;
    /**
     * The ad callbacks set these flags, and load clears both before each new request.
     */
    static private boolean adm_loaded;
	static private boolean adm_error;

	/**
	 * Converts dp to pixels using the device density; at density 2.0, an input of 16 gives 32. The
	 * int cast drops any fraction.
	 */
	public static int dp_Px(Context ctx, int input) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, input, ctx.getResources().getDisplayMetrics());
	}
	
	/**
	 * Both ends are inclusive. For min 3 and max 7 the bound is 5, so nextInt gives 0..4 and
	 * adding 3 gives 3..7. Requires max >= min, since a bound of zero or less makes nextInt throw.
	 * Each call creates a new Random.
	 */
	public static int randomNum(int min, int max) {
		Random r = new Random();
		return r.nextInt((max - min) + 1) + min;
	}

	public static void setScreenW(int input) {
		screenW = input;
	}

    public static int getScreenW() {
		return screenW;
	}

	public static void setScreenH(int input) {
		screenH = input;
	}
	
	public static int getScreenH() {
		return screenH;
	}

	public static void setPack(String input) {
		mPack = input;
	}

	public static String getPack() {
		return mPack;
	}

	public static boolean getStartappOn() {
		return startappOn;
	}

	public static void setStartappOn(boolean input) {
		startappOn = input;
	}

	public static boolean getStap_in() {
		return stap_in;
	}
	
	public static void setStap_in(boolean input) {
		stap_in = input;
	}
	
	public static boolean getStap_bnr() {
		return stap_bnr;
	}
	
	public static void setStap_bnr(boolean input) {
		stap_bnr = input;
	}
	
	public static boolean getStap_int() {
		return stap_int;
	}
	
	public static void setStap_int(boolean input) {
		stap_int = input;
	}
	
	public static boolean getStap_out() {
		return stap_out;
	}
	
	public static void setStap_out(boolean input) {
		stap_out = input;
	}
	
	public static boolean getStap_native() {
		return stap_native;
	}
	
	public static void setStap_native(boolean input) {
		stap_native = input;
	}

	public static boolean getStap_nativeExit() {
		return stap_native_exit;
	}

	public static void setStap_nativeExit(boolean input) {
		stap_native_exit = input;
	}
	
	public static boolean getAdm_in() {
		return adm_in;
	}
	
	public static void setAdm_in(boolean input) {
		adm_in = input;
	}
	
	public static boolean getAdm_bnr() {
		return adm_bnr;
	}
	
	public static void setAdm_bnr(boolean input) {
		adm_bnr = input;
	}
	
	public static boolean getAdm_int() {
		return adm_int;
	}
	
	public static void setAdm_int(boolean input) {
		adm_int = input;
	}
	
	public static boolean getAdm_out() {
		return adm_out;
	}
	
	public static void setAdm_out(boolean input) {
		adm_out = input;
	}

	/**
	 * Accepts "0" to disable, or "min-max", e.g. "3-7" sets interMin 3 and interMax 7. Any other
	 * form throws: a missing dash throws ArrayIndexOutOfBoundsException, and non-digits throw
	 * NumberFormatException; the settings task reports either as an error.
	 */
	public static void setIntersRandom(String input) {
		if (input.equals("0")) {
			interMin = 0;
			interMax = 0;
		} else {
			String[] items = input.split("-");
			interMin = Integer.parseInt(items[0]);
            interMax = Integer.parseInt(items[1]);
		}
	}

	/**
	 * If only one bound is 0, as with "0-5", the value is still drawn from 0..5.
	 */
	public static int getIntersRandom() {
		if (interMin==0 && interMax==0) {
			return 0;
		} else {
			return randomNum(interMin, interMax);
		}
	}
	
	public static void setNativeRandom(int input) {
		nativeRan = input;
	}
	
	public static int getNativeRandom() {
		return nativeRan;
	}

	public static void setNativeRandomExit(int input) {
		nativeRanExit = input;
	}

	public static int getNativeRandomExit() {
		return nativeRanExit;
	}
	
	public static String getAdmIntersId() {
		return idAdmInters;
	}

	public static String getAdmBannerId() {
		return idAdmBanner;
	}
	
	public static String getAdmNativeId() {
		return idAdmNative;
	}
	
	public static String getStapId() {
		return idStapp;
	}

    //Set Inter Ads
	public static void setInters(Context mCtx, String itsAdmob) {
		inters = new InterstitialAd(mCtx);
		inters.setAdUnitId(itsAdmob);

		try {
			inters.setAdListener(new AdListener() {
				
				@Override
				public void onAdOpened() {
					super.onAdOpened();
				}
				
				@Override
				public void onAdLeftApplication() {
					super.onAdLeftApplication();
				}
				
				@Override
				public void onAdClosed() {
					super.onAdClosed();
                    load();
				}
				
				@Override
				public void onAdFailedToLoad(int errorCode) {
					// A failure leaves adm_loaded untouched; load is the only place that clears
					// it.
					adm_error = true;
					super.onAdFailedToLoad(errorCode);
				}
				
				@Override
				public void onAdLoaded() {
					adm_loaded = true;
				}
			});
		} catch (Exception e) {

		}
	}

    public static void load() {
		// If an ad is already loaded, no request is made and both flags keep their current values.
		if (inters.isLoaded() == false) {

			adm_loaded = false;
			adm_error = false;

			AdRequest intReq = new AdRequest.Builder().build();
			inters.loadAd(intReq);
		}
	}

	/**
	 * Asks the SDK directly. By contrast, isLoaded returns the callback flag, which stays true
	 * until the next load call clears it.
	 */
	public static boolean loaded() {
		return inters.isLoaded();
	}

    public static boolean isLoaded() {
        return adm_loaded;
    }

    public static boolean isError() {
        return adm_error;
    }

    public static void showAd2() {
		// Shows the ad only when adm_in or adm_int is enabled and the SDK has an ad ready;
		// otherwise the call does nothing.
		if (getAdm_in() || getAdm_int()) {
            if (inters.isLoaded()) {
				inters.show();
			}
		}
	}

	/**
	 * After this call, setInters must run again before load, loaded or showAd2 are used.
	 */
	public static void setAdsNull() {
		if (inters != null) {
			inters = null;
		}
	}

    public static void getSvr(final Activity mAct, String data) {

        // The Activity must implement RequestTaskListener, or this cast throws before the task
        // starts.
        mListener = (RequestTaskListener) mAct;

        RequestTask mPostJSONReqTask = new RequestTask(mAct);
        mPostJSONReqTask.execute(domen+data);
    }

    private static class RequestTask extends AsyncTask<String, Void, JSONObject> {
        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs after the
         * background step finishes.
         */
        Throwable error;

        public RequestTask(Activity mActivity) {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... uri) {

            JSONObject res=null;

            try {

                // If the parser returns null, res stays null and no error is stored, so
                // onPostExecute takes its NULL branch.
                JSONObject jObject = JSONParser.getJSONObject(uri[0], mAgent);

                if (jObject!=null) {
                    // getJSONObject throws when "data" is missing or is not an object. The catch
                    // below then keeps the exception in error for onPostExecute.
                    res = jObject.getJSONObject("data");
                    if (res == null) {
                        String data = jObject.getString("data");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure is stored here, including an IOException from the fetch, which
                // onPostExecute turns into the time-out message.
                error = e;
            }

            return res;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);

            // The error is checked before the result, so any stored exception decides the outcome
            // even if res had been set.
            if (error != null && error instanceof IOException) {
                Log.e("Result", "TIMEOUT");
                mListener.onReqComplete(false, "Time out. Please check your internet connection");
            } else if (error != null){
                Log.e("Result", "ERROR");
                mListener.onReqComplete(false, "Error Occurred");
            } else if (result != null){
                Log.e("Result", "OK");
            	try {
                    // If "item" is missing or is not an array, getJSONArray throws JSONException,
                    // which the catch below handles.
                    JSONArray itemDb = result.getJSONArray("item");
                    if (itemDb != null) {
                        for (int i = 0; i < itemDb.length(); i++) {

                            JSONObject dt = itemDb.getJSONObject(i);

                            // Names are matched case-insensitively, and unknown names are skipped.
                            // Items are handled in array order, so a repeated name ends with its
                            // last value.
                            if (dt.getString("name").equalsIgnoreCase("adm_bnr_id")) {
                                idAdmBanner = dt.getString("value");
                            } else if (dt.getString("name").equalsIgnoreCase("adm_int_id")) {
                                idAdmInters = dt.getString("value");
                            } else if (dt.getString("name").equalsIgnoreCase("adm_native_id")) {
                                idAdmNative = dt.getString("value");
                            } else if (dt.getString("name").equalsIgnoreCase("stapp_id")) {
                                idStapp = dt.getString("value");
                            } else if (dt.getString("name").equalsIgnoreCase("adm_in")) {
                                // A value that is not a boolean throws JSONException, which ends
                                // the loop. Fields set by earlier items keep their new values.
                                setAdm_in(dt.getBoolean("value"));
                            } else if (dt.getString("name").equalsIgnoreCase("adm_bnr")) {
                                setAdm_bnr(dt.getBoolean("value"));
                            } else if (dt.getString("name").equalsIgnoreCase("adm_int")) {
                                setAdm_int(dt.getBoolean("value"));
                            } else if (dt.getString("name").equalsIgnoreCase("adm_out")) {
                                setAdm_out(dt.getBoolean("value"));
                            }

                            else if (dt.getString("name").equalsIgnoreCase("admob_native")) {
                                setNativeRandom(dt.getInt("value"));
                            }

                            else if (dt.getString("name").equalsIgnoreCase("admob_native_exit")) {
                                setNativeRandomExit(dt.getInt("value"));
                            }

                            else if (dt.getString("name").equalsIgnoreCase("random_inters")) {
                                // A malformed range throws NumberFormatException or
                                // ArrayIndexOutOfBoundsException, which the catch below also
                                // handles.
                                setIntersRandom(dt.getString("value"));
                            }

                            // A separate chain starts here, so every item is also tested against
                            // these names; no name appears in both chains.
                            if (dt.getString("name").equalsIgnoreCase("stapp_in")) {
                                setStap_in(dt.getBoolean("value"));
                            } else if (dt.getString("name").equalsIgnoreCase("stapp_bnr")) {
                                setStap_bnr(dt.getBoolean("value"));
                            } else if (dt.getString("name").equalsIgnoreCase("stapp_int")) {
                                setStap_int(dt.getBoolean("value"));
                            } else if (dt.getString("name").equalsIgnoreCase("stapp_out")) {
                                setStap_out(dt.getBoolean("value"));
                            } else if (dt.getString("name").equalsIgnoreCase("stapp_native")) {
                                setStap_native(dt.getBoolean("value"));
                            } else if (dt.getString("name").equalsIgnoreCase("stapp_native_exit")) {
                                setStap_nativeExit(dt.getBoolean("value"));
                            } else if (dt.getString("name").equalsIgnoreCase("pack")) {
                                setPack(dt.getString("value"));
                            }

                            // This is recomputed after every item from the current static flags,
                            // so flags left over from an earlier run also count. With an empty
                            // item array it is not recomputed at all.
                            setStartappOn(false);
                            if (getStap_in() || getStap_bnr() || getStap_int() || getStap_out() || getStap_native()) {
                                setStartappOn(true);
                            }
                        }
                    }

                    // Success is reported even when the item array is empty.
                    mListener.onReqComplete(true, null);

                } catch (JSONException | NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    Log.e("Result", "JSON ERROR");
                    mListener.onReqComplete(false, "Error Occurred");
                }
            } else {
                // Reached when the background step stored no error but produced no object, for
                // example when the parser returned null.
                Log.e("Result", "NULL");
                mListener.onReqComplete(false, "Error Occurred");
            }
        }
    }

    public interface RequestTaskListener {
        /**
         * On success the message is null; on failure it holds a user-facing message.
         */
        void onReqComplete(boolean success, String message);
    }
}
