/*
 * Builds a full-screen ad screen entirely in code and routes the user onward when it closes.
 * onCreate reads the screen size and loads a cached ad list from preferences plus two asset config
 * maps (promptConfig and umengConfig). It then lays out a main button, a header strip, a grid of
 * up to four image buttons shaped by ad_type, and a top-right close button, and starts the
 * background runnables when a network is up. onResume binds images and click listeners, using the
 * downloaded list once firstLoad is false and the asset config otherwise. exitAndLaunch, reached
 * from the back key and handed to helpers via this, either finishes or starts the activity named
 * in promptConfig.
 */
package com.pritenix.pluginSdk.fullAd_core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pritenix.pluginSdk.fullAd_core.manager.AdManager;
import com.pritenix.pluginSdk.utils.Logger;
import com.pritenix.pluginSdk.utils.SwitchUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FullAdActivity extends Activity {
    /**
     * The four grid buttons are created in onCreate but get their images and listeners only in
     * onResume, so they stay blank until the first resume.
     */
    ImageButton button1;

    ImageButton button2;

    ImageButton button3;

    ImageButton button4;

    /**
     * Parsed from promptConfig "ad_type". If parsing fails it keeps its default 0, which selects
     * the full two-by-two grid.
     */
    private int adType;

    private ImageButton mainButton;

    /**
     * Starts from the "firstLoad" preference, defaulting to true. It decides whether onResume uses
     * the asset buttons (true) or the downloaded adItems (false), and is cleared only in memory.
     */
    private boolean firstLoad;

    private int screenHeight;

    private int screenWidth;

    private LinearLayout rootLayout;

    /**
     * 启动模式
     */
    private int launchMode;

    /**
     * Guards AdHelper.animate so it runs at most once per activity instance, however many times
     * onResume is called.
     */
    private boolean animationStarted = false;

    AdManager adManager;

    SharedPreferences prefs;
    /**
     * Raw list of AdItem parsed from the cached "jsonData" string. It is null when parsing throws,
     * which makes onResume fall back to the asset buttons; when used, onResume reads indices 0 to
     * 3.
     */
    List adItems;
    /**
     * Map loaded from ltconfig/ltpromt.txt. This class reads ad_type, drawable, package and
     * openNotify from it, plus AdItem values under button1 to button4.
     */
    private Map promptConfig;
    AssetLoader assetLoader;
    /**
     * Map loaded from ltconfig/umeng.txt giving umeng_appid and the event names open_game,
     * enter_game and exit_game. It is replaced by an empty map on failure, so later gets return
     * null instead of throwing.
     */
    public Map umengConfig;
    ImageLoader imageLoader = new ImageLoader();
    /**
     * Set only by the back key; while true, exitAndLaunch records neither the exit_game nor the
     * enter_game event.
     */
    private boolean exitRequested = false;
    boolean imagesLoaded = false;
    Handler secondaryHandler;
    private Runnable adListTask = new AdListRunnable(this);
    /**
     * When non-null, exitAndLaunch starts a ReportTask thread before finishing, but only in the
     * launchMode > 0 branch.
     */
    HashMap reportData = null;
    private Runnable imageTask = new ImageRunnable(this);
    public static AdInstance adInstance = null;
    /**
     * Created with the activity, so delayedTask posted to it runs on the UI thread.
     */
    private Handler handler = new Handler();

    private Runnable delayedTask = new DelayedRunnable(this);

    /**
     * Nothing in this class assigns launchMode, so it keeps its default 0 here and the else branch
     * runs. That branch starts promptConfig "package" as a class inside this app's own package,
     * using ACTION_SEND. If startActivity throws, finish is skipped and the ad screen stays open.
     */
    final void exitAndLaunch() {
        if (launchMode > 0) {
            if (reportData != null) {
                Thread thread = new ReportTask(this);
                thread.start();
            }
            if (!exitRequested) {
                Statistics.getInstance(this).event( (String) umengConfig.get("exit_game"));
            }
            finish();
        } else {
            try {
                if (!exitRequested) {
                    Statistics.getInstance(this).event( (String) umengConfig.get("enter_game"));
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setClassName(this, String.valueOf(promptConfig.get("package")));
                startActivity(intent);
                finish();
            } catch (Exception e) {
                if(Logger.enabled) e.printStackTrace();
            }
        }
    }

    /**
     * Reports true only when an active network exists and says it is available. A missing network,
     * or any exception from the system service, yields false.
     */
    private boolean isNetworkAvailable() {
        boolean available = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netinfo = cm.getActiveNetworkInfo();

            if (netinfo != null && netinfo.isAvailable()) {

                available = true;
            } else {
                available = false;
            }
        } catch (Exception e) {
            if(Logger.enabled) e.printStackTrace();
        }
        return available;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);



        SwitchUtils.init(this,"someSwitch");
        // Copies the global switch first; the umeng config block below may then turn it off, but
        // never back on.
        AppSettings.umengEnabled = com.pritenix.pluginSdk.utils.Constants.umengEnabled;

        Logger.debug("-------fullAD_VERSION:2 -------");
         try {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metric = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metric);

            screenWidth = metric.widthPixels;
            screenHeight = metric.heightPixels;
            Log.d("FullAdActivity", "h:" + screenHeight);
            Log.d("FullAdActivity", "w:" + screenWidth);
            assetLoader = new AssetLoader(this);
            prefs = getSharedPreferences("prefer", Activity.MODE_PRIVATE);
            adManager = AdManager.getInstance();

            firstLoad = prefs.getBoolean("firstLoad", true);

            try {
                // An empty default means nothing is cached. A parse failure is caught, leaving
                // adItems null rather than aborting onCreate.
                String jsonData = prefs.getString("jsonData", "");

                adItems = assetLoader.loadAdList(jsonData);
            } catch (Exception e) {
                if(Logger.enabled) e.printStackTrace();
            }



            try {
                // The field starts null, so the asset is read on every fresh instance. A failed
                // load leaves it null, the parse below then throws, and adType stays 0.
                if (promptConfig == null) {
                    promptConfig = assetLoader.loadPrompt("ltconfig/ltpromt.txt");
                }

                adType = Integer.parseInt( (String)promptConfig.get("ad_type") );
             } catch (Exception e) {
                if(Logger.enabled) e.printStackTrace();
            }

            try {
                if (umengConfig == null) {
                    umengConfig = assetLoader.loadUmeng("ltconfig/umeng.txt");
                }

                // An app id already set elsewhere wins. The config value is used only when the
                // global id is empty, and an id still empty afterwards disables statistics.
                if ("".equals(AppSettings.umengAppId) && umengConfig.containsKey("umeng_appid")) {
                    AppSettings.umengAppId = (String) umengConfig.get("umeng_appid");
                }

                if ("".equals(AppSettings.umengAppId)) {
                    AppSettings.umengEnabled = false;
                }
            } catch (Exception e) {
                if(Logger.enabled) e.printStackTrace();
                AppSettings.umengEnabled = false;
                // Guarantees a non-null map for the later umengConfig.get calls in onCreate and
                // exitAndLaunch.
                if (umengConfig == null) umengConfig = new HashMap();
            }
            // 定义存储卡图片文件夹，不检测文件存在
            // Uses /download/Pic/ on mounted external storage, otherwise the app's private
            // files/Pic/ directory; the directory is not checked or created here.
            AppSettings.picDir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    ? Environment.getExternalStorageDirectory().getPath() + "/download/Pic/" + AppSettings.picSubDir
                    : Environment.getDataDirectory() + "/data/" + getApplicationContext().getPackageName()
                            + "/files/Pic/" + AppSettings.picSubDir;

            // One params variable is reused; each new instance replaces the last, and views keep
            // the object they were given.
            LinearLayout.LayoutParams params = null;
            rootLayout = new LinearLayout(this);
            rootLayout.setOrientation(LinearLayout.VERTICAL);

            //set root layout backgound
            Drawable drawable = assetLoader.loadDrawable("ltconfig/background_texture.png");
            ((BitmapDrawable) drawable).setTileModeXY(Shader.TileMode.REPEAT,
                    Shader.TileMode.REPEAT);
            ((BitmapDrawable) drawable).setDither(true);
            // The texture tiles in both directions, so any screen size is covered without
            // stretching.
            rootLayout.setBackgroundDrawable(drawable);

            // header
            params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, screenHeight * 8 / 240);

            // The header height set just above is screenHeight * 8 / 240, a thirtieth of the
            // screen; for 1920 px that is 61440 / 240 = 64 px, rounded down by integer division.
            LinearLayout headerLayout = new LinearLayout(this);
            headerLayout.setLayoutParams(params);

            headerLayout.setGravity(Gravity.CENTER);

            // header background
            drawable = assetLoader.loadDrawable("ltconfig/star.png");
            ((BitmapDrawable) drawable).setTileModeX(Shader.TileMode.REPEAT);
            ((BitmapDrawable) drawable).setDither(true);
            // The star strip tiles only horizontally across the header's width.
            params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT);

            ImageView headerImageView = new ImageView(this);
            headerImageView.setLayoutParams(params);
            headerImageView.setBackgroundDrawable(drawable);

            headerLayout.addView(headerImageView);

            // center layout
            params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT);
            // The center area and the button area both get this weight-1 fill params object (see
            // buttonRootLayout), so they split the height left over after the fixed header.
            params.weight = 1;
            LinearLayout centerLayout = new LinearLayout(this);
            centerLayout.setLayoutParams(params);

            // center layout - buttons
            LinearLayout buttonRootLayout = new LinearLayout(this);
            buttonRootLayout.setOrientation(LinearLayout.VERTICAL);
            buttonRootLayout.setLayoutParams(params);

            // center layout - button rows
            params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT);
            // Both rows share weight 1, so two rows each take half the button area; when only the
            // first row is added, it fills the area.
            params.weight = 1;
            LinearLayout buttonLayout1 = new LinearLayout(this);
            buttonLayout1.setOrientation(LinearLayout.HORIZONTAL);
            buttonLayout1.setLayoutParams(params);

            LinearLayout buttonLayout2 = new LinearLayout(this);
            buttonLayout2.setOrientation(LinearLayout.HORIZONTAL);
            buttonLayout2.setLayoutParams(params);

            // center layout - button holders
            params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT);
            // Holders weighted 1 split a row's width equally between however many buttons the row
            // receives.
            params.weight = 1;
            LinearLayout buttonHolder1 = new LinearLayout(this);
            buttonHolder1.setLayoutParams(params);
            LinearLayout buttonHolder2 = new LinearLayout(this);
            buttonHolder2.setLayoutParams(params);
            LinearLayout buttonHolder3 = new LinearLayout(this);
            buttonHolder3.setLayoutParams(params);
            LinearLayout buttonHolder4 = new LinearLayout(this);
            buttonHolder4.setLayoutParams(params);

            // main button

            mainButton = new ImageButton(this);

            mainButton.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            // String.valueOf turns a missing "drawable" key into the text "null" rather than
            // throwing here.
            mainButton.setBackgroundDrawable(assetLoader.loadDrawable(String.valueOf(promptConfig.get("drawable"))));

            // 4 buttons
           params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            // The one-pixel margins leave thin gaps between neighbouring grid buttons.
            params.setMargins(1, 1, 1, 1); // l, t, r, b
            button1 = new ImageButton(this);
            button1.setLayoutParams(params);
            button2 = new ImageButton(this);
            button2.setLayoutParams(params);
            button3 = new ImageButton(this);
            button3.setLayoutParams(params);
            button4 = new ImageButton(this);
            button4.setLayoutParams(params);


            // button1 is always placed in the first row's first holder; the switch below adds only
            // the remaining buttons and the second row.
            centerLayout.addView(mainButton);
            buttonHolder1.addView(button1);
            buttonLayout1.addView(buttonHolder1);
            buttonRootLayout.addView(buttonLayout1);
            //不同的广告形式
            switch (adType) {
                // two buttons in each row
                case 0:
                    buttonHolder2.addView(button2);
                    buttonHolder3.addView(button3);
                    buttonHolder4.addView(button4);
                    buttonLayout1.addView(buttonHolder2);
                    buttonLayout2.addView(buttonHolder3);
                    buttonLayout2.addView(buttonHolder4);
                    buttonRootLayout.addView(buttonLayout2);
                    break;
                // two buttons in the top row only
               case 3:
                    buttonHolder2.addView(button2);
                    buttonLayout1.addView(buttonHolder2);
                    break;
                // one button in each row
                case 2:
                    // For this layout button2 goes into holder 3 of the second row, giving one
                    // button per row.
                    buttonHolder3.addView(button2);
                    buttonLayout2.addView(buttonHolder3);
                    buttonRootLayout.addView(buttonLayout2);
                    break;
                // two buttons on top, one below
                case 5:
                    buttonHolder2.addView(button2);
                    buttonHolder3.addView(button3);
                    buttonLayout1.addView(buttonHolder2);
                    buttonLayout2.addView(buttonHolder3);
                    buttonRootLayout.addView(buttonLayout2);
                    break;
                // one button on top, two below
                case 4:
                    // button4 is not attached in this layout, though onResume still gives it an
                    // image and listener.
                    buttonHolder3.addView(button2);
                    buttonHolder4.addView(button3);
                    buttonLayout2.addView(buttonHolder3);
                    buttonLayout2.addView(buttonHolder4);
                    buttonRootLayout.addView(buttonLayout2);
                    break;
                // Any other value, such as 1 or anything above 5, shows button1 alone in a single
                // row, and buttonLayout2 is never added.
                default:
                    break;
            }

            // Children stack in add order: the main button on top, then the header strip, then the
            // button grid.
            rootLayout.addView(centerLayout);
            rootLayout.addView(headerLayout);
            rootLayout.addView(buttonRootLayout);

            // A RelativeLayout wraps the vertical stack so the close button can overlay its
            // top-right corner.
            RelativeLayout mainLayout = new RelativeLayout(this);
            mainLayout.addView(rootLayout, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

            //set exit button
            ImageButton exitButton = new ImageButton(this);
            exitButton.setBackgroundDrawable(this.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel));
            RelativeLayout.LayoutParams exitButtonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            exitButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            exitButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            exitButton.setOnClickListener(new CloseClickListener(this));

            mainLayout.addView(exitButton,exitButtonParams);

            setContentView(mainLayout);

            // AdHelper is initialised before the statistics events and before onResume calls its
            // resume and animate methods.
            AdHelper.init();

            if (launchMode == 0) {
                // The app-level event is sent only in launch mode 0, which is the only mode this
                // class reaches.
                Statistics.getInstance(this).eventForApp(AppSettings.umengAppId, "版本2：动态");
            }

            // open_game is looked up in umengConfig, which is at worst empty here, so a missing
            // key passes null.
            Statistics.getInstance(this).event((String) umengConfig.get("open_game") );

            //表示网络是否可用
            if (isNetworkAvailable()) {
                // The delayed task runs after 3000 ms and is removed in onDestroy. The image and
                // ad list threads start only when a network is available.
                handler.postDelayed(delayedTask, 3000l);
                (new Thread(imageTask)).start();
                (new Thread(adListTask)).start();
            }

            // A missing openNotify key throws here. The outer catch then skips only the prompt,
            // because setContentView has already run.
            if( promptConfig.get("openNotify").toString().equalsIgnoreCase("true") ){
                SharedPreferences noticePref = getSharedPreferences("ltad_notice_receiver", Context.MODE_PRIVATE);
                String acceptNotice = noticePref.getString("accept_notification", "");
                // The dialog appears only while no choice is stored; its listeners receive the
                // preferences, presumably to record the answer.
                if("".equals(acceptNotice)){
                    String appName = (String) getPackageManager().getApplicationLabel(getApplicationInfo());
                    new AlertDialog.Builder(this)
                            .setIcon(android.R.drawable.btn_star_big_on)
                            .setTitle("\"" + appName + "\" Would Like to Send You Push Notifications" )
                            .setMessage("Notifications may include alerts, sounds and icon badges." +
                                    " These can be configured in Settings.")
                            .setNegativeButton("Don't Allow",new NegativeClickListener(noticePref, this))
                            .setPositiveButton("OK",new PositiveClickListener(noticePref, this)).create().show();
                }
                // acceptNotice was read before the dialog, so on the launch that shows the dialog
                // no boot time is recorded.
                if( "true".equals(acceptNotice) ){
                    noticePref.edit().putLong("last_boot_time", System.currentTimeMillis()).commit();
                    Logger.info("更新fullAd启动时间");
                }
            }
        } catch (Exception e) {
            // Any earlier failure aborts the remaining setup; before setContentView, the activity
            // is left with no content.
            if(Logger.enabled) e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the pending delayedTask keeps it from running after destroy; the image and ad
        // list threads are not stopped here.
        handler.removeCallbacks(delayedTask);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // exitAndLaunch runs first, and the key event is still passed to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitRequested = true;
            exitAndLaunch();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdHelper.pause();
    }

    @Override
    protected void onResume() {
        Log.d("FullAdActivity","DownLoad images: " + imagesLoaded);
        super.onResume();
       try {
            // Statistics calls sit in their own try, so a failure there does not stop the button
            // binding below.
            AdHelper.resume(this);
            if(AppSettings.umengEnabled) {
                Statistics.getInstance(this);
                Statistics.onResume(this);
                Log.i("UMeng", "onResume()");
            }
        } catch (Exception e) {
           if(Logger.enabled) e.printStackTrace();
        }
       try {
            // The listener is rebuilt on every resume, replacing the one set before.
            mainButton.setOnClickListener(new MainClickListener(this));
            // The downloaded path reads indices 0 to 3. If the list is shorter, the exception ends
            // the binding at the catch below, leaving later buttons unbound, firstLoad unchanged
            // and no animation.
            if (!firstLoad && adItems!=null) {
                imageLoader.load(((AdItem) adItems.get(0)).getImageUrl(),button1);
                button1.setOnClickListener(new ButtonClickListener(this, button1, (AdItem) adItems.get(0), ""));
            } else {
                // The asset path expects loadPrompt to have stored an AdItem, not a string, under
                // each buttonN key; its image is loaded synchronously from assets.
                AdItem adItem = (AdItem) promptConfig.get("button1");
                button1.setBackgroundDrawable(assetLoader.loadDrawable(adItem.getImageUrl()));
                button1.setOnClickListener(new ButtonClickListener(this, button1, adItem, ""));
            }

            if (!firstLoad&&adItems!=null) {
                imageLoader.load(((AdItem) adItems.get(1)).getImageUrl(), button2);
               button2.setOnClickListener(new ButtonClickListener(this, button2, (AdItem) adItems.get(1), ""));
            } else {
                AdItem adItem = (AdItem) promptConfig.get("button2");
                button2.setBackgroundDrawable(assetLoader.loadDrawable(adItem.getImageUrl()));
                button2.setOnClickListener(new ButtonClickListener(this, button2, adItem, ""));
            }

            if (!firstLoad&&adItems!=null) {
                imageLoader.load(((AdItem) adItems.get(2)).getImageUrl(), button3);
                button3.setOnClickListener(new ButtonClickListener(this, button3, (AdItem) adItems.get(2), ""));
            } else {
                AdItem adItem = (AdItem) promptConfig.get("button3");
                button3.setBackgroundDrawable(assetLoader.loadDrawable(adItem.getImageUrl()));
                button3.setOnClickListener(new ButtonClickListener(this, button3, adItem, ""));
            }

            if (!firstLoad&&adItems!=null) {
                imageLoader.load(((AdItem) adItems.get(3)).getImageUrl(), button4);
              button4.setOnClickListener(new ButtonClickListener(this, button4, (AdItem) adItems.get(3), ""));
            } else {
                AdItem adItem = (AdItem) promptConfig.get("button4");
                button4.setBackgroundDrawable(assetLoader.loadDrawable(adItem.getImageUrl()));
                button4.setOnClickListener(new ButtonClickListener(this, button4, adItem, ""));
            }

            // Cleared only in memory, so later resumes of this instance use adItems once it is
            // non-null. The preference is not updated here.
            firstLoad = false;
           if (!animationStarted) {
                animationStarted = true;
               // The animation runs only on API 11 (HONEYCOMB) and up. The flag is set either way,
               // so older devices never retry it.
               if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.HONEYCOMB) {
                    AdHelper.animate(button1, button2, button3, button4);
                }
            }
        } catch (Exception e) {
            // Unlike the other catches, this trace prints whether or not Logger.enabled is set.
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the onResume statistics call and uses the same umengEnabled switch, so pause
        // and resume reporting stay balanced.
        if(AppSettings.umengEnabled){
            Statistics.getInstance(this);
            Statistics.onStop(this);
            Log.i("UMeng", "onStop()");
        }
    }
}
