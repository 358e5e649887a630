/*
 * Full-screen splash that stores the screen's shorter and longer sides in MyHelper, sizes the
 * logo, and sets the ad flags either from a server request (R.bool.serv_set) or from fixed offline
 * defaults. A background thread waits a computed time while polling MyHelper for ad load or error,
 * then finishes the activity. MainActivity is launched from onDestroy, so navigation happens when
 * the activity finishes. In server mode the wait starts only in onReqComplete, and MainActivity
 * opens only after a successful request; a failure or no connection shows a dialog that closes the
 * app.
 */
package au.elmerix.ufpoknp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import au.elmerix.ufpoknp.helper.MyHelper;
import au.elmerix.ufpoknp.util.CheckNetworkConnection;

public class SplashActivity extends Activity implements MyHelper.RequestTaskListener{

    private static final String ADMOB_APP_ID = "ca";
    private boolean isServer;
    private boolean isSukses;
    /**
     * Target wait in the same units the thread adds per tick; the polling thread rewrites it to
     * end the wait early or cap it.
     */
    private int waiter = 0;
    /**
     * Counts how many times the wait was restarted while an ad was still pending.
     */
    private int tryCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int w = displaymetrics.widthPixels;
        int h = displaymetrics.heightPixels;

        // The shorter side is always stored as width, so a 1920x1080 landscape display gives
        // W=1080 and H=1920.
        if (w > h) {
            MyHelper.setScreenW(h);
            MyHelper.setScreenH(w);
        } else {
            MyHelper.setScreenW(w);
            MyHelper.setScreenH(h);
        }
        ImageView logo = findViewById(R.id.imageView2);
        // Square logo at half the shorter side, for example 540 for a width of 1080.
        logo.getLayoutParams().width = MyHelper.getScreenW()/2;
        logo.getLayoutParams().height = MyHelper.getScreenW()/2;
        isSukses = false;
        isServer = getResources().getBoolean(R.bool.serv_set);
        initSet();
        if (!isServer) {
            // Stap_in gives the shortest wait (1500), either Adm flag gives 4000, and otherwise
            // 2500.
            if (MyHelper.getStap_in()) {
                waiter = 1500;
            } else if (MyHelper.getAdm_int() || MyHelper.getAdm_in()) {
                waiter = 4000;
            } else {
                waiter = 2500;
            }
            tryCount = 0;
            Thread splashThread = new Thread() {
                @Override
                public void run() {
                    int waited = 0;
                    try {
                        // Ticks every 100. When Adm_in is set and the ad has loaded, waiter
                        // becomes waited-100, so the loop exits at the next test; an ad loaded at
                        // 700 sets waiter to 600. Reaching 4000 with no error restarts waited at
                        // 100 and bumps tryCount. After 4 restarts, or on an error, waiter drops
                        // to 2500 and the loop ends once waited reaches it.
                        while ((waited < waiter)) {
                            sleep(100);
                            waited += 100;
                            if (MyHelper.getAdm_in() && MyHelper.isLoaded()) {
                                 waiter = waited - 100;
                            }
                            if (!MyHelper.isError() && MyHelper.getAdm_in() && waited >= 4000) {
                                waited = 100;
                                tryCount += 1;
                            }
                            if (tryCount >= 4 || (MyHelper.isError() && MyHelper.getAdm_in())) {
                                waiter = 2500;
                            }
                        }
                    } catch (InterruptedException e) {
                        // do nothing
                    } finally {
                        // Runs even if the sleep is interrupted, so the splash always ends and
                        // onDestroy performs the navigation.
                        finish();
                    }
                }
            };
            splashThread.start();
        }
    }

    @Override
    public void onDestroy() {
        // In server mode MainActivity opens only after a successful request, so closing through
        // the error dialog leaves the app. The interstitial is shown only when Adm_in is set and
        // no error was recorded.
        if (isServer) {
            if (isSukses) {
                startActivity(new Intent(SplashActivity.this,MainActivity.class));
                if (!MyHelper.isError() && MyHelper.getAdm_in()) {
                    MyHelper.showAd2();
                }
            }
        } else {
            startActivity(new Intent(SplashActivity.this,MainActivity.class));
            if (!MyHelper.isError() && MyHelper.getAdm_in()) {
                MyHelper.showAd2();
            }   
        }
        super.onDestroy();
    }

    private void initSet() {
        if (isServer) {
            if (CheckNetworkConnection.isConnectionAvailable(3000)) {
                // The result arrives later through onReqComplete, since this activity is passed as
                // the listener.
                MyHelper.getSvr(this, getResources().getString(R.string.xurl));
            } else {
                showAlertDialog(getResources().getString(R.string.no_internet_connection),true);
            }
        } else {
            setOflen();
        }
    }

    /**
     * Offline defaults: pack "X", so the slide screen wraps instead of opening a store page. All
     * flags are switched off, StartappOn is derived from the Stap flags, and the random settings
     * are set to zero.
     */
    private void setOflen() {
        MyHelper.setPack("X");
        MyHelper.setStap_in(false);
        MyHelper.setStap_bnr(false);
        MyHelper.setStap_int(false);
        MyHelper.setStap_out(false);
        MyHelper.setStap_native(false);
        MyHelper.setStap_nativeExit(false);

        MyHelper.setStartappOn(false);
        if (MyHelper.getStap_in() || MyHelper.getStap_bnr() || MyHelper.getStap_int() || MyHelper.getStap_out() || MyHelper.getStap_native()) {
            MyHelper.setStartappOn(true);
        }
        MyHelper.setAdm_in(false);
        MyHelper.setAdm_bnr(false);
        MyHelper.setAdm_int(false);
        MyHelper.setAdm_out(false);
        
        MyHelper.setIntersRandom("0");
        MyHelper.setNativeRandom(0);
        MyHelper.setNativeRandomExit(0);

        // The interstitial is only prepared and loaded when an Adm flag is set, matching the check
        // in setOflen.
        if (MyHelper.getAdm_in() || MyHelper.getAdm_int()) {
            MyHelper.setInters(this, MyHelper.getAdmIntersId());
            MyHelper.load();
        }
    }


    /**
     * Same blocking one-button dialog as in the slide fragment, closing this activity when finish
     * is true.
     */
    public void showAlertDialog(String message, final boolean finish)
    {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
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
                                finishAndRemoveTask();
                            } else {
                                finish();
                            }
                        }
                    }
                });
        // Showing Alert Message
        alertDialog.show();
    }


    @Override
    public void onReqComplete(boolean sukses, String msg) {
        if (sukses) {
            isSukses = true;
            if (MyHelper.getAdm_in() || MyHelper.getAdm_int()) {
                MyHelper.setInters(this, MyHelper.getAdmIntersId());
                MyHelper.load();
            }
            if (MyHelper.getStap_in()) {
                waiter = 1500;
            } else if (MyHelper.getAdm_int() || MyHelper.getAdm_in()) {
                waiter = 4000;
            } else {
                waiter = 2500;
            }
            tryCount = 0;
            Thread splashThread = new Thread() {
                @Override
                public void run() {
                    int waited = 0;
                    try {
                        while ((waited < waiter)) {
                            sleep(100);
                            waited += 100;
                            if (MyHelper.getAdm_in() && MyHelper.isLoaded()) {
                                 waiter = waited - 100;
                            }
                            if (!MyHelper.isError() && MyHelper.getAdm_in() && waited >= 4000) {
                                waited = 100;
                                tryCount += 1;
                            }
                            if (tryCount >= 4 || (MyHelper.isError() && MyHelper.getAdm_in())) {
                                waiter = 2500;
                            }
                        }
                    } catch (InterruptedException e) {
                        // do nothing
                    } finally {
                        finish();
                    }
                }
            };
            splashThread.start();
        } else {
            isSukses = false;
            showAlertDialog(msg,true);
        }
    }
}
