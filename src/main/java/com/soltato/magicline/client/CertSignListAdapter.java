/*
 * Supplies the rows of a certificate list shown by CertSignActivity. For each position, the row's
 * layout is reused or inflated, then the activity's password pad fills it with that certificate's
 * details.
 */
package com.soltato.magicline.client;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.soltato.magicline.client.ui.UiMessages;

import java.util.ArrayList;

final class CertSignListAdapter extends ArrayAdapter {
	private CertSignActivity activity;
    private int index;

    public CertSignListAdapter(CertSignActivity activity, Context context, int resource, ArrayList list, int index) {
        super(context, resource, list);
        this.activity = activity;
        this.index = index;
    }

    @Override
	public final View getView(int position, View convertView, ViewGroup parent) {
    	// A recycled row is reused as it is. Only a null convertView inflates a new layout, which
    	// is looked up by name through the activity's view factory and has no parent attached.
    	if (convertView == null) {
            LayoutInflater vi = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(activity.viewFactory.getLayoutId("d_certlist_view"), null);
        }

        // If filling or styling throws, the row is still returned in whatever state it reached.
        try {
			activity.passwordPad.fillCertInfo(position, convertView, activity.intent, activity.viewFactory,
					activity.certManager, UiMessages.colorTextGray, UiMessages.colorTextGray);
	        convertView.setBackgroundResource(activity.viewFactory.getDrawableId("d_cert"));
            convertView.getLayoutParams();
        } catch (Exception e) {
		}

        return convertView;
    }
    
}
