/*
 * Draws a centered horizontal row of dot images that marks the current page. The constructor
 * creates the dots once. setSelectedIndex then moves the selected image from the old dot to the
 * new one, and clearSelection puts the unselected image back on the current dot. Both methods
 * switch between the two image resources stored at construction.
 */
package com.soltato.magicline.client.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public final class CertItem extends LinearLayout {
    /**
     * Fixed slot count used when cellWidth is positive.
     */
    private static int minCellCount = 10;

    private int imageSelected = 0;
    private int imageUnselected = 0;
    private ArrayList dots = null;
    private int selectedIndex = -1;

    public CertItem(Context context, int count, int selectedImage, int unselectedImage, int cellWidth) {
        super(context);

        LayoutParams layoutParams = new LayoutParams(-1, -2);
        setLayoutParams(layoutParams);

        // 17 is Gravity.CENTER, so the dots sit in the middle of the full-width row.
        setGravity(17);

        dots = new ArrayList();

        // The images must be stored before createDots runs, because it gives each new dot the
        // unselected image.
        this.imageSelected = selectedImage;
        this.imageUnselected = unselectedImage;
        createDots(context, count, cellWidth);

        // Without a positive cell width, the first dot starts out selected.
        if (cellWidth <= 0) {
            setSelectedIndex(0);
        }
    }

    private void initDots(int selectedImage, int unselectedImage) {
        LayoutParams layoutParams = new LayoutParams(-1, -2);
        setLayoutParams(layoutParams);

        setGravity(17);

        dots = new ArrayList();

        this.imageSelected = selectedImage;
        this.imageUnselected = unselectedImage;
    }

    private void createDots(Context context, int cnt, int cellWidth) {
        if (cnt <= 0) {
            return;
        }

        // A positive cellWidth always makes ten slots, and those at or past cnt stay invisible but
        // keep their space; e.g. cnt 3 shows dots 0 to 2 and hides 3 to 9, while cnt 12 still
        // makes only ten.
        int visibleCount = cellWidth > 0 ? minCellCount : cnt;

        for (int i = 0; i < visibleCount; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setPadding(10, 0, 10, 0);

            if (i >= cnt) {
                imageView.setVisibility(View.INVISIBLE);
            }

            dots.add(imageView);

            imageView.setImageResource(imageUnselected);
            addView(imageView);
        }
    }

    public final void setSelectedIndex(int index) {
        // An empty row or an index at or past the end changes nothing, and a negative index
        // selects dot 0. e.g. with 2 selected, setSelectedIndex(4) gives dot 4 the selected image,
        // gives dot 2 the unselected one, and remembers 4.
        if (dots.size() == 0 || index >= dots.size()) {
            return;
        }

        int safeIndex = index;
        if (safeIndex < 0) {
            safeIndex = 0;
        }

        ImageView dot = (ImageView) dots.get(safeIndex);
        dot.setImageResource(imageSelected);

        int previousIndex = selectedIndex;
        if (previousIndex != -1 && previousIndex != index) {
            ImageView prevDot = (ImageView) dots.get(previousIndex);
            prevDot.setImageResource(imageUnselected);
        }

        selectedIndex = index;
    }

    public final void clearSelection() {
        int previousIndex = selectedIndex;
        if (previousIndex != -1) {
            ImageView item = (ImageView) dots.get(previousIndex);
            item.setImageResource(imageUnselected);
        }
    }
}
