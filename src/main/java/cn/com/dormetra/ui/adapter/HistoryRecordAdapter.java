/*
 * Lists history records of several kinds, choosing a row layout and holder from each record's
 * getIndex. updateRecords swaps in a new list, sorts it newest first by creation time and
 * refreshes the list; the constructor keeps the given list in the order it arrives. getView sends
 * each index to its own bind method, which casts the record to its concrete bean, inflates or
 * reuses that kind's layout and fills texts and, for most kinds, a contact photo. A photo is
 * reloaded only when the row's contact differs from the one the recycled holder last loaded.
 */
package cn.com.dormetra.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.layout.RoundImageView;
import cn.com.dormetra.util.HistoryRecordManager;

import com.telvilix.mhsdk.contact.ContactPhotoHelper;
import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.record.AdvisoryHistoryRecord;
import com.telvilix.mhsdk.record.HistoryRecord;
import com.telvilix.mhsdk.record.LawHelpHistoryRecord;
import com.telvilix.mhsdk.record.LawHistoryRecord;
import com.telvilix.mhsdk.record.MediationHistoryRecord;
import com.telvilix.mhsdk.record.NotarizationAdvisoryHistoryRecord;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HistoryRecordAdapter extends BaseListAdapter {
    private List<HistoryRecord> records;

    private Context context;
    private LayoutInflater inflater = null;

    /**
     * Keeps the list by reference and sorts it in place; a null list skips sorting, and
     * notifyDataSetChanged runs in both cases.
     */
    public void updateRecords(List<HistoryRecord> records) {
        this.records = records;
        if (records != null) {
            Collections.sort(this.records, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareByTime((HistoryRecord) lhs, (HistoryRecord) rhs);
                }

                // Newest first: ctime is parsed as a long, and a null or empty ctime counts as 0
                // and so sorts last. Example: ctimes "200", "", "500" end up ordered "500", "200",
                // "". A non-numeric ctime makes Long.valueOf throw NumberFormatException, which
                // aborts the sort.
                public int compareByTime(HistoryRecord lhs, HistoryRecord rhs) {
                    long ltime = TextUtils.isEmpty(lhs.getCtime()) ? 0L : Long.valueOf(lhs.getCtime());
                    long rtime = TextUtils.isEmpty(rhs.getCtime()) ? 0L : Long.valueOf(rhs.getCtime());
                    if (ltime > rtime) return -1;
                    else if (ltime < rtime) return 1;
                    else return 0;
                }
            });
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike updateRecords, no sorting happens here; the list is shown in the order given.
     */
    public HistoryRecordAdapter(Context context, List<HistoryRecord> records) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        return getRecord(i);
    }

    public HistoryRecord getRecord(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Separate view types make the ListView recycle a row only into a row of the same kind, which
     * is what lets each bind method cast getTag to its own holder class.
     */
    @Override
    public int getViewTypeCount() {
        // types 0..5 are returned by getItemViewType
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        // Indexes 0 to 4 map to themselves and every other index maps to type 5, so each type
        // stays below the count from getViewTypeCount.
        if (records.get(position).getIndex() == 0) return 0;
        else if (records.get(position).getIndex() == 1) return 1;
        else if (records.get(position).getIndex() == 2) return 2;
        else if (records.get(position).getIndex() == 3) return 3;
        else if (records.get(position).getIndex() == 4) return 4;
        else return 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryRecord record = getRecord(position);
        View view = convertView;

        // Each case casts the record to a concrete bean class, so a record's index has to agree
        // with its class, or the cast in the bind method throws ClassCastException.
        switch (record.getIndex()) {
            case 0:
                view = bindMediationView(record, position, convertView, parent);
                break;
            case 1:
                view = bindLawView(record, position, convertView, parent);
                break;
            case 2:
                view = bindAdvisoryView(record, position, convertView, parent);
                break;
            case 3:
                view = bindLawHelpView(record, position, convertView, parent);
                break;
            case 4:
                view = bindNotarizationView(record, position, convertView, parent);
                break;
            case 5:
                view = bindMediationRecordView(record, position, convertView, parent);
                break;
        }

        return view;
    }

    /**
     * Fields shared by every row kind; contact is the contact whose photo was last loaded into
     * avatarView, compared by reference so that rebinding the same contact does not reload the
     * photo.
     */
    class ViewHolder {
        TextView nameText;
        TextView timeText;
        RoundImageView avatarView;
        MHIContact contact;
    }

    class ViewHolder_LawHelp extends ViewHolder{
        TextView positionText;
        TextView phoneText;
    }

    class ViewHolder_Advisory extends ViewHolder {
        TextView positionText;
        TextView phoneText;
    }

    class ViewHolder_Mediation extends ViewHolder {
        TextView contentText;
        TextView phoneText;
        TextView organizationText;
    }

    /**
     * Law rows show the record's title in nameText2 and have iconView instead of a contact photo.
     */
    class ViewHolder_Law extends ViewHolder {
        TextView nameText2;
        ImageView iconView;
    }

    class ViewHolder_Notarization extends ViewHolder {
        TextView contentText;
        TextView phoneText;
        TextView organizationText;
    }

    /**
     * Index 0 binds the mediation layout, including its avatarView.
     */
    private View bindMediationView(HistoryRecord record, int position, View convertView, ViewGroup parent) {
        MediationHistoryRecord.MediationHistoryBean mediationHistoryBean = (MediationHistoryRecord.MediationHistoryBean) record;
        View view = convertView;
        ViewHolder_Mediation holder;
        // A new row inflates the mediation layout and caches its views in the tag; a recycled view
        // always has this row's type, so the cast of getTag holds.
        if (convertView == null) {
            holder = new ViewHolder_Mediation();
            view = inflater.inflate(R.layout.mx_item_mediation_history_record, parent, false);
            holder.timeText = (TextView) view.findViewById(R.id.text_history_record_time);
            holder.nameText = (TextView) view.findViewById(R.id.tv_person_name);
            holder.contentText = (TextView) view.findViewById(R.id.text_mediation_content);
            holder.phoneText = (TextView) view.findViewById(R.id.text_name_phone);
            holder.organizationText = (TextView)view.findViewById(R.id.tv_person_organization);
            holder.avatarView = (RoundImageView)view.findViewById(R.id.mx_history_record_icon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder_Mediation) view.getTag();
        }

        holder.contentText.setText(mediationHistoryBean.getRemark());

        // An empty ctime clears the time text, so a recycled row does not show the previous
        // record's time.
        if (!TextUtils.isEmpty(mediationHistoryBean.getCtime())) {
            holder.timeText.setText(HistoryRecordManager.formatTimestamp(mediationHistoryBean.getCtime()));
        } else {
            holder.timeText.setText("");
        }

        if (mediationHistoryBean != null) {
            if (mediationHistoryBean.getUserID() != null) {
                // The avatar follows the record's own user id rather than a lawinfo id, and is
                // reloaded only when the contact differs from the holder's.
                MHIContact contact = ContactUtil.getContact(mediationHistoryBean.getUserID());
                if(contact != holder.contact) {
                    holder.contact = contact;
                    ContactPhotoHelper.forContact(contact).loadPhoto(false,
                            holder.avatarView);
                }
                // Without lawinfo the name, phone and organization texts are cleared, so a
                // recycled view does not keep the previous row's values.
                if(mediationHistoryBean.getLawinfo() != null) {
                    // The mobile number goes through HistoryRecordManager.stripCountryCode before
                    // it is shown.
                    holder.nameText.setText(mediationHistoryBean.getLawinfo().getName());
                    holder.phoneText.setText(HistoryRecordManager.stripCountryCode(mediationHistoryBean.getLawinfo().getMobile()));
                    holder.organizationText.setText(mediationHistoryBean.getLawinfo().getOrganization());
                } else {
                    holder.nameText.setText("");
                    holder.phoneText.setText("");
                    holder.organizationText.setText("");
                }

            }
        }

        return view;
    }

    /**
     * Binds index 1 rows: name, title and time are written on every bind, and an empty ctime
     * clears the time.
     */
    private View bindLawView(HistoryRecord record, int position, View convertView, ViewGroup parent) {
        LawHistoryRecord.LawHistoryBean lawHistoryBean = (LawHistoryRecord.LawHistoryBean) record;
        View view = convertView;
        ViewHolder_Law holder;
        if (convertView == null) {
            holder = new ViewHolder_Law();
            view = inflater.inflate(R.layout.mx_item_law_history_record, parent, false);
            holder.nameText = (TextView) view.findViewById(R.id.tv_person_name);
            holder.timeText = (TextView) view.findViewById(R.id.text_history_record_time);
            holder.iconView = (ImageView) view.findViewById(R.id.mx_history_record_icon);
            holder.nameText2 = (TextView)view.findViewById(R.id.history_record_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder_Law) view.getTag();
        }

        if (!TextUtils.isEmpty(lawHistoryBean.getCtime())) {
            holder.timeText.setText(HistoryRecordManager.formatTimestamp(lawHistoryBean.getCtime()));
        } else {
            holder.timeText.setText("");
        }
        holder.nameText.setText(lawHistoryBean.getName());
        holder.nameText2.setText(lawHistoryBean.getTitle());

        return view;
    }

    /**
     * Lawinfo is null-checked for the phone, photo, name and position.
     */
    private View bindAdvisoryView(HistoryRecord record, int position, View convertView, ViewGroup parent) {
        AdvisoryHistoryRecord.AdvisoryHistoryBean advisoryHistoryBean = (AdvisoryHistoryRecord.AdvisoryHistoryBean) record;
        View view = convertView;
        ViewHolder_Advisory holder;
        if (convertView == null) {
            holder = new ViewHolder_Advisory();
            view = inflater.inflate(R.layout.mx_item_advisory_history_record, parent, false);
            holder.nameText = (TextView) view.findViewById(R.id.tv_person_name);
            holder.timeText = (TextView) view.findViewById(R.id.text_history_record_time);
            holder.positionText = (TextView) view.findViewById(R.id.tv_person_position);
            holder.phoneText = (TextView) view.findViewById(R.id.text_name_phone);
            holder.avatarView = (RoundImageView)view.findViewById(R.id.mx_history_record_icon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder_Advisory) view.getTag();
        }

        if (advisoryHistoryBean != null) {
            if (advisoryHistoryBean.getLawinfo() != null) {
                // The phone text is written only when the lawinfo mobile is non-empty.
                if(!TextUtils.isEmpty(advisoryHistoryBean.getLawinfo().getMobile())) {
                    holder.phoneText.setText(HistoryRecordManager.stripCountryCode(advisoryHistoryBean.getLawinfo().getMobile()));
                }

                // The avatar is keyed on the lawinfo user id, and reloaded only when that contact
                // differs from the holder's.
                MHIContact contact = ContactUtil.getContact(advisoryHistoryBean.getLawinfo().getUserID());
                if(contact != holder.contact) {
                    holder.contact = contact;
                    ContactPhotoHelper.forContact(contact).loadPhoto(false,
                            holder.avatarView);
                }
            }
        }

        if (!TextUtils.isEmpty(advisoryHistoryBean.getCtime())) {
            holder.timeText.setText(HistoryRecordManager.formatTimestamp(advisoryHistoryBean.getCtime()));
        } else {
            holder.timeText.setText("");
        }

        // Name and profession are written, or cleared when lawinfo is null, on every bind; the
        // profession goes into positionText.
        if (advisoryHistoryBean.getLawinfo() != null) {
            holder.nameText.setText(advisoryHistoryBean.getLawinfo().getName());
            holder.positionText.setText(advisoryHistoryBean.getLawinfo().getProfession());
        } else {
            holder.nameText.setText("");
            holder.positionText.setText("");
        }

        return view;
    }
    /**
     * Binds index 3 rows from the record's approval info: lawyer mobile, photo by lawyer id,
     * lawyer name, and the aid place shown in positionText.
     */
    private View bindLawHelpView(HistoryRecord record, int position, View convertView, ViewGroup parent) {
        LawHelpHistoryRecord.LawAidInfos lawAidInfos = (LawHelpHistoryRecord.LawAidInfos) record;
        View view = convertView;
        ViewHolder_LawHelp holder;
        if (convertView == null) {
            holder = new ViewHolder_LawHelp();
            view = inflater.inflate(R.layout.mx_item_lawhelp_history_record, parent, false);
            holder.nameText = (TextView) view.findViewById(R.id.tv_person_name);
            holder.timeText = (TextView) view.findViewById(R.id.text_history_record_time);
            holder.positionText = (TextView) view.findViewById(R.id.tv_person_position);
            holder.phoneText = (TextView) view.findViewById(R.id.text_name_phone);
            holder.avatarView = (RoundImageView)view.findViewById(R.id.mx_history_record_icon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder_LawHelp) view.getTag();
        }

        if (lawAidInfos != null) {
            if (lawAidInfos.getApprovalInfo() != null) {
                if(!TextUtils.isEmpty(lawAidInfos.getApprovalInfo().getLawyerMobile())) {
                    holder.phoneText.setText(HistoryRecordManager.stripCountryCode(lawAidInfos.getApprovalInfo().getLawyerMobile()));
                }

                MHIContact contact = ContactUtil.getContact(lawAidInfos.getApprovalInfo().getLawyerUID());
                if(contact != holder.contact) {
                    holder.contact = contact;
                    ContactPhotoHelper.forContact(contact).loadPhoto(false,
                            holder.avatarView);
                }
                holder.nameText.setText(lawAidInfos.getApprovalInfo().getLawyerName());
                holder.positionText.setText(lawAidInfos.getApprovalInfo().getLawaidPlace());
            }
        }

        // The time shown comes from getBeginTime, while updateRecords orders rows by getCtime.
        if (!TextUtils.isEmpty(lawAidInfos.getBeginTime())) {
            holder.timeText.setText(HistoryRecordManager.formatTimestamp(lawAidInfos.getBeginTime()));
        } else {
            holder.timeText.setText("");
        }

        return view;
    }
    /**
     * Binds index 4 rows with their own layout but the same view set as mediation rows; the photo
     * is keyed on the lawinfo user id.
     */
    private View bindNotarizationView(HistoryRecord record, int position, View convertView, ViewGroup parent) {
        NotarizationAdvisoryHistoryRecord.NotarizationAdvisoryHistoryBean  notarizationAdvisoryHistoryBean = (NotarizationAdvisoryHistoryRecord.NotarizationAdvisoryHistoryBean) record;
        View view = convertView;
        ViewHolder_Notarization holder;
        if (convertView == null) {
            holder = new ViewHolder_Notarization();
            view = inflater.inflate(R.layout.mx_item_notarizaion_advisory_history_record, parent, false);
            holder.timeText = (TextView) view.findViewById(R.id.text_history_record_time);
            holder.nameText = (TextView) view.findViewById(R.id.tv_person_name);
            holder.contentText = (TextView) view.findViewById(R.id.text_mediation_content);
            holder.phoneText = (TextView) view.findViewById(R.id.text_name_phone);
            holder.organizationText = (TextView)view.findViewById(R.id.tv_person_organization);
            holder.avatarView = (RoundImageView)view.findViewById(R.id.mx_history_record_icon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder_Notarization) view.getTag();
        }

        holder.contentText.setText(notarizationAdvisoryHistoryBean.getRemark());

        if (!TextUtils.isEmpty(notarizationAdvisoryHistoryBean.getCtime())) {
            holder.timeText.setText(HistoryRecordManager.formatTimestamp(notarizationAdvisoryHistoryBean.getCtime()));
        } else {
            holder.timeText.setText("");
        }

        if (notarizationAdvisoryHistoryBean != null) {
            if (notarizationAdvisoryHistoryBean.getLawinfo() != null) {

                MHIContact contact = ContactUtil.getContact(notarizationAdvisoryHistoryBean.getLawinfo().getUserID());
                if(contact != holder.contact) {
                    holder.contact = contact;
                    ContactPhotoHelper.forContact(contact).loadPhoto(false,
                            holder.avatarView);
                }
                    // Name, phone and organization are written only when lawinfo is present.
                    holder.nameText.setText(notarizationAdvisoryHistoryBean.getLawinfo().getName());
                    holder.phoneText.setText(HistoryRecordManager.stripCountryCode(notarizationAdvisoryHistoryBean.getLawinfo().getMobile()));
                    holder.organizationText.setText(notarizationAdvisoryHistoryBean.getLawinfo().getOrganization());

            }
        }

        return view;
    }

    /**
     * Index 5 uses the same layout and holder as index 0, and also looks up avatarView, so the
     * photo shown here has a real target view.
     */
    private View bindMediationRecordView(HistoryRecord record, int position, View convertView, ViewGroup parent) {
        // Index 5 is its own view type, so these rows recycle only among themselves even though
        // they inflate the same layout as index 0.
        MediationHistoryRecord.MediationHistoryBean mediationRecord = (MediationHistoryRecord.MediationHistoryBean) record;
        View view = convertView;
        ViewHolder_Mediation holder;
        if (convertView == null) {
            holder = new ViewHolder_Mediation();
            view = inflater.inflate(R.layout.mx_item_mediation_history_record, parent, false);
            holder.timeText = (TextView) view.findViewById(R.id.text_history_record_time);
            holder.nameText = (TextView) view.findViewById(R.id.tv_person_name);
            holder.contentText = (TextView) view.findViewById(R.id.text_mediation_content);
            holder.phoneText = (TextView) view.findViewById(R.id.text_name_phone);
            holder.organizationText = (TextView)view.findViewById(R.id.tv_person_organization);
            holder.avatarView = (RoundImageView)view.findViewById(R.id.mx_history_record_icon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder_Mediation) view.getTag();
        }

        holder.contentText.setText(mediationRecord.getRemark());

        if (!TextUtils.isEmpty(mediationRecord.getCtime())) {
            holder.timeText.setText(HistoryRecordManager.formatTimestamp(mediationRecord.getCtime()));
        } else {
            holder.timeText.setText("");
        }

        if (mediationRecord != null) {
            // As for index 0, the photo follows the record's user id, and lawinfo fills the name,
            // phone and organization or, when absent, clears them.
            if (mediationRecord.getUserID() != null) {
                MHIContact contact = ContactUtil.getContact(mediationRecord.getUserID());
                if(contact != holder.contact) {
                    holder.contact = contact;
                    ContactPhotoHelper.forContact(contact).loadPhoto(false,
                            holder.avatarView);
                }
                if(mediationRecord.getLawinfo() != null) {
                    holder.nameText.setText(mediationRecord.getLawinfo().getName());
                    holder.phoneText.setText(HistoryRecordManager.stripCountryCode(mediationRecord.getLawinfo().getMobile()));
                    holder.organizationText.setText(mediationRecord.getLawinfo().getOrganization());
                } else {
                    holder.nameText.setText("");
                    holder.phoneText.setText("");
                    holder.organizationText.setText("");
                }

            }
        }
        return view;
    }
}
