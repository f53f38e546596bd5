/*
 * Drives a full-window ad popup around one BannerView. The constructor builds the view with a
 * StateHandler bound to this manager and the given url, then wraps it in a PopupWindow. loadAd
 * asks the view to load only when a network is connected and ActivityChecker passes; showAd then
 * displays the popup centered. The int state records progress that both this class and the handler
 * can see.
 */
package cn.tordenix.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

public class AdManager {
    private static Logger LOG;
    public AdListener listener;
    private boolean showing;
    boolean enabled;
    boolean loading;
    /**
     * Progress code: 0 at construction, 2 once loadAd starts a load, 4 after showAd; isLoaded
     * treats 3 as loaded.
     */
    int state;
    public Handler handler;
    Context context;
    private static int WINDOW_FLAGS_LAYOUT;
    private static int WINDOW_FLAGS_ANIM;
    private String url;
    private BannerView contentView;
    private PopupWindow popupWindow;
    
    public AdManager(final Context context, final String url) {
        super();
        this.showing = false;
        this.enabled = false;
        this.loading = false;
        this.state = 0;
        this.handler = new StateHandler(this);
        this.context = context;
        this.url = url;
        // enabled is forced to true here, so the check below always builds the view and popup.
        this.enabled = true;
        if (this.enabled) {
            this.contentView = new BannerView(this.context, this.handler, this.url);
            // The popup covers the window.
            this.popupWindow = new PopupWindow(this.contentView, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }
    }
    
    public final void loadAd() {
        if (this.enabled) {
            this.loading = false;
            // State 2 means a load is already under way, so repeated calls do not start a second
            // one.
            if (this.state != 2) {
                final ConnectivityManager connectivityManager = (ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo;
                // Connected only when the service exists, reports an active network, and that
                // network is connected; with no network the call returns without loading.
                final boolean b = connectivityManager != null && (networkInfo = connectivityManager.getActiveNetworkInfo()) != null && networkInfo.isConnected();
                if (!b) {
                    if (this.listener != null) {
                    }
                }
                else if (ActivityChecker.checkPermissions(this.context)) {
                    this.state = 2;
                    this.showing = false;
                    this.contentView.load();
                }
            }
        }
    }
    
    public final void showAd() {
        if (this.enabled) {
            this.showing = true;
            this.state = 4;
            this.contentView.show();
            this.popupWindow.showAtLocation(this.contentView, Gravity.CENTER, 0, 0);
        }
    }
    
    public final void hideAd() {
        if (this.popupWindow != null) {
            this.showing = false;
            this.popupWindow.dismiss();
        }
    }
    
    public final boolean isReady() {
        return this.showing;
    }
    
    public final boolean isLoaded() {
        return this.state == 3;
    }
    
    static {
        LOG = new Logger(AdManager.class.getSimpleName());
        AdManager.WINDOW_FLAGS_LAYOUT = 196608;
        AdManager.WINDOW_FLAGS_ANIM = 262144;
    }
}
