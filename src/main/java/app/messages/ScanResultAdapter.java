package app.messages;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentetro.ex.R;

import java.util.List;

public class ScanResultAdapter<T> extends ArrayAdapter<String> {
	public Context context; 
	public int resourceId;
	public List<String> items;
	public boolean[] checkedItems = null;
	public int[] positions = null;
	
	private static final int STATE_DEFAULT = 1;
    private static final int STATE_ALT = 2;
    
	public ScanResultAdapter(Context context, int textViewResourceId,List<String> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.resourceId = textViewResourceId;
        this.items = objects;		
        
        checkedItems = new boolean[objects.size()];
        positions = new int[this.items.size()];
	}
	
	public void setChecked(int position, boolean bChk) {
		checkedItems[position] = bChk;
	}	

	public boolean isChecked(int position) {
		return checkedItems[position];
	}

	public void setAllChecked(boolean b) {
		int n = checkedItems.length;
		for (int i = 0; i < n; i++)
			checkedItems[i] = b;
	}	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder = null;

		// Inflate a view template
		if (view == null) {
			LayoutInflater layoutInflater = ((Activity)context).getLayoutInflater();
			view = layoutInflater.inflate(R.layout.activity_malware_row_list, parent, false);
			holder = new ViewHolder();
			holder.container = (RelativeLayout)view.findViewById(R.id.rl_row_scanresult);
			holder.iconLabel = (TextView)view.findViewById(R.id.img_scanresult_row_icon);
			holder.causeLabel = (TextView)view.findViewById(R.id.tv_scanresult_row_cause);
			holder.title = (TextView)view.findViewById(R.id.tv_scanresult_row_inform);
			holder.subtitle = (TextView)view.findViewById(R.id.tv_scanresult_row_filepath);
			holder.checkBox = (CheckBox)view.findViewById(R.id.img_scanresult_row_handle);
			view.setTag(holder);
		} else {
			holder = (ViewHolder)view.getTag();
		}

		// Get current item
		String item = items.get(position);
		
		if (item != null) {
			// 각 항목은 접두어로 구분되며, 접두어에 맞는 뷰에 값을 넣는다.
			String[] infoarray = item.split(XorStrings.xorDecode(""));
			int nsize = infoarray.length;
			for(int i =0;i<nsize;i++){
				String info = (String)infoarray[i];
				
				if(info.startsWith(XorDecoder.decode(""))){
					holder.title.setText(info.substring(6));
				}
				else if(info.startsWith(XorStrings.xorDecode(""))){
					holder.subtitle.setText(info.substring(6));
				}
				else if(info.startsWith(XorDecoder.decode(""))){
					holder.causeLabel.setText(info.substring(9));
				}
				else if(info.startsWith(XorStrings.xorDecode(""))){
					String strDiv = info.substring(6).trim();
					if(XorDecoder.decode("").equals(strDiv)){
						holder.viewType = STATE_ALT;
						holder.iconLabel.setText(XorStrings.xorDecode(""));
					}
					else{
						holder.viewType = STATE_DEFAULT;
						holder.iconLabel.setText(XorDecoder.decode(""));
					}
				}
			}
		}

		//Set a listener for the check box
		holder.checkBox.setOnCheckedChangeListener(new ToggleListener(this, position));
		if (checkedItems != null)
			holder.checkBox.setChecked(checkedItems[position]);

		return view;
	}	
}
