/*
 * Turns ContactAdapter rows into a checklist. Each contact's checked and enabled state comes from
 * a caller-supplied IGetInfoInterface, and on every bind the checkbox the base class hides is
 * shown and set from it. Rows that are neither checked nor enabled hide their box but keep its
 * space.
 */
package cn.com.dormetra.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.telvilix.mhsdk.contact.MHIContact;

import java.util.List;

import org.junit.Assert;

public class ContactAdapterForSelect extends ContactAdapter {
    public static interface IGetInfoInterface {
        boolean isChecked(MHIContact contact);
        boolean isEnabled(MHIContact contact);
    }

    /**
     * Asked per contact on each bind and each isEnabled call; null means every contact is
     * unchecked and enabled.
     */
    IGetInfoInterface infoCallback;

    public ContactAdapterForSelect(ListView view, Activity activity, List<MHIContact> c,
                                   List<MHIContact> favorites, IGetInfoInterface callback) {
        super(view, activity, c, favorites);
        infoCallback = callback;
    }

    public ContactAdapterForSelect(ListView view, Activity activity, List<MHIContact> c,
                                   List<MHIContact> favorites, IGetInfoInterface callback, boolean isSearch, boolean ignoreMe) {
        // The base constructor used here builds only the favorites section.
        super(view, activity, c, favorites,isSearch,ignoreMe);
        infoCallback = callback;
    }

    public ContactAdapterForSelect(ListView view, Activity activity, List<MHIContact> c,
                                   List<MHIContact> favorites, boolean showRemark,IGetInfoInterface callback) {
        super(view, activity, c, favorites,true,false,showRemark);
        infoCallback = callback;
    }

    private boolean isItemChecked(int position) {
        Object item = getItem(position);
        // Any item that is not a contact, and any contact when no callback is set, counts as
        // unchecked.
        if (! (item instanceof MHIContact)) {
            return false;
        }

        MHIContact contact = (MHIContact)item;
        if (infoCallback != null){
            return infoCallback.isChecked(contact);
        }

        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        Object item = getItem(position);
        if (! (item instanceof MHIContact)) {
            return true;
        }

        MHIContact contact = (MHIContact)item;
        if (infoCallback != null){
            return infoCallback.isEnabled(contact);
        }
        return true;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        convertView = super.getItemView(position, convertView, parent);
        // JUnit's Assert runs here at runtime; a null view throws AssertionError.
        Assert.assertNotNull(convertView);

        final ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.checkBox.setVisibility(View.VISIBLE);
        // Not clickable, so a tap does not toggle the box itself; its state comes only from the
        // callback.
        holder.checkBox.setClickable(false);
        holder.checkBox.setChecked(isItemChecked(position));
        holder.checkBox.setEnabled(isEnabled(position));

        // For example, an unchecked, disabled box turns INVISIBLE and keeps its space, while a
        // checked, disabled box stays shown, ticked but disabled.
        if(!holder.checkBox.isChecked() && !holder.checkBox.isEnabled()) {
            holder.checkBox.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

}
