/*
 * Shows an ad overlay inside a BannerView. The constructor stores device, screen and network facts
 * in static fields and builds helpers. initAds then parses the server response, configures the
 * AdDownloader in adData and creates the overlay, close button and content views. After loading,
 * onLoadResult posts message 0 so mainHandler calls showAd. Touches come back as message 4 to
 * onAdClicked, which opens the page or starts a download and, via CloseDelayThread, hides adView
 * two seconds later. The host hears results on callbackHandler as codes 1 (failure), 2 (shown) and
 * 4 (close pressed).
 */
package cn.tordenix.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

public class AdController {
	 /**
	  * Starting view ids that the constructor copies into imageId and customId for the image and
	  * custom content views.
	  */
	 private static int defaultImageId=0x60000;
	 private static int defaultCustomId=0x70000;
	private static int timeoutMillis = 10000;
	static Logger logger = new Logger(AdController.class.getSimpleName());
     /**
      * These device and app facts are static, so every controller shares them and each
      * construction overwrites what the previous one stored.
      */
     public static String appKey;	
     public static String channelId;	
     public static String apiVersion;	
     public static String osVersion;	
     public static String screenSize;	
     public static String packageName;	
     public static String deviceModel;	
     public static String deviceId;	
     /**
      * networkType and carrierType stay 0 until detectNetwork runs; matchesNetworkType compares
      * record fields against networkType, so detection has to happen before a response is parsed.
      */
     public static int networkType = 0;
     public static int carrierType = 0;
	
    ImageButton closeButton;
    /**
     * The close button's layout rules refer to overlayId, so the overlay (id 7) and the button (id
     * 6) must be children of the same container.
     */
    private final int closeButtonId = 6;
    private ShowCloseButtonTask showCloseButtonTask;
    private Handler showCloseHandler;
    private CloseAdTask closeAdTask;
    private Handler closeHandler;
    private final int overlayId = 7;
    public AdOverlayView overlayView;// 图片、定制广告内容overlay
    public AdOverlayView adView;// web广告内容
    /**
     * These three flags are set by parseConfig from config fields 4 to 6. Until then, no load
     * statistics are sent, and clicks and closes are reported only by the appId rules in
     * onAdClicked and onAdClosed.
     */
    private boolean clickReportEnabled=false;//点击是否做ping
    private boolean closeReportEnabled = false;//关闭是否做ping
    private boolean statsEnabled = false;//是否做统计
	/**
	 * True from the first handled click until hideAd runs; while it is true, onAdClicked ignores
	 * further clicks.
	 */
	private boolean finished = false;
	private BannerView container;
	private ProgressBar progressBar;
	
	private Activity activity;
	
	 /**
	  * Pixel size after parseConfig converts the config's dp values; the 300 by 250 defaults
	  * remain only while no config line with at least ten fields has been parsed.
	  */
	 public int adWidth = 300;
     public int adHeight = 250;
	 private int customId = 0;
	 private int imageId = 0;
	 
	 /**
	  * Set by showAd once a content view is shown and cleared by stopRefresh; the touch listeners
	  * report clicks only while it is true.
	  */
	 boolean adShowing = false;
	 
     /**
      * Last message code seen by ResultHandler.
      */
     public int lastMessage = 0; 
     /**
      * Set each time the close-button timer is scheduled; onAdClicked measures the click time in
      * seconds from this value.
      */
     public long  startTime=0;//广告展示的时间
     
     public  boolean dismissed=false;
     public  boolean ready=false ;
     
     boolean created = false;

    /**
     * Both handlers use Handler's no-argument constructor, so they bind to the Looper of the
     * thread that creates the controller and run their messages there; showAd and the view work it
     * triggers need that thread to be the UI thread.
     */
    public Handler mainHandler = new MainHandler(this);

    public Handler resultHandler = new ResultHandler(this);

    public TcRequester statSender;

    public AdStateHandler eventListener;
   
    public Handler callbackHandler;
    
    public AdRequester reporter;
    

    /**
     * One AdDownloader is shared by parsing, display, clicks and timers. initAds replaces it on
     * every call, so initAds must have run before showAd, onAdClicked, startTimers or onAdClosed.
     */
    AdDownloader adData;
    AdLoader refresher;

   
    
    /**
     * The context is cast to Activity and used for the window manager and activity results, so it
     * must be one. detectNetwork runs here, before any response is parsed, so the network matching
     * in record parsing sees a current networkType.
     */
    AdController(Context context, BannerView view, Handler handler, String site) {
    	activity = (Activity) context;
    	created = true;
    	container = view;
    	customId = defaultCustomId;
    	imageId = defaultImageId;
    	callbackHandler = handler;
    	
        appKey = site;          
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE); 
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, a 720 by 1280 display gives "720_1280".
        screenSize= ""+ dm.widthPixels +"_"+ dm.heightPixels;
        packageName = activity.getPackageName();        
        osVersion = Build.VERSION.RELEASE;
        apiVersion = "1";
        channelId = AdRotator.platformName;
        deviceId = tm.getDeviceId();
        deviceModel = Build.MODEL; 
        detectNetwork();
           
        reporter = new AdRequester();
      
        eventListener = new AdStateHandler(this);
        showCloseButtonTask = new ShowCloseButtonTask(this);
        showCloseHandler = new Handler();
        closeAdTask = new CloseAdTask(this);
        closeHandler = new Handler();
        // statSender gets the site key here; parseConfig later fills in its URLs and its enabled
        // flag.
        statSender = new TcRequester( appKey);
        refresher = new AdLoader(this);
       
       
    }

    /**
     * Stretches the bitmap to exactly adWidth by adHeight pixels with filtering, ignoring the
     * source aspect ratio; for example, a 600x600 icon becomes 300x250 under the default sizes.
     */
    private Bitmap scaleBitmap(Bitmap bitmap) {
        return Bitmap.createScaledBitmap(bitmap, adWidth, adHeight, true);
    }
       
    /**
     * Returns null if the asset cannot be opened.
     */
    private static Drawable loadDrawable(Context context,String strFileName)
    {    	  
		InputStream isFile;
		 Drawable drawable=null;
		try {
			isFile = context.getAssets().open(strFileName);
		    Bitmap bm = BitmapFactory.decodeStream(isFile);
		    isFile.close();
		    drawable = new BitmapDrawable(bm);
		} catch (IOException e) {
			// 读取失败时返回null
		}
	    return drawable;
    }
    
    /**
     * startTime is recorded before posting, so the click timing in onAdClicked counts from the
     * moment the close-button delay began.
     */
    private void scheduleShowCloseButton(long millis) {
       startTime=System.currentTimeMillis(); 
       showCloseHandler.postDelayed(showCloseButtonTask, millis);
    }

    private void scheduleAutoClose(long millis) {
        closeHandler.postDelayed(closeAdTask, millis);
    }
    
    /**
     * Splits a field such as "1_3" on underscores and returns true if any numeric piece equals
     * networkType. With networkType 3 that example matches; with 2 it does not. Non-numeric pieces
     * are skipped, so "" or "x" never match.
     */
    private static boolean matchesNetworkType(String network) 
	{
		boolean bFind = false;
		 String [] tmp = network.split ("_");
		 for (int i=0;i<tmp.length;i++)
		 {
			 if( isNumeric(tmp[i]) )
			 {
				 if ( networkType==	Integer.parseInt(tmp[i]) )
				 {
					    bFind = true;
						break;
				 }
			 }
		 }
    	return bFind;
	}
    
    /**
     * Parsing path for responses where isChaping is false. The first comma-separated item is the
     * config line and each later item is a pipe-separated record. Unlike initAds, every record
     * that passes the checks gets its views, is configured into the same adData and is started at
     * once. Returns false with fewer than two items; otherwise the result needs a valid config and
     * a valid last-processed record.
     */
    private boolean filterAds(String resString) {
        String[] data = resString.split(",");
        boolean bConfigValid = false;
        boolean bRecordValid =false;
        if( data.length > 1 )
        {
       	   bConfigValid = true;
       	   bRecordValid = true;
       	   for (int i = 0; i < data.length; i++) 
         {   	  
       	   	if ( 0 == i )
       	   	{
       	   		bConfigValid = parseConfig (data[i]);	   		
       	   	}
       	   	else
       	   	{   
       	   		 int bInvalid = 0;
       	   		    int nChecked = 0;
       	   			 // The pipe is a regex metacharacter, hence the escaped split.
       	   			 String [] tmp = data[i].split("\\|");
       	   			// 至少15个
       	   			 if( tmp.length < 15 )
       	   			 {
       	   				bRecordValid = false;
       	   				continue;
       	   			 }
       	   			
       	   			 // Fields 0 to 13 are read in order through nChecked; index 14 must exist to
       	   			 // pass the length check but is not read here.
       	   			 String strAdId = tmp[nChecked++];
       	   			 String strName = tmp[nChecked++];
       	   				
       	   			// appId must be 1 or 2 and mode must be 1 or 2. Type only has to be numeric
       	   			// here; the switch below accepts only 1 and 3.
       	   			String strAppId = tmp[nChecked++];
                    int nAppId = -1;
       	   			 if( isNumeric( strAppId ) )
                    {
                    	nAppId = Integer.parseInt( strAppId );
                    	if( nAppId != 1 && nAppId != 2 )
        					  bInvalid = 1;
                    }              			
        			else
        				bInvalid = 1;
                    
                    
        			String strType = tmp[nChecked++];
                    int nType = -1;
                    if( isNumeric( strType ) )
                    {
                    	nType = Integer.parseInt( strType );
                    }              			
        			else
        				bInvalid = 1;

        			String strMode = tmp[nChecked++];
                    int nMode = -1;
                    if( isNumeric( strMode ) )
                    {
                    	nMode = Integer.parseInt( strMode );
                    	if( nMode != 1 && nMode != 2 )
        					  bInvalid = 1;
                    }              			
        			else
        				bInvalid = 1;
        				         			 
        			String strPageUrl = tmp[nChecked++];
         			String strUrl = tmp[nChecked++];
        			    			      			       
        			// 15 is the fallback when the field is not numeric. It also becomes the
        			// default for nShowSeconds below.
        			int nResH =15;
             	
        			String strH = tmp[nChecked++];
                    if( isNumeric( strH ) )
                    {
                      	nResH = Integer.parseInt( strH );
                    }
                    
                    // Report delay in seconds, 15 when the field is not numeric; startTimers and
                    // showAd turn it into the close-report delay in milliseconds.
                    int nReportSeconds =15;   
                    String strReportSeconds = tmp[nChecked++];
                    if( isNumeric( strReportSeconds) )
                    {
                    	  nReportSeconds = Integer.parseInt( strReportSeconds );
                    }       
                    	
        			// Passed to configure and later appended to the web-page string that
        			// onAdClicked builds.
        			int nRetryCount = 0;
        			String strRetryCount = tmp[nChecked++];
                    if( isNumeric( strRetryCount ) )
                    {
                      	nRetryCount = Integer.parseInt( strRetryCount );
                    }
                    
                    // For example, an H field of "8" and a show field of "x" give 8; if both are
                    // non-numeric, the result is 15.
                    int nShowSeconds =nResH;   
        			String strShowSeconds = tmp[nChecked++];
                    if( isNumeric( strShowSeconds ) )
                    {
                    	nShowSeconds = Integer.parseInt( strShowSeconds);
                    }     
                    
                    int nLevel = 0;   
        			String strLevel = tmp[nChecked++];
                    if( isNumeric( strLevel ) )
                    {
                    	 nLevel  = Integer.parseInt( strLevel);
                    }  
                    
 
        			// The notify and toast flags are true only when their field lists the current
        			// networkType.
        			String strNotifyNetworks = tmp[nChecked++];
        			boolean bNotify = false;
         			if( strNotifyNetworks != null )
         			{
         				bNotify = matchesNetworkType(strNotifyNetworks);
         			}
         			
         			String strToastNetworks = tmp[nChecked++]; 
         			boolean bToast = false;
         			if( strToastNetworks != null )
         			{
         				bToast = matchesNetworkType(strToastNetworks);
         			}

        			// An invalid appId, type or mode drops only this record. Later records can
        			// still set bRecordValid back to true.
        			if( bInvalid == 1 )
        			{
        				bRecordValid = false;
        				continue;
        			}	
         			
         			// Type 1 builds an ImageView and type 3 an AdCustomView; any other type drops
         			// the record before adData is configured.
         			switch( nType )
                     {
                     case 1:
                     	setupImageView();
                     	setupViews(); 
                    	break;
                     case 3:
                       	setupCustomView();
                       	setupViews();
                     	break;
                     default:
                     	bRecordValid = false;
                     	continue;
                     }
         			
        			// The trailing false, 0 and false arguments are fixed on this path; initAds
        			// passes the parsed bNotifyHidden as the last one.
        			adData.configure (activity,nType, strPageUrl, strUrl, nAppId, nMode,eventListener,adWidth,adHeight,nLevel,nShowSeconds,nReportSeconds,nRetryCount,strAdId,strName,false,bNotify, bToast, statSender,0,false);

        			// start runs per record here, so several valid records start the same adData
        			// several times.
        			adData.start();
        			bRecordValid = true;
        		
        	}	                    
         }
        } 
        else
        	return false;
        
        return (bConfigValid && bRecordValid);
    }
    
    /**
     * True for any string Integer.parseInt accepts, such as "12" or "-3"; null, "", "1.5" and
     * values beyond the int range give false.
     */
    private static boolean isNumeric(String str) {
        try {
            Integer.parseInt(str);
        } catch (Exception e) {
            return false;
        }
        return true;
    }
    
    /**
     * Reads a pipe-separated config line of at least ten fields. Fields 0 and 1 become
     * AdRequester's static URLs and 2 statSender's request URL. Field 3 gives the size for both
     * width and height. Fields 4 to 6 are the stats, click-report and close-report flags, 7 is
     * skipped, 8 is statSender's enabled flag and 9 its report URL. Returns true only when fields
     * 4, 5 and 6 are numeric; a non-numeric field 8 leaves statSender.enabled unchanged but still
     * succeeds.
     */
    private boolean parseConfig(String config) {
        String[] values = config.split("\\|");
        boolean bResult = false;
        if (values.length >= 10 && reporter!=null) {
            int i = 0;
            AdRequester.chapingUrl = values[i++];
            AdRequester.adsUrl = values[i++];
            statSender.requestUrl = values[i++];
            // Field 3 goes to both parseWidth and parseHeight, and the dp results are converted to
            // pixels; the index advances only after the height read.
            adWidth = BannerView.dpToPx(activity, BannerView.parseWidth(values[i]));
            adHeight=BannerView.dpToPx(activity, BannerView.parseHeight(values[i++]));
            if(isNumeric(values[i]))
            {
            	statsEnabled=Integer.parseInt(values[i++])==1;
            	if(isNumeric(values[i]))
                {
            		clickReportEnabled=Integer.parseInt(values[i++])==1;
            		if(isNumeric(values[i]))
            		{
            			closeReportEnabled=Integer.parseInt(values[i++])==1;
            			i++;// 跳过未使用的一项
            			if( isNumeric(values[i]) )
            			{
            				statSender.enabled=Integer.parseInt(values[i])==1; 
            			}
            			// Read whether or not field 8 was numeric; the ten-field check above
            			// guarantees that index 9 exists.
            			statSender.reportUrl=values[i + 1];
            			bResult = true;
            		}
                }              			
            }           
        }
       
        return bResult;
    }
    
    /**
     * Creates the overlay, close button and web panel only the first time, so later calls reuse
     * them. Each call hides the close button again, and ShowCloseButtonTask reveals it later.
     * Because the button is added after the overlay, it draws above the overlay.
     */
    private void setupViews() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                            
        //处理显示及关闭广告
        
        if (overlayView == null)        
        {
        	overlayView = new AdOverlayView(activity, 4);
        	RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(adWidth, adHeight);
        	viewParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        	viewParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        	
            overlayView.setId(overlayId);
            container.addView(overlayView, viewParams);
            // All three views start hidden; showAd shows the overlay and onAdClicked shows the web
            // panel.
            overlayView.setVisibility(View.GONE);
        }
        
     
        if (closeButton == null) {
            closeButton = new ImageButton(activity);
            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                    BannerView.dpToPx(activity, 26), BannerView.dpToPx(activity, 26));
            //处理button背景
            StateListDrawable stateListDrawable = new StateListDrawable();
    	    Drawable d1,d2,d3;
    	    d1 = loadDrawable(activity,"btn_init.png");
    	    d2 = loadDrawable(activity,"btn_click.png");
            d3 = loadDrawable(activity,"btn_click.png");
            // StateListDrawable uses the first state set that matches, so the combined sets come
            // first and the empty set comes last as the fallback. Pressed or focused states show
            // btn_click.png; anything else shows btn_init.png.
            stateListDrawable.addState(new int[] {android.R.attr.state_enabled,
                android.R.attr.state_focused}, d3);
            stateListDrawable.addState(new int[] {android.R.attr.state_pressed,
                android.R.attr.state_enabled}, d2);
            stateListDrawable.addState(new int[] { android.R.attr.state_focused }, d3);
            stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, d2);
            stateListDrawable.addState(new int[] { android.R.attr.state_enabled }, d1);
            stateListDrawable.addState(new int[] {}, d1);
            closeButton.setBackgroundDrawable(stateListDrawable);
            // The button sits at the top-left corner of the overlay.
            closeParams.addRule(RelativeLayout.ALIGN_LEFT,overlayId);
            closeParams.addRule(RelativeLayout.ALIGN_TOP,overlayId);
            closeButton.setId(closeButtonId);
            container.addView(closeButton, closeParams);
            closeButton.setOnClickListener(new CloseClickListener(this));
        }

        closeButton.setVisibility(View.GONE);

        // adView is the panel that onAdClicked brings to the front and hideAd hides.
        if (adView == null) // web广告Panel
        {
        	adView = new AdOverlayView(activity, 1);
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(adWidth, adHeight);
            adParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
            adParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
            container.addView(adView, adParams);
            adView.setVisibility(View.GONE);
        }

       
    }
    
    //处理显示图片广告
    private void setupImageView()
    {
   	 //处理图片显示view
        adData.imageView = new ImageView(activity);
        // A new ImageView is added on every call with the same id, so the listener goes on the new
        // view itself.
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(adWidth, adHeight);
        imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        imageParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        adData.imageView.setId(imageId);
        container.addView(adData.imageView, imageParams);
       
        adData.imageView.setOnTouchListener(new ImageTouchListener(this));
    }
    
    //处理定制广告
    private void setupCustomView()
    {
        // Custom content starts hidden; showAd resizes it to adWidth by adHeight and makes it
        // visible.
        adData.adView = new AdCustomView(activity);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(adWidth, adHeight);
        imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        imageParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        adData.adView.setId(customId);
        container.addView(adData.adView,imageParams);
        adData.adView.setVisibility(View.GONE);
       
        adData.adView.setOnTouchListener(new CustomViewTouchListener(this));
        
    }
      
   /**
    * adShowing is cleared before loading starts, so the touch listeners stop reporting clicks
    * first.
    */
   public final void stopRefresh() {
        adShowing = false;
        refresher.startLoading();
    }

   /**
    * Posts responseCode to the host's handler; a non-empty message travels in the Bundle under
    * "data". Nothing is sent when callbackHandler is null.
    */
   public final void sendToCallback(int responseCode, String message) {
        Message msg = new Message();
        msg.what = responseCode;

        if (message != "" && message != null) {
            Bundle data = new Bundle();
            data.putString("data", message);
            msg.setData(data);
        }

        if (callbackHandler != null )
            callbackHandler.sendMessage(msg);
    }

   /**
    * Always reports code 1, the same failure code that onLoadResult and showAd use.
    */
   public final void notifyFailure(String macroName) {
        sendToCallback(1, macroName);
    }

   //组织广告，初始化广告参数
   public final void initAds(String resString, boolean isChaping) {
    if (isChaping == true) {
        adData = new AdDownloader();
        String[] data = resString.split(",");

        if (data.length > 1) {
            boolean bConfigValid = true;
            boolean bRecordValid = true;
            for (int i = 0; i < data.length; i++) {
                if (i == 0) {
                    bConfigValid = parseConfig(data[0]);
                } else {
                    String[] tmp = data[i].split("\\|");
                   
                    // A short record only matters when it comes last, because a later valid record
                    // sets bRecordValid back to true.
                    if (tmp.length < 15) {
                        bRecordValid = false;
                        continue;
                    }

                    int nChecked = 0;
                    String strAdId = tmp[nChecked++];
                    String strName = tmp[nChecked++];
                    String strAppId = tmp[nChecked++];
                    boolean bInvalid = false;
                    int nAppId = -1;
                    if (isNumeric(strAppId)) {
                        nAppId = Integer.parseInt(strAppId);
                        if (nAppId != 1 && nAppId != 2) {
                            bInvalid = true;
                        }
                    } else
                        bInvalid = true;

                    String strType = tmp[nChecked++];
                    int nType = -1;
                    if (isNumeric(strType)) {
                        nType = Integer.parseInt(strType);
                    } else
                        bInvalid = true;

                    String strMode = tmp[nChecked++];
                    int nMode = -1;
                    if (isNumeric(strMode)) {
                        nMode = Integer.parseInt(strMode);
                        if (nMode != 1 && nMode != 2) {
                            bInvalid = true;
                        }
                    } else
                        bInvalid = true;

                    String strPageUrl = tmp[nChecked++];
                    String strUrl = tmp[nChecked++];         
                    
                    int nResH =15;    
                    String strH = tmp[nChecked++];
                    if( isNumeric( strH ) )
                    {
                       	nResH = Integer.parseInt( strH);
                    }
                    
                    int nReportSeconds =15;   
                    String strReportSeconds = tmp[nChecked++];
                    if( isNumeric( strReportSeconds ) )
                    {
                    	nReportSeconds = Integer.parseInt( strReportSeconds);
                    }
                    
                
                    int nRetryCount = 0;
                    String strRetryCount = tmp[nChecked++];
                    if( isNumeric( strRetryCount ) )
                    {
                    	nRetryCount = Integer.parseInt( strRetryCount );
                    }  
                    
                    int nShowSeconds =nResH;   
                    String strShowSeconds = tmp[nChecked++];
                    if( isNumeric( strShowSeconds ) )
                    {
                    	nShowSeconds = Integer.parseInt( strShowSeconds);
                    }     
                    
                    int nLevel = 0;   
                    String strLevel = tmp[nChecked++];
                    if( isNumeric( strLevel ) )
                    {
                    	 nLevel  = Integer.parseInt( strLevel);
                    }  
                    
                    String strNotifyNetworks = tmp[nChecked++];
                    boolean bNotify = false;
                    if( strNotifyNetworks != null )
         			{
         				bNotify = matchesNetworkType(strNotifyNetworks);
         			}
         			
                    String strToastNetworks = tmp[nChecked++]; 
                    boolean bToast = false;
                    if( strToastNetworks != null )
                    {
         				bToast = matchesNetworkType(strToastNetworks);
                    }
                    
                    boolean bNotifyHidden = false;
                    // The optional 16th field: a value of 1 holds notifications back; any
                    // other value, or a missing field, leaves it false.
                    if( tmp.length >= 16 )
        			{     				
        				String strNotifyHidden = tmp[15];         			
        				if( isNumeric( strNotifyHidden ) )
                    	{
                			  if (Integer.parseInt( strNotifyHidden ) == 1 )
        						  bNotifyHidden = true;
                    	}      				
        			}
                    
                    if (bInvalid == true)//mode,type数据出错
                    {
                        bRecordValid = false;
                        continue;
                    }

                    // Unlike filterAds, configure runs before the type switch, so a record with an
                    // unknown type is still configured and counted as valid; only types 1 and 3
                    // get views.
                    adData.configure(activity,
                                     nType,
                                     strPageUrl,
                                     strUrl,
                                     nAppId,
                                     nMode,
                                     eventListener,
                                     adWidth,
                                     adHeight,
                                     nLevel,
                                     nShowSeconds,
                                     nReportSeconds,
                                     nRetryCount,
                                     strAdId,
                                     strName,
                                     false,
                                     bNotify, bToast, statSender,0,bNotifyHidden);
                    switch (adData.getType()) {
                    case 1:
                        // The null checks build views once per AdDownloader; since initAds makes a
                        // new one on each call, each call adds fresh content views to the
                        // container.
                        if (adData.imageView == null)
                        	setupImageView();
                        setupViews();
                        break;
                    case 3:
                    	if (adData.adView == null)
                    		setupCustomView();
                    	setupViews();
                    	break;
                    default:
                        break;
                    }
                    bRecordValid = true;

                }

            }
            // For example, with three records where the last has only 14 fields, bRecordValid ends
            // false and nothing starts, even if an earlier record was valid.
            if (bConfigValid && bRecordValid)
                adData.start();
        } 

    } else {
      adData = new AdDownloader();
      filterAds(resString);
    }
}

    // 检测运营商及当前网络类型
    public final void detectNetwork() {
        TelephonyManager mtm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        
        //1.获取网络类型
        ConnectivityManager conn = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNet = conn.getActiveNetworkInfo();
      
      //2.获取手机的运营商
       String subscriberId=  mtm.getSubscriberId();
       
       // The listed prefixes map to 1, 3 and 2 in this order of checks; a null subscriber id gives
       // 4.
       if(subscriberId != null && ( subscriberId.startsWith("46000") || subscriberId.startsWith("46002")))
       {
           carrierType=1;//是移动
       }
       else if (subscriberId != null &&subscriberId.startsWith("46001")) {
       	carrierType=3;//是联通
           
       }
       else if (subscriberId != null &&subscriberId.startsWith("46003")) {
       	carrierType=2;//是电信的
       }
       else if (subscriberId == null)
       {
       	carrierType=4;//没有插入SIM卡
       }
        
       // networkType becomes 1 for WIFI, 2 or 3 for a direct mobile link, 4 for mobile with a
       // default proxy host, and 5 when no network is connected.
       if (activeNet != null && activeNet.isConnected()) 
       {
            if (activeNet.getTypeName().equalsIgnoreCase("WIFI")) 
            {
                networkType =1;
            } else if (activeNet.getTypeName().equalsIgnoreCase("MOBILE")) 
            {
               
                String proxyHost = Proxy.getDefaultHost();
                boolean bHighSpeed=false;
                if(TextUtils.isEmpty(proxyHost))
                {
                    // UMTS, the HSPA variants, the EVDO types, EHRPD and LTE count as fast. CDMA,
                    // GPRS, EDGE, 1xRTT, iDEN and any unlisted type stay slow. For example, LTE
                    // gives 2, and EDGE or an unknown type gives 3.
                    switch (mtm.getNetworkType())
                    {
                       case TelephonyManager.NETWORK_TYPE_CDMA:
                    	   bHighSpeed = false;
                    	  break;
                       case TelephonyManager.NETWORK_TYPE_GPRS:
                    	   bHighSpeed = false;
                    	    break;
                       case TelephonyManager.NETWORK_TYPE_EDGE:
                    	   bHighSpeed=false;
                    	   break;
                       case TelephonyManager.NETWORK_TYPE_UMTS:
                    	   bHighSpeed = true;
                    	   break;
                       case TelephonyManager.NETWORK_TYPE_HSDPA:
                    	   bHighSpeed=true;
                    	   break;
                       case TelephonyManager.NETWORK_TYPE_HSUPA:
                    	   bHighSpeed = true;
                    	   break;
                       case TelephonyManager.NETWORK_TYPE_HSPA:
                    	   bHighSpeed=true;
                    	   break;
                       case TelephonyManager.NETWORK_TYPE_1xRTT:
                    	   bHighSpeed = false;
                    	   break;
                       case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    	   bHighSpeed = true;
                    	   break;
                       case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    	   bHighSpeed = true;
                    	    break;
                       case TelephonyManager.NETWORK_TYPE_HSPAP:
                    	   bHighSpeed = true;
                    	   break;
                       case TelephonyManager.NETWORK_TYPE_IDEN:
                    	   bHighSpeed = false;
                    	   break;
                       case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    	   bHighSpeed = true;
                    	   break;
                       case TelephonyManager.NETWORK_TYPE_LTE:
                    	   bHighSpeed = true;
                    	    break;
                       case TelephonyManager.NETWORK_TYPE_EHRPD:
                    	   bHighSpeed = true;
                    	   break;
                       default:
                       	break;
                    }
                  
                     networkType =bHighSpeed?2:3;
                   
                }else
                {
                	networkType =4;//wap(可能是3g wap也可能是2g wap)
                }
            } 
        } else {
          //没有网络
             networkType =5;
        }
    }
    
   /**
    * Same message shape as sendToCallback, but it goes to mainHandler, so the work runs on that
    * handler's thread; CloseDelayThread and the touch listeners use it to reach the UI.
    */
   public final void sendToMainHandler(int responseCode, String message) {
        Message msg = new Message();
        msg.what = responseCode;

        if (message != "" && message != null) {
            Bundle data = new Bundle();
            data.putString("data", message);
            msg.setData(data);
        }

        if (mainHandler != null)
            mainHandler.sendMessage(msg);
    }

  //广告被点击时的处理
   public final void onAdClicked(String message)
   {
	   // Handles one click until hideAd clears finished. It shows the web panel on top, starts a
	   // two-second hide, then branches on adData's mode. message is the touch position, such as
	   // "120.0_45.5".
	   if (!finished) 
       {
	    //处理广告点击
	    finished = true;
        if (adView != null) {
            adView.bringToFront();
            adView.setVisibility(View.VISIBLE);
        }
        
        new CloseDelayThread(this).start();        
  
        // The cast applies to the elapsed milliseconds before the division, so 4500 ms gives 4
        // seconds.
        int iClickTime =  (int) (System.currentTimeMillis() - startTime)/1000;
        //当广告模式为web图片广告时        
        if(adData.getMode()==1)
        {
       	 // In mode 1, the charge flag is cleared only when click reports are off and appId is 2.
       	 // The activity receives "url|adId|seconds|x_y|retryCount|2" under WebUrl.
       	 AdWebView.clickCharged = true;
         if (clickReportEnabled == false && adData.appId == 2) // 点击不计费
         {
        	AdWebView.clickCharged = false;
         }
       
         Intent intent = new Intent(activity, TordenixAdActivity.class);
         intent.putExtra("WebUrl",adData.url + "|" + adData.adId + "|" + iClickTime + "|"
                 + message + "|" + adData.retryCount +"|2");
         activity.startActivityForResult(intent, 0);
        }  
        
        //当广告模式为短信广告
        if( adData.getMode()==2)
        {
       	    // Mode 2 starts the download and reports the click, unless click reports are off and
       	    // appId is 2.
       	    adData.beginDownload();
            if (clickReportEnabled || adData.appId != 2)
            {
                reporter.reportChaping(adData.adId, iClickTime, message);
            }   
        }
       }
   }
   
   /**
    * showSeconds delays the close button and reportSeconds the close report; e.g. 3 shows the
    * close button after 3000 ms.
    */
   public final void startTimers() {
       // Both delays are counted from this call; the close-report task runs whether or not the
       // button was pressed.
       scheduleShowCloseButton(adData.showSeconds * 1000);
       scheduleAutoClose(adData.reportSeconds * 1000);
  }
   
   public final void onAdClosed()
   {
	    // Runs from CloseAdTask after the report delay; reports unless close reports are off and
	    // appId is 1.
	    if (closeReportEnabled || adData.appId != 1)
        {
            reporter.requestChaping(adData.adId);
        } 
   }

   public final void onLoadResult()
   {
    	// Status 2 counts as success. With stats on, it sends "1" or "2" to statSender. It then
    	// routes success to showAd through mainHandler, or reports failure to the host as code 1.
    	if (adData != null) {
    		//当广告加载成功
    		if (adData.getStatus() == 2) {
    			if(statsEnabled)
    			{
	    			statSender.requestCd("1");
    			}
    			sendToMainHandler(0, "");
    		}
    		else
    		{
    			//当广告加载失败
    			if(statsEnabled)
        		{
	        		statSender.requestCd("2");
        		}
    			sendToCallback(1, "加载广告资源失败");
    		}
    	}
   }
   
   public final void showAd()
   {
       //处理UI     
      
       if (!created) {
           // The constructor always sets created, so construction leads to the else branch below.
           if (adData.getType() == 1) {
               if (adData.imageView != null && adData.icon != null) {
                   progressBar.setVisibility(View.GONE);
                   adData.imageView.setImageBitmap(scaleBitmap(adData.icon));
                   adData.imageView.setVisibility(View.VISIBLE);
                   overlayView.setVisibility(View.VISIBLE);
                   adShowing = true;
               }
           }
           if (adData.getType() == 3) {
               if (adData.adView != null) {
                   progressBar.setVisibility(View.GONE);
                   adData.adView.resize(adWidth, adHeight);
                   adData.adView.setVisibility(View.VISIBLE);
                   overlayView.setVisibility(View.VISIBLE);
                   adShowing = true;
               }
           }

           if (adShowing) {
               dismissed = false;
               scheduleShowCloseButton(adData.showSeconds * 1000);//显示关闭按钮的时间
               scheduleAutoClose(adData.reportSeconds * 1000);
               sendToCallback(2, "");

           } else {
               sendToCallback(1, "创建窗口失败");
           }

       } else {
           // The else branch shows the loaded bitmap or the custom view and brings the overlay
           // forward. It schedules no timers, leaving that to startTimers. adShowing is cleared
           // first, so a type that fails to display leaves it false and code 1 is reported.
           adShowing = false;
           if (adData.getType() == 1) {
               if (adData.imageView != null && adData.icon != null) {
                   adData.imageView.setImageBitmap(scaleBitmap(adData.icon));
                   adData.imageView.setVisibility(View.VISIBLE);
                   overlayView.bringToFront();
                   overlayView.setVisibility(View.VISIBLE);
                   adShowing = true;
               }
           }
           if (adData.getType() == 3) {
               if (adData.adView != null) {
                   adData.adView.resize(adWidth, adHeight);
                   adData.adView.setVisibility(View.VISIBLE);
                   overlayView.bringToFront();
                   overlayView.setVisibility(View.VISIBLE);
                   adShowing = true;
               }
           }

           if (adShowing) {
               dismissed = false;
               sendToCallback(2, "");
           } else {
               sendToCallback(1, "创建窗口失败");
           }
       }  
      
   }
   
  

    public final void hideAd() {
        // Called through message 5 from CloseDelayThread; resetting finished lets the next click
        // be handled. setupViews must already have created adView.
        adView.setVisibility((View.GONE));
        finished = false;
    }
   


}
