/*
 * Callback pair through which RequestHandler reports a request's outcome, with the response body
 * on success.
 */
package cn.tordenix.android;

interface RequestListener {
    void onSuccess(String res);

    void onFailure();
}
