/*
 * Custom View that draws tooltip bitmaps in dispatchDraw rather than onDraw. Each constructor
 * measures a source bitmap located by a decoded resource name and type. Callers set positions,
 * sizes, resource ids and a resource type through setters, and each draw pass decodes, scales,
 * draws and recycles those bitmaps. A framed inner bitmap, a primary resource layer and a second
 * layer driven by the fake* fields are drawn independently, each only when its own fields are set.
 */
package com.melvivio.nfilter.command.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * This class can be used for tooltip view
 */
public class NFilterToolTipView extends View{

    private int bitmapWidth;
    private int bitmapHeight;
    private int sourceWidth;
    private int sourceHeight;
    private int resourceId;
    private int bgResourceId;
    /**
     * A value of 1 crops the icon to 65% of its scaled height; any other value draws the icon at
     * full height.
     */
    private int resourceType = 0;
    private int fakeResourceId;
    private int fakeBgResourceId;
    private int fakeResourceType = 0;
    private int fakeBitmapHeight;
    private int fakeBitmapWidth;

    private String attrValue = null;

    /**
     * Encoded string table
     */

    private static final byte[] encodedStrings = {13, 91, -101, 32, 13, -21, 2, -16, 15, -24, 20, -3, -12, 5, 6, 5, -5, -20, 4, 13, -14, 4, -22, 24, -5, -21, 17, -2, -12, 5, 4, -6};
    /**
     * A mutable static, read only to derive the type string's offset in loadSourceSize (11 - 3 =
     * 8).
     */
    private static int myk = 11;

    private int posX;
    private int posY;
    private int fakePosX;
    private int fakePosY;
    private Bitmap innerBitmap;
    private Bitmap frameBitmap;

    public NFilterToolTipView(Context context) {
        super(context);
        loadSourceSize(context);
    }

    public NFilterToolTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadSourceSize(context);
        // The attribute is read with a null namespace, so it matches an attribute that has no
        // namespace prefix.
        attrValue = attrs.getAttributeValue(null, decodeString(0,10,0).intern());
    }

    public NFilterToolTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // The three-argument constructor has already called loadSourceSize, so this second call
        // decodes the source bitmap again.
        loadSourceSize(context);
    }

    private void loadSourceSize(Context context){

        // Both Resources references come from the same getResources call.
        Resources res = getResources();
        Resources res4application = getResources();
        int nameOffset = -encodedStrings[11];
        String filename = decodeString(nameOffset, nameOffset - 3, encodedStrings[8]).intern();
        int typeOffset = myk - 3;
        String type = decodeString(typeOffset, typeOffset - 1, encodedStrings[18]).intern();
        // getIdentifier returns 0 when no match exists. decodeResource then returns null, and
        // getWidth throws NullPointerException, so the named resource must exist in the app's
        // package.
        int id = res4application.getIdentifier(filename, type, context.getPackageName());
        Bitmap source = BitmapFactory.decodeResource(res, id);

        sourceWidth = source.getWidth();
        sourceHeight = source.getHeight();
        // Only the dimensions are kept, so the decoded bitmap's memory is released immediately.
        source.recycle();
    }

    @Override
    protected void onFinishInflate() {
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        int widthSize;
        int heightSize;

        switch (View.MeasureSpec.getMode(heightMeasureSpec)) {
            case View.MeasureSpec.EXACTLY:
                heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
                break;
            case View.MeasureSpec.AT_MOST:
                // AT_MOST ignores the offered size and uses a fixed 20 high; the width below uses
                // a fixed 100.
                heightSize = 20;
                break;
            case View.MeasureSpec.UNSPECIFIED:
                // UNSPECIFIED mode has mode bits of 0, so the raw spec value equals its size part.
                heightSize = heightMeasureSpec;
                break;
            default:
                heightSize = 0;
                break;
        }

        // Estimate the width
        switch (View.MeasureSpec.getMode(widthMeasureSpec)) {
            case View.MeasureSpec.EXACTLY:
                widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
                break;
            case View.MeasureSpec.AT_MOST:
                widthSize = 100;
                break;
            case View.MeasureSpec.UNSPECIFIED:
                widthSize = widthMeasureSpec;
                break;
            default:
                widthSize = 0;
                break;
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params){
        super.setLayoutParams(params);
    }

    /**
     * Draw the frame, background and icon bitmaps for tooltip view.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // frameBitmap must be non-null whenever innerBitmap is set. The inner bitmap is inset 10
        // pixels on every side of the frame rectangle.
        if(innerBitmap != null){
            canvas.drawBitmap(frameBitmap, null, new Rect(posX, posY, posX + bitmapWidth, posY+bitmapHeight), null);
            canvas.drawBitmap(innerBitmap, null, new Rect(posX+10, posY+10, posX+bitmapWidth-10, posY+bitmapHeight-10), null);
        }

        // Both ids must be positive for this layer to draw. The background is scaled to
        // bitmapWidth by bitmapHeight and the icon to full width by a quarter of the height. For
        // example, a height of 200 gives iconHeight 50, and type 1 then crops to (int) 32.5 = 32.
        if(resourceId > 0 && bgResourceId > 0){
            Bitmap resource = BitmapFactory.decodeResource(getResources(),resourceId);
            Bitmap bg = BitmapFactory.decodeResource(getResources(),bgResourceId);
            final int width = bitmapWidth;
            final int height = bitmapHeight ;
            final int iconHeight = (int)(height*0.25);
            Bitmap fixedBg = Bitmap.createScaledBitmap(bg, width, height, true);
            Bitmap fixedIcon = Bitmap.createScaledBitmap(resource, width, iconHeight, true);
            // The bottom edge is posY + bitmapHeight.
            canvas.drawBitmap(fixedBg, null, new Rect(posX, posY, posX + bitmapWidth, posY + bitmapHeight), null);
            if (resourceType == 1) {
                int resourceScale = (int) (iconHeight * 0.65);
                // Takes the top resourceScale rows of the scaled icon, so the cropped icon is
                // anchored at posY.
                Bitmap adjustedIcon = Bitmap.createBitmap(fixedIcon, 0, 0, width, resourceScale, null, true);
                canvas.drawBitmap(adjustedIcon, null, new Rect(posX, posY, posX + width, posY + resourceScale), null);
                adjustedIcon.recycle();
            } else {
                canvas.drawBitmap(fixedIcon, null, new Rect(posX, posY, posX + width, posY + iconHeight), null);
            }

            // Every bitmap decoded or scaled in this pass is recycled here, because each draw
            // decodes them afresh.
            resource.recycle();
            bg.recycle();
            fixedIcon.recycle();
            fixedBg.recycle();
        }
        // Only fakeResourceId is checked, but fakeBgResourceId is decoded as well. The background
        // uses the fake width and height, while the icon is scaled from bitmapWidth and
        // bitmapHeight.
        if(fakeResourceId > 0){
            Bitmap resource = BitmapFactory.decodeResource(getResources(),fakeResourceId);
            Bitmap bg = BitmapFactory.decodeResource(getResources(),fakeBgResourceId);
            final int width = bitmapWidth;
            final int height = bitmapHeight ;
            final int iconHeight = (int)(height*0.25);
            Bitmap fixedBg = Bitmap.createScaledBitmap(bg, fakeBitmapWidth, fakeBitmapHeight, true);
            Bitmap fixedIcon = Bitmap.createScaledBitmap(resource, width, iconHeight, true);
            // The bottom edge is fakePosY + fakeBitmapHeight.
            canvas.drawBitmap(fixedBg, null, new Rect(fakePosX, fakePosY, fakePosX + fakeBitmapWidth, fakePosY + fakeBitmapHeight), null);

            if (fakeResourceType == 1) {
                int resourceScale = (int) (iconHeight * 0.65);
                Bitmap adjustedIcon = Bitmap.createBitmap(fixedIcon, 0, 0, width, resourceScale, null, true);
                canvas.drawBitmap(adjustedIcon, null, new Rect(fakePosX, fakePosY, fakePosX + width, fakePosY + resourceScale), null);
                adjustedIcon.recycle();
            }else{
                canvas.drawBitmap(fixedIcon, null, new Rect(fakePosX, fakePosY, fakePosX + width, fakePosY + iconHeight), null);
            }

            resource.recycle();
            bg.recycle();
            fixedIcon.recycle();
            fixedBg.recycle();
        }
        // Requests another draw pass on every draw, so the decoding and scaling above repeat
        // continuously while the view is attached.
        invalidate();
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * An int overload that only stores the drawing offset used in dispatchDraw. The view's own
     * position, set by View.setX(float), is unaffected.
     */
    public void setX(int x){
        posX = x;
    }

    public void setY(int y){
        posY = y;
    }

    public void setFakeX(int x){
        fakePosX = x;
    }

    public void setFakeY(int y){
        fakePosY = y;
    }

    public int getBitmapWidth() {
        return bitmapWidth;
    }

    public void setBitmapWidth(int bitmapWidth) {
        this.bitmapWidth = bitmapWidth;
    }

    public int getBitmapHeight() {
        return bitmapHeight;
    }

    public void setBitmapHeight(int bitmapHeight) {
        this.bitmapHeight = bitmapHeight;
    }

    public void setResourceID(int id){
        resourceId = id;
    }

    public void setFakeResourceID(int id){
        fakeResourceId = id;
    }

    public void setBgResourceID(int id){
        bgResourceId = id;
    }

    public void setFakeBgResourceID(int id){
        fakeBgResourceId = id;
    }

    public void setResourceType(int type){
        resourceType = type;
    }

    public void setFakeResourceType(int type){
        fakeResourceType = type;
    }

    public void setFakeBitmapWidth(int width){
        fakeBitmapWidth = width;
    }

    public void setFakeBitmapHeight(int height){
        fakeBitmapHeight = height;
    }

    /**
     * Rebuilds a string of lengthBase + 4 bytes. The first byte is 116 - 2 * offset, and each
     * later byte subtracts table[index] and then 2, starting at table[14 - indexBase]. For
     * example, decodeString(0, 10, 0) yields 4 bytes and reads table entries 4 through 6.
     */
    private static String decodeString(int offset, int indexBase, int lengthBase) {
        int index = 14 - indexBase;
        byte[] table = encodedStrings;
        int length = lengthBase + 4;
        int value = 116 - offset * 2;
        byte[] out = new byte[length];
        int pos = -1;
        int last = length - 1;
        if (table == null) {
            value = value + (-last) - 2;
            index++;
            pos = -1;
        }
        do {
            pos++;
            out[pos] = (byte) value;
            if (pos == last)
                return new String(out, 0);
            value = value + -table[index] - 2;
            index++;
        } while (true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

    }

    @Override
    protected void onDraw(Canvas canvas) {

    }
}
