/*
 * Drives a rotating banner: loadAds resets ads, and parseConfig reads a comma-separated string.
 * Its first part holds global settings, and each later part becomes an AdDownloader with its own
 * hidden view in container. showNextAd then starts downloaders one at a time, and finishLoading
 * checks the started ones to either start the next or report success or failure through sendEvent
 * and sendUiEvent. displayCurrent and rotateAd show the next downloader with status 2 through
 * transitions and arm paired show and hide timers, whose remainders the pause and resume methods
 * keep. The touch listeners read screenWidth, screenHeight, boutiqueType and the wall fields.
 */
package cn.tordenix.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class AdRotator {
	/**
	 * Static, so every instance and the touch listeners share these values; parseConfig joins them
	 * into wallQuery.
	 */
	public static String appCode;
	public static String siteId;
	public static String channelType;
	public static String extraParams;
	public static String bannerId;
	public static String adSpaceId;
	public static String feedbackLevel;
	public static String apiKey;
	/**
	 * Banner size in pixels, set to 320x50 dp by parseConfig unless sizeComputed; every ad view
	 * and overlay is created at this size, and the touch listeners derive their hot zone from it.
	 */
	public static int screenWidth;
	public static int screenHeight;

	static Logger LOG = new Logger(AdRotator.class.getSimpleName());
	private static int flagLow = 65536;
	private static int flagMid = 65536 * 3;
	private static int flagHigh = 65536 * 4;
	public static String platformName = "Android";
	/**
	 * matchesNetwork compares each entry's network lists against this value, and wallQuery sends
	 * it as nid.
	 */
	public static int networkId = 0;// 当前网络类型
	public static int operatorId = 0;// 当前的运营商类型
	public int displaySeconds = 0;
	public int minSeconds = 5;
	public int pendingCount = 0;
	/**
	 * Remaining time and start time of the pending show timer; pauseShowTimer subtracts elapsed
	 * time so resumeTimers can repost only what is left.
	 */
	public long showRemainingMs = 0;
	public long showStartTime = 0;
	public long hideRemainingMs = 0;
	public long hideStartTime = 0;
	/**
	 * paused keeps displayCurrent from arming timers; stopped makes scheduleHide and
	 * pauseHideTimer do nothing until a new ad is shown.
	 */
	public boolean paused = false;
	public boolean stopped = false;
	Activity activity;
	private BannerView container;
	private Handler uiHandler;
	public AdStateHandler settings;
	public CommandHandler callbackTarget;
	public AdRequester clickTracker;
	public TcRequester statusReporter;
	/**
	 * Raw list of AdDownloader in config order, or in level order when sortMode is 1; rebuilt by
	 * each loadAds.
	 */
	ArrayList ads;
	public AdOverlayView backgroundView;
	public AdOverlayView titleBar;
	public AdOverlayView pageViewA;
	public AdOverlayView pageViewB;
	public AdOverlayView stageViewA;
	public AdOverlayView stageViewB;
	public TransitionAnimator transitions;
	private int stageIdCounter = 0;
	private int webIdCounter = 0;
	private int imageIdCounter = 0;
	/**
	 * Only ever grows; every use reduces it modulo ads.size() to pick the current ad.
	 */
	private int rotationIndex = 0;
	/**
	 * Number of downloaders started so far; ads from 0 to shownCount-1 are the ones finishLoading
	 * inspects.
	 */
	private int shownCount = 0;
	/**
	 * Counts rotations that changed the view; its value mod 5 picks the transition in rotateAd.
	 */
	private int clickCounter = 0;
	private int sortMode = 0; // 排序模式
	private boolean closable = false;
	private boolean reportImpression = false;
	private boolean reportEnabled = false;
	public boolean sizeComputed = false;
	/**
	 * Set from the priority of the ad on screen; the touch listeners open the wall only when it is
	 * 1.
	 */
	int boutiqueType = 0;// 精品墙类型
	/**
	 * Set once any started downloader reaches status 2; gates resumeTimers and onItemClick.
	 */
	private boolean adsLoaded = false;
	/**
	 * Blocks repeated onItemClick handling until hideTitle clears it.
	 */
	private boolean titleShown = false;
	/**
	 * True from showNextAd starting a downloader until finishLoading runs, so rotateAd does not
	 * start another fetch meanwhile.
	 */
	private boolean resultReady = false;
	/**
	 * Duration and delay passed to every transition.
	 */
	long transitionMs = 700;
	long transitionDelayMs = 0;
	public String wallPath;
	public String wallQuery;
	public Handler showHandler = new Handler();
	public SuccessTask showTask = new SuccessTask(this);
	public Handler hideHandler = new Handler();
	public NotifyTask hideTask = new NotifyTask(this);

	/**
	 * Sets nothing; parseConfig and loadAds dereference activity, container, clickTracker and
	 * statusReporter, so these must be assigned before they run.
	 */
	AdRotator() {
	}

	/**
	 * Posts showTask after time ms and records the start so pauseShowTimer can compute what is
	 * left.
	 */
	private void scheduleShow(long time) {
		showRemainingMs = time;
		showStartTime = System.currentTimeMillis();
		showHandler.postDelayed(showTask, time);
	}

	private void scheduleHide(long time) {
		// After stopAds sets stopped, no hide timer is armed until rotateAd or displayCurrent
		// clear the flag.
		if (!stopped) {
			hideRemainingMs = time;
			hideStartTime = System.currentTimeMillis();
			hideHandler.postDelayed(hideTask, time);
		}
	}

	static boolean isInteger(String str) {
		// Any parse failure, including null, empty or out-of-int-range input, yields false, and
		// callers then keep their defaults.
		boolean bRet = false;
		try {
			Integer.parseInt(str);
			bRet = true;
		} catch (Exception e) {
		}
		return bRet;
	}

	private void parseConfig(String cfg) {
		// With fewer than two comma parts nothing is parsed and ads stays empty, so loadAds
		// reports failure.
		String[] parts = cfg.split(",");
		if (parts.length > 1) {
			for (int i = 0; i < parts.length; i++) {
				if (i == 0) {
					// 首段为全局配置,其余为广告条目
					String[] d2 = parts[0].split("\\|");
					if (d2.length >= 10) {
						// All global settings are skipped when clickTracker is null.
						if (clickTracker != null) {
							AdRequester.chapingUrl = d2[0];
							AdRequester.adsUrl = d2[1];
							this.statusReporter.requestUrl = d2[2];
							if (isInteger(d2[4]))
								reportEnabled = Integer.parseInt(d2[4]) == 1 ? true
										: false;
							if (isInteger(d2[5]))
								closable = Integer.parseInt(d2[5]) == 1 ? true
										: false;
							if (isInteger(d2[6]))
								reportImpression = Integer.parseInt(d2[6]) == 1 ? true
										: false;
							if (isInteger(d2[7]))
								sortMode = Integer.parseInt(d2[7]);
	
							if (isInteger(d2[8])) {
								statusReporter.enabled = Integer.parseInt(d2[8]) == 1 ? true
										: false;
							}
	
							this.statusReporter.reportUrl = d2[9];
							// An eleventh field sets the wall path, and the query is built from
							// the static identifiers.
							if (d2.length >= 11) {
								wallPath = d2[10];
								wallQuery = "code=" + appCode + "&bsid=" + siteId
										+ "&pid=" + "m_strPid" + "&czxt="
										+ channelType + "&bid=" + bannerId
										+ "&xhid=" + adSpaceId + "&key=" + apiKey
										+ "&operator=" + operatorId + "&nid="
										+ networkId + "&fbl=" + feedbackLevel
										+ "&size=320_50|640_75|768_75|1024_75";
							}
							// The size is fixed here, before the later parts are parsed, because
							// parseAdEntry sizes each new view from screenWidth and screenHeight.
							if (!sizeComputed) {
								screenWidth = BannerView.dpToPx(activity,
										320.0F);
								screenHeight = BannerView.dpToPx(activity,
										50.0F);
								this.container.setAdSize(screenWidth, screenHeight);
							}
						}
					}
				} else if (parts.length == 2) {
					this.parseAdEntry(parts[1]);
					this.parseAdEntry(parts[1]);
				} else
					this.parseAdEntry(parts[i]);
			}
		}
	}

	/**
	 * An entry needs at least 11 '|' fields; fields 11 to 15 are optional. Entries with an appId
	 * other than 1 or 2, a mode other than 1 or 2, or an unknown type are dropped.
	 */
	private void parseAdEntry(String types) {
		String[] d3 = types.split("\\|");
		int appId = 0;
		String adId = null;
		String name = null;
		int level = 0;
		int showSeconds = 15;
		int reportSeconds = 15;
		int retryCount = 0;
		boolean showNotification = true;
		boolean showToast = true;
		int priority = 0;
		boolean notifyHidden = false;
		if (d3.length >= 11) {
			adId = d3[0];
			name = d3[1];
			if (isInteger(d3[2]))
				appId = Integer.parseInt(d3[2]);
			if ((appId == 1) || (appId == 2)) {
				if (isInteger(d3[3])) {
					int type = Integer.parseInt(d3[3]);
					if (isInteger(d3[4])) {
						int mode = Integer.parseInt(d3[4]);
						if ((mode == 1) || (mode == 2)) {

							// Fields 5 and 6 are taken as strings unchecked; fields 7 to 10 keep
							// their defaults of 15, 15, 0 and 0 when not integers.
							String pageUrl = d3[5];
							String url = d3[6];
							if (isInteger(d3[7]))
								showSeconds = Integer.parseInt(d3[7]);
							if (isInteger(d3[8])) {
								int pr = Integer.parseInt(d3[8]);
								// reportSeconds is capped at showSeconds, e.g. showSeconds 15
								// and a value of 20 give 15.
								reportSeconds = pr >= showSeconds ? showSeconds : pr;
							}

							if (isInteger(d3[9]))
								retryCount = Integer.parseInt(d3[9]);
							if (isInteger(d3[10]))
								level = Integer.parseInt(d3[10]);

							// Exactly one of the downloader's view fields is filled according to
							// type, and that view is added to container hidden.
							AdDownloader adDownloader = new AdDownloader();
							switch (type) {
							case 2:
							case 4:
								// Types 2 and 4 share a WebView with JavaScript and plugins
								// enabled and gb2312 as the default text encoding.
								adDownloader.webView = new WebView(
										this.activity);
								adDownloader.webView.getSettings()
										.setJavaScriptEnabled(true);
								adDownloader.webView.getSettings()
										.setPluginsEnabled(true);
								adDownloader.webView.getSettings()
										.setDefaultTextEncodingName("gb2312");
								
								RelativeLayout.LayoutParams web = new RelativeLayout.LayoutParams(
										screenWidth, screenHeight);
								// Each view kind keeps its own id counter, so a WebView, an
								// ImageView and a custom view can share an id; each listener goes
								// on the view just added.
								adDownloader.webView.setId(webIdCounter);
								container.addView(adDownloader.webView, web);
								adDownloader.webView.setVisibility(View.GONE);
								adDownloader.webView
										.setOnTouchListener(new WebTouchListener(this));
								webIdCounter++;
								break;

							case 1:
								adDownloader.imageView = new ImageView(
										this.activity);
								RelativeLayout.LayoutParams image = new RelativeLayout.LayoutParams(
										screenWidth, screenHeight);
								adDownloader.imageView.setId(imageIdCounter);
								container.addView(adDownloader.imageView, image);
								adDownloader.imageView.setVisibility(View.GONE);
								adDownloader.imageView
										.setOnTouchListener(new BannerImageTouchListener(this));
								imageIdCounter++;
								break;
							case 3:
								adDownloader.adView = new AdCustomView(
										this.activity);
								RelativeLayout.LayoutParams banner = new RelativeLayout.LayoutParams(
										screenWidth, screenHeight);
								adDownloader.adView.setId(stageIdCounter);
								container.addView(adDownloader.adView, banner);
								adDownloader.adView.setVisibility(View.GONE);
								adDownloader.adView
										.setOnTouchListener(new BannerTouchListener(this));
								stageIdCounter++;
								break;

							// An unknown type returns before anything is added to ads.
							default:
								return;
							}
							// 长度大于等于12时,判断当前网络类型是否在配置的网络类型中
							if (d3.length >= 12) {
								if (d3[11] != null)
									showNotification = matchesNetwork(d3[11]);
							}
							if (d3.length >= 13) {
								if (d3[12] != null)
									showToast = matchesNetwork(d3[12]);
							}
							if (d3.length >= 15) {
								if (isInteger(d3[14]))
									priority = Integer.parseInt(d3[14]);
							}
							if (d3.length >= 16) {
								if (isInteger(d3[15]))
									notifyHidden = Integer.parseInt(d3[15]) == 1 ? true
											: false;
							}
							// The parsed values, the shared settings and statusReporter are handed
							// to the downloader before it joins ads.
							adDownloader.configure(this.activity, type, pageUrl,
									url, appId, mode, this.settings,screenWidth,screenHeight,
							                level, showSeconds, reportSeconds,
							                retryCount, adId, name, sizeComputed,
							                showNotification, showToast,
							                this.statusReporter, priority,notifyHidden);
							this.ads.add(adDownloader);
						}
					}
				}
			}
		}
	}

	/**
	 * 判断网络类型是否在配置的策略中
	 */
	private static boolean matchesNetwork(String actions) {
		// Returns true at the first id equal to networkId; e.g. "1_3" with networkId 3 gives true,
		// while "" or "x" gives false.
		boolean bValidate = false;
		String[] networkIds = actions.split("_");
		for (int i = 0; i < networkIds.length; i++) {
			if (isInteger(networkIds[i])) {
				if (networkId == Integer.parseInt(networkIds[i])) {
					bValidate = true;
					break;
				}
			}
		}
		return bValidate;
	}

	private void showNextAd() {
		// Starts the downloader right after those already started and does nothing once all are
		// started. The loop body runs at most once because j breaks it, e.g. shownCount 2 of 5
		// starts ads[2] and leaves shownCount 3.
		if ((!this.ads.isEmpty()) && (this.shownCount < this.ads.size())) {
			this.shownCount += 1;
			int sum = shownCount;
			int j = 0;
			while (sum <= this.ads.size()) {
				if (j > 0)
					break;
				this.shownCount = sum;
				AdDownloader adDownloader = (AdDownloader) this.ads
						.get(this.shownCount - 1);
				resultReady = true;
				adDownloader.start();
				j++;
				sum++;
			}
		}

	}

	/**
	 * Selection sort by getLevel, highest first: each pass swaps the largest remaining level into
	 * position j, e.g. levels 1,3,2 become 3,1,2 after the first pass and 3,2,1 after the second.
	 */
	private void sortByMetric() {
		for (int j = 0; j < ads.size() - 1; j++) {
			AdDownloader ad = (AdDownloader) ((ArrayList<AdDownloader>) ads)
					.get(j);
			int maxVal = ad.getLevel();
			int maxPos = j;
			for (int k = j + 1; k < ads.size(); k++) {
				AdDownloader ad2 = (AdDownloader) ((ArrayList<AdDownloader>) ads)
						.get(k);
				int val = ad2.getLevel();
				if (val > maxVal) {
					maxVal = val;
					maxPos = k;
				}
			}
			if (maxPos != j) {
				AdDownloader ad2 = (AdDownloader) ((ArrayList<AdDownloader>) ads)
						.get(maxPos);
				((ArrayList<AdDownloader>) ads).set(maxPos, ad);
				((ArrayList<AdDownloader>) ads).set(j, ad2);
			}
		}
	}

	public final void finishLoading() {
		// 已请求的广告是否都已返回结果
		int result;
		// result stays 1 only when no started downloader is in status 0 or 1; e.g. statuses 2,1
		// give 0, and nothing is reported yet.
		if (ads.isEmpty()) {
			result = 1;
		} else {
			result = 1;
			int index = 0;
			while (true) {
				if (index >= shownCount)
					break;
				AdDownloader started = (AdDownloader) ads.get(index);
				if (started.getStatus() == 0 || started.getStatus() == 1) {
					result = 0;
					break;
				}
				index++;
			}
		}
		resultReady = false;
		// 获取结果回调后,判断当前数据是否有误,有误则继续请求下一条数据
		if (adsLoaded) {
			if (((AdDownloader) ads.get(shownCount - 1)).getStatus() == 3)
				showNextAd();
		}
		// The first time all started downloaders have answered, any status 2 marks the banner
		// loaded and sends event 0 and UI event 2. Otherwise the next downloader is tried, and
		// failure is reported only when none remain. E.g. with 3 ads and the first two at status
		// 3, the third is started, and UI event 1 follows only if it fails too.
		if (result != 0 && !adsLoaded) {
			for (int i = 0; i < shownCount; i++) {
				AdDownloader ad = (AdDownloader) ads.get(i);
				if (ad.getStatus() == 2) {
					adsLoaded = true;
					break;
				}
			}
			if (adsLoaded) {
				if (reportEnabled) {
					statusReporter.requestTc("1");
				}
				sendEvent(0, "");
				sendUiEvent(2, "");
			} else {
				if (shownCount < ads.size()) {
					showNextAd();
				} else {
					if (reportEnabled) {
						statusReporter.requestTc("2");
					}
					sendUiEvent(1, "加载广告失败");
				}
			}
		} else {
			return;
		}
	}

	/**
	 * Posts what=eventSite to callbackTarget, with the text under "data" when given; nothing is
	 * sent when callbackTarget is null.
	 */
	public final void sendEvent(int eventSite, String decs) {
		Message localMessage = new Message();
		localMessage.what = eventSite;
		if ((decs != "") && (decs != null)) {
			Bundle localBundle = new Bundle();
			localBundle.putString("data", decs);
			localMessage.setData(localBundle);
		}
		if (callbackTarget != null) {
			callbackTarget.sendMessage(localMessage);
		}
	}

	/**
	 * ads is replaced on each call, but views added by earlier calls stay in container.
	 */
	public final void loadAds(String httpResult) {
		this.ads = new ArrayList();
		this.parseConfig(httpResult);
		if (sortMode == 1) {
			sortByMetric();
		}
		// An empty list fails; the tc report is sent only with reporting enabled.
		if (this.ads.isEmpty()) {
			if (reportEnabled)
				statusReporter.requestTc("2");
			sendUiEvent(1, "获取广告失败");
			return;
		} else {
			// The overlays are added after the ad views, so they come later in container's child
			// order; all start hidden.
			stageViewA = new AdOverlayView(this.activity, 7);
			RelativeLayout.LayoutParams stageA = new RelativeLayout.LayoutParams(
					screenWidth, screenHeight);
			container.addView(stageViewA, stageA);
			stageViewA.setVisibility(View.GONE);
			stageViewB = new AdOverlayView(this.activity, 7);
			RelativeLayout.LayoutParams stageB = new RelativeLayout.LayoutParams(
					screenWidth, screenHeight);
			container.addView(stageViewB, stageB);
			stageViewB.setVisibility(View.GONE);
			pageViewA = new AdOverlayView(this.activity, 8);
			RelativeLayout.LayoutParams pageA = new RelativeLayout.LayoutParams(
					screenWidth, screenHeight);
			container.addView(pageViewA, pageA);
			pageViewA.setVisibility(View.GONE);
			pageViewB = new AdOverlayView(this.activity, 8);
			RelativeLayout.LayoutParams pageB = new RelativeLayout.LayoutParams(
					screenWidth, screenHeight);
			container.addView(pageViewB, pageB);
			pageViewB.setVisibility(View.GONE);
			transitions = new TransitionAnimator(this.backgroundView,
					this.pageViewA, this.pageViewB, this.stageViewA,
					this.stageViewB);
			titleBar = new AdOverlayView(this.activity, 1);
			RelativeLayout.LayoutParams logo = new RelativeLayout.LayoutParams(
					screenWidth, screenHeight);
			container.addView(titleBar, logo);
			titleBar.setVisibility(View.GONE);
			// Only the first downloader is started here; the rest follow through finishLoading and
			// rotateAd.
			showNextAd();
		}
	}

	public final void displayCurrent() {
		// 执行下一次展示动作
		showNextAd();
		// Steps rotationIndex forward to the first downloader with status 2 and leaves it there.
		int k = this.rotationIndex % this.ads.size();
		AdDownloader adDownloader = (AdDownloader) this.ads.get(k);
		while (adDownloader.getStatus() != 2) {
			this.rotationIndex += 1;
			k = this.rotationIndex % this.ads.size();
			adDownloader = (AdDownloader) this.ads.get(k);
		}
		boolean isPageView = false;
		View adView = adDownloader.getView();
		// Mode 2 sets isPageView for the transition.
		if (adDownloader.getMode() == 2) {
			isPageView = true;
		}
		this.boutiqueType = adDownloader.priority;
		this.transitions.setState(adDownloader.priority);

		int showSeconds = adDownloader.showSeconds;
		int reportSeconds = adDownloader.reportSeconds;
		this.transitions.fadeIn(adView, transitionMs, transitionDelayMs, isPageView);
		this.displaySeconds = showSeconds;
		// The hide delay is the smaller of the two values, e.g. showSeconds 15 and reportSeconds 10
		// give show 15000 ms and hide 10000 ms.
		this.minSeconds = reportSeconds > showSeconds ? showSeconds : reportSeconds;
		this.showRemainingMs = (this.displaySeconds * 1000);
		this.hideRemainingMs = (this.minSeconds * 1000);
		// 计时器未暂停
		if (!paused) {
			stopped = false;
			this.scheduleShow(this.displaySeconds * 1000);
			this.scheduleHide(this.minSeconds * 1000);
		}
	}

	/**
	 * Same message shape as sendEvent, but sent to uiHandler.
	 */
	public final void sendUiEvent(int eventSite, String decs) {
		Message localMessage = new Message();
		localMessage.what = eventSite;
		Bundle localBundle;
		if ((decs != "") && (decs != null)) {
			localBundle = new Bundle();
			localBundle.putString("data", decs);
			localMessage.setData(localBundle);
		}
		if (uiHandler != null) {
			uiHandler.sendMessage(localMessage);
		}
	}

	public final void rotateAd() {
		boolean isPageView = false;
		// localView1 is the view now shown. The loop advances rotationIndex to the next downloader
		// with status 2, which wraps back to the same one when only it is ready.
		int localIndex = this.rotationIndex % this.ads.size();
		AdDownloader localAdDownloader1 = (AdDownloader) this.ads
				.get(localIndex);
		View localView1 = localAdDownloader1.getView();
		while (true) {
			this.rotationIndex += 1;
			int k = this.rotationIndex % this.ads.size();
			AdDownloader localAdDownloader2 = (AdDownloader) this.ads.get(k);
			if (localAdDownloader2.getStatus() == 2) {
				// A new downloader is started only when no fetch is in flight.
				if (!resultReady)
					showNextAd();
				int showSeconds = localAdDownloader2.showSeconds;
				int reportSeconds = localAdDownloader2.reportSeconds;
				this.displaySeconds = showSeconds;
				this.minSeconds = (reportSeconds > showSeconds ? showSeconds : reportSeconds);
				this.stopped = false;

				this.scheduleShow(this.displaySeconds * 1000);
				this.scheduleHide(this.minSeconds * 1000);
				// When the next view is the current one, timers are rearmed but no transition
				// runs.
				if (localAdDownloader2.getView() != localAdDownloader1.getView()) {
					View localView2 = localAdDownloader2.getView();
					if (localAdDownloader2.getMode() == 2) {
						isPageView = true;
					}

					localView2.bringToFront();
					this.clickCounter += 1;
					this.boutiqueType = localAdDownloader2.priority;
					this.transitions.setState(localAdDownloader2.priority);
					// clickCounter is raised before the test, so the first rotation gets slideIn
					// (1) and every fifth gets slideAndFadeIn.
					if (clickCounter % 5 == 0) {
						transitions.slideAndFadeIn(localView2, localView1, this.transitionMs,
								this.transitionDelayMs, isPageView);
					} else if (clickCounter % 5 == 1) {
						transitions.slideIn(localView2, localView1, this.transitionMs,
								this.transitionDelayMs, isPageView);
					} else if (clickCounter % 5 == 2) {
						transitions.slideOut(localView2, localView1, this.transitionMs,
								this.transitionDelayMs, isPageView);
					} else if (clickCounter % 5 == 3) {
						transitions.zoomIn(localView2, localView1, this.transitionMs,
								this.transitionDelayMs, isPageView);
					} else if (clickCounter % 5 == 4) {
						transitions.rotateIn(localView2, localView1, this.transitionMs,
								this.transitionDelayMs, isPageView);
					}
				}
				break;
			}
		}
	}

	public final void onItemClick(String extraData) {
		// Handles only the first click until hideTitle clears titleShown; DelayedNotifyThread
		// sends event 5 two seconds later.
		if (!titleShown) {
			titleShown = true;
			titleBar.bringToFront();
			titleBar.setVisibility(View.VISIBLE);
			new DelayedNotifyThread(this).start();
			if ((!paused) && (adsLoaded)) {
				int index = this.rotationIndex % this.ads.size();
				if (index < this.ads.size()) {
					AdDownloader adInfo = (AdDownloader) this.ads.get(index);
					// Seconds shown so far: time since the last scheduleShow plus the part used
					// before a pause. E.g. a 15 s display paused with 11000 ms left, then clicked
					// 3000 ms after resume, gives (3000 + 4000) / 1000 = 7.
					int duration = (int) (System.currentTimeMillis()
							- showStartTime + (displaySeconds * 1000 - showRemainingMs)) / 1000;
					// Mode 1 opens TordenixAdActivity with url, adId, duration, extraData,
					// retryCount and 1 joined by '|'. AdWebView.shouldReport is false only for
					// appId 2 when not closable.
					if (adInfo.getMode() == 1) {
						AdWebView.shouldReport = true;
						if ((closable) || (adInfo.appId != 2)) {
						} else {
							AdWebView.shouldReport = false;
						}
						Intent it = new Intent(activity, TordenixAdActivity.class);
						it.putExtra("WebUrl", adInfo.url + "|" + adInfo.adId
								+ "|" + duration + "|" + extraData + "|"
								+ adInfo.retryCount + "|" + 1);
						activity.startActivityForResult(it, 0);
					} else {
						// Other modes start the download and report the click under the same appId
						// and closable rule.
						adInfo.beginDownload();
						if ((closable) || (adInfo.appId != 2)) {
							clickTracker.reportAds(adInfo.adId, duration,
									extraData);
						}
					}
				}
			}
		}
	}

	public final void pauseShowTimer() {
		// E.g. a 15000 ms show paused 4000 ms after posting leaves showRemainingMs at 11000; with
		// no start recorded, the full period is kept.
		showHandler.removeCallbacks(showTask);
		long nowTime = System.currentTimeMillis();
		if (showStartTime != 0)
			showRemainingMs -= (nowTime - showStartTime);
		else
			showRemainingMs = (displaySeconds * 1000);
	}

	public final void pauseHideTimer() {
		// Skipped while stopped, since scheduleHide armed nothing then.
		if (!stopped) {
			this.hideHandler.removeCallbacks(this.hideTask);
			long nowTime = System.currentTimeMillis();
			if (hideStartTime != 0)
				hideRemainingMs -= (nowTime - hideStartTime);
			else
				this.hideRemainingMs = (this.minSeconds * 1000);
		}
	}

	/**
	 * Clears paused even before ads load; each timer restarts from its remainder, or from the full
	 * period when the remainder is zero or negative.
	 */
	public final void resumeTimers() {
		paused = false;
		if (!adsLoaded)
			return;
		// 开启计时定时器
		if (hideRemainingMs > 0)
			scheduleHide(hideRemainingMs);
		else
			scheduleHide(minSeconds * 1000);
		// 开启展示定时器
		if (showRemainingMs > 0)
			scheduleShow(showRemainingMs);
		else
			scheduleShow(displaySeconds * 1000);
	}

	/**
	 * Clearing titleShown lets onItemClick handle the next click.
	 */
	public final void hideTitle() {
		titleBar.setVisibility(View.GONE);
		titleShown = false;
	}

	public final void stopAds() {
		// Stops the hide timer from being rearmed, then reports the current ad through
		// clickTracker unless reportImpression is off and appId is 1.
		stopped = true;
		int index = this.rotationIndex % this.ads.size();
		if (index < this.ads.size()) {
			AdDownloader downloader = (AdDownloader) this.ads.get(index);
			if ((reportImpression) || (downloader.appId != 1))
				clickTracker.requestAds(downloader.adId);
		}
	}
}
