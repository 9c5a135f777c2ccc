/*
 * Shows conference video records as rows titled by their position, inflating the layout id given
 * to the constructor. The same list is handed to ArrayAdapter, which supplies the row count, and
 * is kept here for getView's lookups.
 */
package cn.com.dormetra.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dormetra.phonecall.R;

import com.telvilix.mhsdk.record.ConfHistoryRecord;

import java.util.List;

/**
 * @description : 历史记录---视频详情的adapter
 */
public class HistoryVideoAdapter extends ArrayAdapter {

    /**
     * Must be an Activity, because getView casts it to reach the layout inflater; any other
     * Context throws ClassCastException.
     */
    private Context context;
    private List<ConfHistoryRecord.ConfRecords> videos;
    private int layoutResId;

    public HistoryVideoAdapter(Context context, int resourceId, List<ConfHistoryRecord.ConfRecords> videos) {
        super(context, resourceId, videos);
        this.context = context;
        this.layoutResId = resourceId;
        this.videos = videos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(layoutResId, parent, false);

            holder = new ViewHolder();
            holder.titleText = (TextView) view.findViewById(R.id.video_text);
            holder.thumbnail = (ImageView) view.findViewById(R.id.history_video_img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // get data
        ConfHistoryRecord.ConfRecords record = videos.get(position);

        // Titles count from 1: position 0 shows "视频1" and position 2 shows "视频3".
        holder.titleText.setText("视频"+(position+1));

        return view;
    }

    /**
     * Views are looked up once per inflated row, so the layout passed to the constructor must
     * contain video_text and history_video_img.
     */
    private class ViewHolder {
        TextView titleText;
        ImageView thumbnail;
    }
}
