/*
 * Shows a layout with a book icon that opens LawHelpActivity and two text views whose instructions
 * are set in code, replacing any text the layout gives them. initViews binds the fields with
 * ButterKnife and fills the text, and setupViews then attaches the icon's click handler, which
 * needs the bound field.
 */
package cn.com.dormetra.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.activity.LawHelpActivity;

public class LawApplicationNotAuditedFragment extends BaseFragment {

    @BindView(R.id.icon_book)
    ImageView iconBook;
    @BindView(R.id.textView1)
    TextView textView1;
    @BindView(R.id.textView2)
    TextView textView2;

    @Override
    public void initViews(View view) {
        ButterKnife.bind(this, view);
        // The four leading tabs indent the first line of each paragraph.
        textView1.setText("\t\t\t\t您尚未申请法律援助服务，法律援助服务暂不可用。请您带齐身份证、经济状况证明、案件相关材" +
                "料到就近司法所进行申请。");
        textView2.setText("\t\t\t\t如您是代理人，请带齐申请人身份证、申请人经济状况证明、申请人案件相关材料、代理人委托书、代" +
                "理人身份证。");
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the fragment system adds the returned view to the container.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void setupViews(Activity activity, View view) {
        iconBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LawHelpActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_law_application_not_audited;
    }
}
