/*
 * List adapter that shows up to five speaker names, one text row each. The constructor and
 * setSpeakers both keep only the first five entries, and setSpeakers then calls
 * notifyDataSetChanged so the list redraws.
 */
package cn.com.dormetra.others.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvilix.mhapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 说话人的Adapter
 */
public class MxConfSpeakersAdapter extends BaseAdapter {

	private Context context;
	private List<String> speakers = new ArrayList<String>();
	
	public MxConfSpeakersAdapter(Context context, List<String> speakers) {
		this.context = context;
		this.speakers = speakers;
		// Keeps a subList view of the caller's list, not a copy. Seven names give a count of 5,
		// and a null list throws on size().
		if (this.speakers.size() > 5) {
			this.speakers = this.speakers.subList(0, 5);
		}
	}
	
	@Override
	public int getCount() {
		return speakers.size();
	}

	@Override
	public Object getItem(int position) {
		return speakers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String speaker = (String) getItem(position);
		ViewHolder holder = null;
		// A recycled row reuses the holder tagged on it when it was first inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.mx_item_conf_speakers,
					parent, false);
			holder = new ViewHolder();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Views are looked up again on every call, even for a recycled row, so the holder saves no
		// lookups.
		holder.tipsView = (TextView) convertView.findViewById(R.id.mx_conf_speaker_tips);
		holder.speakersView = convertView.findViewById(R.id.mx_conf_speakers);

		holder.tipsView.setText(speaker);
		if (position > 5) {
			holder.speakersView.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	class ViewHolder {
		// 提醒
		TextView tipsView;
		// 说话人们
		View speakersView;
	}

	/**
	 * 设置说话人列表
	 */
	public void setSpeakers(List<String> speakers) {
		this.speakers = speakers;
		if (this.speakers.size() > 5) {
			this.speakers = this.speakers.subList(0, 5);
		}
		notifyDataSetChanged();
	}
	
}
