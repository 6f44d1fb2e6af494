/*
 * Per-row check box handler: each instance is tied to one row of a ScanResultAdapter and passes
 * that row's new checked state to setChecked.
 */
package app.messages;

import android.widget.CompoundButton;

public class ToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final ScanResultAdapter adapter;

    /**
     * This field is final, so tying the handler to another row means creating a new listener.
     */
    public final int position;

    public ToggleListener(ScanResultAdapter owner, int index) {
        this.adapter = owner;
        this.position = index;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.adapter.setChecked(this.position, isChecked);
    }
}
