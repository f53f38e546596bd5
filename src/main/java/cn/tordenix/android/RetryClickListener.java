/*
 * Dialog button callback that sends the owning client's host back, whichever button was pressed.
 */
package cn.tordenix.android;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {
    final LayoutWebViewClient client;
    
    RetryClickListener(final LayoutWebViewClient client) {
        super();
        this.client = client;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        this.client.host.goBack();
    }
}
