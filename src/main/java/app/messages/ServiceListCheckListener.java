/*
 * Handler for a select-all check box: it sets every row of the DroidXServiceListDel adapter to the
 * box's new state and then refreshes the list.
 */
package app.messages;

import android.widget.CompoundButton;

import com.rentetro.ex.droidX.DroidXServiceListDel;

public class ServiceListCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final DroidXServiceListDel owner;

    public ServiceListCheckListener(DroidXServiceListDel droidXServiceListDel) {
        this.owner = droidXServiceListDel;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Nothing happens while the owner has no adapter, and notifyDataSetChanged makes the
        // visible rows redraw with the new check states.
        if (DroidXServiceListDel.getAdapter(this.owner) != null) {
            DroidXServiceListDel.getAdapter(this.owner).setAllChecked(isChecked);
            DroidXServiceListDel.getAdapter(this.owner).notifyDataSetChanged();
        }
    }
}
