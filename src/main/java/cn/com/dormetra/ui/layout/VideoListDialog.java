/*
 * A dialog that lists history records from a caller-supplied adapter; tapping a row hands that
 * record to the listener and closes the dialog. The constructor only stores its arguments, and the
 * layout is inflated and wired up in onCreate.
 */
package cn.com.dormetra.ui.layout;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.adapter.HistoryVideoAdapter;

import com.telvilix.mhsdk.record.ConfHistoryRecord;

public class VideoListDialog extends Dialog
{
    private Context context;

    private HistoryVideoAdapter adapter;
    private ISelectEventListener listener;

    public VideoListDialog(Context context, HistoryVideoAdapter adapter, ISelectEventListener listener)
    {
        super(context);
        this.context = context;
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // requestFeature has to come before setContentView, because Android throws if it is called
        // after content has been added.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.video_list, null);
        setContentView(v);

        final ListView listView = (ListView) v.findViewById(R.id.video_list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Every adapter item must be a ConfHistoryRecord.ConfRecords, or the cast throws;
                // the listener must be set, and it receives the record object itself before the
                // dialog is dismissed.
                listener.onVideoSelected(((ConfHistoryRecord.ConfRecords)listView.getItemAtPosition(i)));
                VideoListDialog.this.dismiss();
            }
        });
    }

    public interface ISelectEventListener
    {
        /**
         * Called once per tap with the tapped record, just before the dialog closes.
         */
        public void onVideoSelected(ConfHistoryRecord.ConfRecords record);
    }
}
