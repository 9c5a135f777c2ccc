/*
 * A PTZ variant of the enlarged tile. After the parent's content setup, it hides the top-right
 * background, the left-top block and the member state row. It makes the bottom container and the
 * name view unfocusable, and sets the name to coNameChinese's resolved text followed by a fixed
 * suffix.
 */
package cn.com.dormetra.widget.confMemberView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dormetra.util.VariantResourceManager;

import com.telvilix.mhapp.R;

public class MHMemberPtzView extends MHMemberEnlargeView {

    public MHMemberPtzView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void updateContent() {
        super.updateContent();
        // These two views are used without null checks, so the full-screen layout must provide
        // them.
        rightTopBg.setVisibility(View.GONE);
        leftTopLayout.setVisibility(View.GONE);
        LinearLayout bottom = (LinearLayout) findViewById(R.id.layoutBottomInfoContainer);
        if(bottom != null) {
            bottom.setFocusable(false);
        }

        TextView name = (TextView) findViewById(R.id.tvName);
        if(name != null) {
            name.setFocusable(false);
            name.setText(VariantResourceManager.getInstance().coNameChinese.resolveText()+"科技");
        }
        LinearLayout memberStateLayout = (LinearLayout) findViewById(R.id.linearlayout_member_state);
        if (memberStateLayout != null) {
            memberStateLayout.setVisibility(View.GONE);
        }
    }
}
