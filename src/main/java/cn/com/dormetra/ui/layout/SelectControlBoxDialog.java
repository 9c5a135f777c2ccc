/*
 * A dialog that shows a caller-supplied adapter in a list; tapping a row passes that item's
 * contact id to the listener and closes the dialog. The constructor only stores its arguments, and
 * the view is built in onCreate when the dialog is first shown.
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
import cn.com.dormetra.ui.adapter.ConfControlBoxAdapter;

import com.telvilix.mhsdk.contact.MHIContact;

public class SelectControlBoxDialog extends Dialog
{
    private Context context;

    private ConfControlBoxAdapter adapter;
    private ISelectControlBoxEventListener listener;

    public SelectControlBoxDialog(Context context, ConfControlBoxAdapter adapter, ISelectControlBoxEventListener listener)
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
        // requestFeature must run before setContentView, because Android throws once content has
        // been added.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the dialog window becomes the container once setContentView
        // runs.
        View v = inflater.inflate(R.layout.conf_select_control_box_portrait, null);
        setContentView(v);

        final ListView listView = (ListView) v.findViewById(R.id.control_mode_gv_portrait);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Every adapter item must be an MHIContact, or the cast throws, and the listener
                // must be non-null; the listener runs before dismiss.
                listener.onControlBoxSelected(((MHIContact)listView.getItemAtPosition(i)).getId());
                SelectControlBoxDialog.this.dismiss();
            }
        });
    }

    public interface ISelectControlBoxEventListener
    {
        /**
         * Receives the getId() value of the tapped contact.
         */
        public void onControlBoxSelected(long selectedId);
    }
}
