/*
 * Implemented by screens that react to a download tap; both tested screens open ActAds.
 */
package com.EvreRia;

import android.app.Activity;

public interface IClickDownload {
    void onDownloadClick(String strData, Activity activity);
}
