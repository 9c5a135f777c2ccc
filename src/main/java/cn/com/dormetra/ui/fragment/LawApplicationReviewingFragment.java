/*
 * Shows a layout whose one wired control is a book icon that opens LawHelpActivity. initViews
 * binds the icon with ButterKnife, and setupViews, which needs that field already set, attaches
 * the click handler.
 */
package cn.com.dormetra.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.activity.LawHelpActivity;

public class LawApplicationReviewingFragment extends BaseFragment {

    @BindView(R.id.icon_book)
    ImageView iconBook;

    @Override
    public void initViews(View view) {
        ButterKnife.bind(this, view);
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
        return R.layout.fragment_law_application_reviewing;
    }
}
