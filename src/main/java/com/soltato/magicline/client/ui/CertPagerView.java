/*
 * Shows each certificate as a card of full screen width in a horizontally scrolling row, with an
 * invisible card before and after the real ones so the first and last can be centered. Child index
 * in cardContainer therefore equals page number, with certificates at pages 1 to certCount, and
 * getAdjustedPage maps a page back to a certificate index for the handler. CertPagerTouchListener
 * updates currentPage and snaps scrolling, CertPagerClickListener starts the flip through
 * animateFlip, and showDetails fills the activity's detail panel with the selected certificate's
 * fields.
 */
package com.soltato.magicline.client.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltato.magicline.client.CertManager;
import com.soltato.magicline.client.CertMgrActivity;
import com.soltato.magicline.client.CertUtil;
import com.soltato.magicline.client.MagicLine;

public final class CertPagerView extends HorizontalScrollView {
    /**
     * Page under the viewport, counted over cardContainer children including the leading invisible
     * card; written by the touch listener and by markFlipped.
     */
    int currentPage;
    /**
     * Number of certificates, set in buildCards; 0 means no cards at all are added, not even the
     * padding ones.
     */
    int certCount;
    /**
     * The hosting screen, cast from the constructor's context; the listeners read mRelative,
     * mContainer and the main-view state through it.
     */
    CertMgrActivity activity;
    ResourceResolver listener;
    public LinearLayout cardContainer;
    private int cardLimit;
    CertManager certHandler;
    private LayoutScaler htmlUtil;

    public CertPagerView(Context context, CertManager mCerthandler, int resultCode, ResourceResolver listener) {
        super(context);

        this.currentPage = 0;
        this.certCount = 0;
        this.cardLimit = 3;
        this.certHandler = null;
        this.listener = null;
        this.htmlUtil = new LayoutScaler();

        // The default of 3 is overwritten at once by the caller's resultCode, which CertLoadTask
        // supplies as the memory type.
        this.cardLimit = resultCode;
        this.listener = listener;

        // Reference activity for detailed cert view
        this.activity = (CertMgrActivity)context;

        // Card collection layout
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The scroll view wraps its content in both directions and hides fading edges and scroll
        // bars, so only the cards show.
        this.setLayoutParams(containerParams);
        this.setFadingEdgeLength(0);
        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);

        this.cardContainer = null;
        this.cardContainer = new LinearLayout(context);
        FrameLayout.LayoutParams collectionParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.cardContainer.setLayoutParams(collectionParams);
        this.cardContainer.setOrientation(LinearLayout.HORIZONTAL);
        this.addView(this.cardContainer);

        // The handler and listener must be set before buildCards runs, because it reads
        // certificate data and resource ids through both.
        this.certHandler = mCerthandler;
        this.buildCards();

        // Bind interaction gestures
        this.setOnTouchListener(new CertPagerTouchListener(this));
    }

    /**
     * Maps a page to a certificate index: with certCount 3, pages 1, 2 and 3 give 0, 1 and 2, a
     * page of 4 or more gives 2, and page 0 gives 0.
     */
    public final synchronized int getAdjustedPage() {
        if(this.currentPage == 0) {
            return this.currentPage;
        } else {
            return this.currentPage < this.certCount ? this.currentPage - 1 : this.certCount - 1;
        }
    }

    /**
     * Page 1 is the first real card, so getAdjustedPage then returns index 0.
     */
    public final synchronized void markFlipped() {
        this.currentPage = 1;
    }

    /**
     * Builds the detail panel inside activity.mRelative for the certificate at getAdjustedPage,
     * first through CertViewBuilder.fillCertInfo and then with one text row and one divider per
     * field.
     */
    void showDetails() {
        // Render detailed certificate metadata
        CertViewBuilder factory = new CertViewBuilder(this.activity);
        int index = this.getAdjustedPage();
        factory.fillCertInfo(index, this.activity.mRelative, null, this.listener, this.certHandler, UiMessages.colorTextGray, UiMessages.colorTextGray);

        // On tablets the list_cert block loses its left margin; its layout params object is
        // changed in place.
        if(MagicLine.isTablet) {
            RelativeLayout list = (RelativeLayout)this.activity.mRelative.findViewById(this.listener.getViewId("list_cert"));
            RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams)list.getLayoutParams();
            containerParams.leftMargin = 0;
        }

        this.activity.mRelative.findViewById(this.listener.getViewId("memorytype"));
        LinearLayout detailContainer = (LinearLayout)this.activity.mRelative.findViewById(this.listener.getViewId("cert_detailed"));
        int dividerAsset = this.listener.getDrawableId("d_line");

        new LayoutParamsFactory();
        // One params object from LayoutParamsFactory is shared by every label and divider added
        // below.
        LinearLayout.LayoutParams layoutParams = LayoutParamsFactory.createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 5, 0, 5);

        // The bound of 17 matches the switch's cases 0 to 16; an index without a case would leave
        // text null and add an empty label.
        for(int labelIndex = 0; labelIndex < 17; ++labelIndex) {
            String text = null;
            TextView label;
            // Labels use text size 15 on phones and 22 on tablets, in gray.
            if(!MagicLine.isTablet) {
                label = factory.createTextView(UiMessages.colorTextGray, 15);
            } else {
                label = factory.createTextView(UiMessages.colorTextGray, 22);
            }

            CertManager handler = this.certHandler;
            int location2 = this.getAdjustedPage();
            switch(labelIndex) {
                case 0:
                    // Each case pairs a fixed label prefix with one field of the selected
                    // certificate, read from the handler.
                    text = "\ubc84\uc83c : " + handler.getVersion(location2);
                    break;
                case 1:
                    text = "\uc77c\ub828\ubc88\ud638 : \n" + handler.getSerialNumber(location2);
                    break;
                case 2:
                    text = "\uc11c\uba85 \uc54c\uace0\ub9ac\uc998 : \n" + handler.getSignatureAlgorithm(location2);
                    break;
                case 3:
                    text = "\ubc1c\uae09\uc790 \uc2dd\ubcc4\uba85 : \n" + handler.getIssuerName(location2);
                    break;
                case 4:
                    text = "\uc720\ud6a8\uae30\uac04 \uc2dc\uc791 \uc77c\uc790 : \n" + handler.getValidFrom(location2);
                    break;
                case 5:
                    text = "\uc720\ud6a8\uae30\uac04 \uc885\ub8cc \uc77c\uc790 : \n" + handler.getValidTo(location2);
                    break;
                case 6:
                    text = "\uc8fc\uccb4 \uc2dd\ubcc4\uba85 : \n" + handler.getSubjectId(location2);
                    break;
                case 7:
                    text = "\uacf5\uac1c\ud0a4 : \n" + handler.getPublicKey(location2);
                    break;
                case 8:
                    text = "\uacf5\uac1c\ud0a4 \uc54c\uace0\ub9ac\uc998 : \n" + handler.getPublicKeyAlgorithm(location2);
                    break;
                case 9:
                    text = "\ud0a4 \uc6a9\ub3c4 : \n" + handler.getKeyUsage(location2);
                    break;
                case 10:
                    text = "\uc815\ucc45 : \n" + handler.getPolicy(location2);
                    break;
                case 11:
                    text = "\uc815\ucc45ID : \n" + handler.getPolicyId(location2);
                    break;
                case 12:
                    text = "\uc8fc\uccb4 \ub300\uccb4 \uc774\ub984 : \n" + handler.getSubjectCommonName(location2);
                    break;
                case 13:
                    text = "\uae30\uad00 \ud0a4 \uc2dd\ubcc4\uc790 : \n" + handler.getIssuerKeyId(location2);
                    break;
                case 14:
                    text = "\uc8fc\uccb4 \ud0a4 \uc2dd\ubcc4\uc790 : \n" + handler.getSubjectKeyId(location2);
                    break;
                case 15:
                    text = "CRL \ubc30\ud3ec\uc9c0\uc810 : \n" + handler.getCrlPoint(location2);
                    break;
                case 16:
                    text = "\uae30\uad00 \uc815\ubcf4 \uc811\uadfc : \n" + handler.getAccessInfo(location2);
                    break;
            }

            label.setText(text);
            detailContainer.addView(label, layoutParams);
            ImageView divider = new ImageView(this.activity);
            divider.setBackgroundResource(dividerAsset);
            // A divider image using the d_line drawable follows every label, including the last.
            detailContainer.addView(divider, layoutParams);
        }

        LinearLayout detailLayout = (LinearLayout)this.activity.mRelative.findViewById(this.listener.getViewId("certdetailviewlayout"));
        RelativeLayout.LayoutParams detailParams = (RelativeLayout.LayoutParams)detailLayout.getLayoutParams();
        // The left and right margins of the detail layout both take LayoutScaler's spacing value.
        int detailMargin = LayoutScaler.getSpacing();
        detailParams.leftMargin = detailMargin;
        detailParams.rightMargin = detailMargin;
    }

    /**
     * Does nothing when countCerts(true) returns 0 or less. Otherwise it adds certCount + 2
     * children: an invisible leader, one card per certificate and an invisible trailer.
     */
    private void buildCards() {
        this.certCount = this.certHandler.countCerts(true);
        if(this.certCount > 0) {
            // Invisible leading card so the first certificate can be centered
            RelativeLayout view = (RelativeLayout)View.inflate(this.getContext(), this.listener.getLayoutId("d_cert_view"), null);
            RelativeLayout.LayoutParams widthConstrain = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setVisibility(View.INVISIBLE);
            int margin = LayoutScaler.getSpacing();
            // Every child shares these params, with width fixed to screenWidth, so page p starts
            // at p times screenWidth, the offset the touch listener scrolls to.
            widthConstrain.width = LayoutScaler.screenWidth;
            view.setPadding(margin, 0, margin, 0);
            this.cardContainer.addView(view, widthConstrain);

            for(int index = 0; index < this.certCount; ++index) {
                RelativeLayout cardRoot = (RelativeLayout)View.inflate(this.getContext(), this.listener.getLayoutId("d_cert_view"), null);
                TextView ownerField = (TextView)cardRoot.findViewById(this.listener.getViewId("certuser"));
                TextView issuerField = (TextView)cardRoot.findViewById(this.listener.getViewId("certissuer"));
                TextView oidField = (TextView)cardRoot.findViewById(this.listener.getViewId("certoid"));
                TextView expiryField = (TextView)cardRoot.findViewById(this.listener.getViewId("certexpireDate"));
                TextView titleIssuer = (TextView)cardRoot.findViewById(this.listener.getViewId("title_certissuer"));
                TextView titleOid = (TextView)cardRoot.findViewById(this.listener.getViewId("title_certoid"));
                TextView titleExpiry = (TextView)cardRoot.findViewById(this.listener.getViewId("title_certexpireDate"));
                TextView statusColon1 = (TextView)cardRoot.findViewById(this.listener.getViewId("colon_certissuer"));
                TextView statusColon2 = (TextView)cardRoot.findViewById(this.listener.getViewId("colon_certoid"));
                TextView statusColon3 = (TextView)cardRoot.findViewById(this.listener.getViewId("colon_certexpireDate"));
                statusColon1.setTextColor(UiMessages.colorPrimaryDark);
                statusColon2.setTextColor(UiMessages.colorPrimaryDark);
                statusColon3.setTextColor(UiMessages.colorPrimaryDark);
                titleIssuer.setTextColor(UiMessages.colorPrimaryDark);
                titleOid.setTextColor(UiMessages.colorPrimaryDark);
                titleExpiry.setTextColor(UiMessages.colorPrimaryDark);
                ownerField.setTextColor(UiMessages.colorPrimaryDark);
                issuerField.setTextColor(UiMessages.colorPrimaryDark);
                oidField.setTextColor(UiMessages.colorPrimaryDark);
                expiryField.setTextColor(UiMessages.colorPrimaryDark);
                ImageView expiryStatus = (ImageView)cardRoot.findViewById(this.listener.getViewId("expirestatus"));
                LinearLayout cardMain = (LinearLayout)cardRoot.findViewById(this.listener.getViewId("ui_cert_view_main"));
                // A tap on any card's main area goes to CertPagerClickListener, and the card
                // background is the icon chosen from the certificate type.
                cardMain.setOnClickListener(new CertPagerClickListener(this));
                cardMain.setBackgroundResource(this.listener.getCertIconId(this.certHandler.getCertType(index), true));
                ownerField.setText(this.certHandler.getOwnerName(index));
                issuerField.setText(this.certHandler.getShortSubject(index));
                String oid = this.certHandler.getCertData(index);
                // Only the first 7 characters are shown; a null value is set as is.
                if(oid != null && oid.length() > 7) {
                    oid = oid.substring(0, 7);
                }

                oidField.setText(oid);
                String expiryRaw = this.certHandler.getValidTo(index);
                // The expiry field shows the first 10 characters, but only when the value is
                // longer than 10; shorter values leave the inflated layout's text in place.
                if(expiryRaw != null && expiryRaw.length() > 10) {
                    expiryField.setText(expiryRaw.substring(0, 10));
                }

                // The d_mark02 drawable marks cards with no expiry value or where
                // CertUtil.daysSinceSigned returns 1. The null test runs first, so daysSinceSigned
                // never receives null.
                if(expiryRaw == null || CertUtil.daysSinceSigned(expiryRaw) == 1) {
                    expiryStatus.setBackgroundResource(this.listener.getDrawableId("d_mark02"));
                }

                LayoutScaler.setImageMargins(expiryStatus, false);
                cardRoot.setPadding(margin, 0, margin, 0);
                this.cardContainer.addView(cardRoot, widthConstrain);
            }

            // Invisible trailing card so the last certificate can be centered
            RelativeLayout trailingCard = (RelativeLayout)View.inflate(this.getContext(), this.listener.getLayoutId("d_cert_view"), null);
            trailingCard.setVisibility(View.INVISIBLE);
            trailingCard.setPadding(margin, 0, margin, 0);
            this.cardContainer.addView(trailingCard, widthConstrain);
        }
    }

    public final void animateFlip(int direction, float angleFrom, float angleTo) {
        float centerX = this.activity.mContainer.getWidth() / 2.0F;
        float centerY = this.activity.mContainer.getHeight() / 2.0F;
        // The rotation is built from fixed values, 0 to -90 degrees about the container's center
        // with depth 310, and the end listener gets position -1; the three parameters are not
        // read.
        Rotate3dAnimation flipAnimation = new Rotate3dAnimation(0.0F, -90.0F, centerX, centerY, 310.0F, true);
        flipAnimation.setDuration(400L);
        // Fill-after keeps the container at its final rotated angle after the 400 ms run instead
        // of snapping back.
        flipAnimation.setFillAfter(true);
        flipAnimation.setInterpolator(new AccelerateInterpolator());
        // When the animation ends, FlipAnimationListener posts the next step of the flip.
        flipAnimation.setAnimationListener(new FlipAnimationListener(this, -1, (byte)0));
        this.activity.mContainer.startAnimation(flipAnimation);
    }

    private void notifySlide() {
        this.activity.onSlide(this.getAdjustedPage());
    }

    private void release() {
        this.cardLimit = 0;
        this.activity = null;
        this.certHandler = null;
        this.listener = null;
        this.htmlUtil = null;
    }
}
