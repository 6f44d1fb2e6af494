/*
 * Loads certificates off the UI thread and hands the results to whichever certificate screen
 * started the load. doInBackground builds a CertManager, derives the memory type, opens the store
 * for the given domain and counts the certificates; for the manager screen it also builds a
 * CertPagerView. onPostExecute then passes the count, domain, memory type, handler and any error
 * text to the matching activity callback, and releases the handler afterwards.
 */
package com.soltato.magicline.client.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.soltato.magicline.client.CertCountActivity;
import com.soltato.magicline.client.CertManager;
import com.soltato.magicline.client.CertMgrActivity;
import com.soltato.magicline.client.CertSignActivity;

public final class CertLoadTask extends AsyncTask {
    private Context context;
    private ResourceResolver resolver;
    private int certDomain;
    private int memoryType;
    private int certCount;
    private CertPagerView slideView;
    private CertManager certHandler;
    private CertMgrActivity mgrActivity;
    private CertCountActivity countActivity;
    private CertSignActivity signActivity;
    private String errorMessage;

    public CertLoadTask(Context context, int certDomain, ResourceResolver resolver) {
        this.memoryType = -1;
        this.certCount = 0;
        this.slideView = null;
        this.certHandler = null;
        this.mgrActivity = null;
        this.countActivity = null;
        this.signActivity = null;
        this.errorMessage = null;
        this.context = context;
        this.certDomain = certDomain;
        this.resolver = resolver;
        // At most one activity field is set, chosen by the context's class. A context of none of
        // these types gets no callback in onPostExecute, though the handler is still released.
        if (context instanceof CertMgrActivity) {
            this.mgrActivity = (CertMgrActivity)context;
        } else if (context instanceof CertCountActivity) {
            this.countActivity = (CertCountActivity)context;
        } else if (context instanceof CertSignActivity) {
            this.signActivity = (CertSignActivity)context;
        }
    }

    protected final Object doInBackground(Object[ ] params) {
        return this.loadCertificates();
    }

    private Void loadCertificates() {
        try {
            this.certHandler = new CertManager(this.context);
            // memoryType is derived from the default mode and then passed to open, so these calls
            // must stay in this order.
            this.memoryType = StorageProgressTimer.getStorageState(this.certHandler.useDefaultMode());
            this.certHandler.open(this.memoryType, this.certDomain);
            this.certCount = this.certHandler.countCerts(false);
        } catch(Exception e) {
            this.errorMessage = e.getMessage();
            // Only a license-verification failure keeps a message, translated through
            // CertManager.errorCode; any other exception clears errorMessage to null. In both
            // cases the count is forced to 0, so callers see an empty store.
            if(this.errorMessage != null && this.errorMessage.contains("Verify License Failed.")) {
                this.errorMessage = CertManager.errorCode(e.getMessage());
            } else {
                this.errorMessage = null;
            }
            this.certCount = 0;
        }

        // The pager is built only for the manager screen and only when certificates exist;
        // otherwise slideView stays null in the callback.
        if(this.certCount > 0 && this.mgrActivity != null) {
            this.slideView = new CertPagerView(this.context, this.certHandler, this.memoryType, this.resolver);
        }

        return null;
    }

    protected final void onProgressUpdate(Object[ ] values) {
    }

    protected final void onCancelled() {
        super.onCancelled();
        this.resolver.clearReferences();
        this.resolver = null;
        // Clearing context and resolver drops the task's hold on the activity after cancellation.
        this.context = null;
        this.certDomain = 0;
    }

    protected final void onPostExecute(Object result) {
        if(this.mgrActivity != null) {
            this.mgrActivity.certSlideView(this.certCount, this.certDomain, this.memoryType, this.certHandler, this.slideView, this.errorMessage);
        } else if(this.countActivity != null) {
            // For the count screen, the handler is also published through a static field of
            // CertSignActivity before its callback runs.
            CertSignActivity.tempCertHandler = this.certHandler;
            this.countActivity.certCountView(this.certCount, this.certDomain, this.memoryType, this.certHandler, this.errorMessage);
        } else if(this.signActivity != null) {
            this.signActivity.certListView(this.certCount, this.certDomain, this.memoryType, this.certHandler, this.errorMessage);
        }

        // Runs after the activity callback has consumed the handler. If certHandler is null,
        // because the CertManager constructor threw, there is nothing to release.
        if(this.certHandler != null) {
            this.certHandler.release();
        }
    }
}
