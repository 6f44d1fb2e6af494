package app.messages;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewHolder {

    public int itemIndex;
    public RelativeLayout container;
    public CheckBox checkBox;
    public TextView title;
    public TextView subtitle;
    public TextView iconLabel;
    public TextView causeLabel;
    public int viewType = 1;
}
