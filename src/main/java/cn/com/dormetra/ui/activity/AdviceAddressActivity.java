/*
 * Hosts the advisory address fragment and gives it first chance at every key press before normal
 * activity handling.
 */
package cn.com.dormetra.ui.activity;

import android.view.KeyEvent;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.fragment.AdvisoryAddressFragment;

/**
 * 咨询地址页面
 *
 */
public class AdviceAddressActivity extends BaseActivity
{
	@Override
	public int getResID()
	{
		return R.layout.activity_advisory_address;
	}

	@Override
	public void initLayout()
	{
		super.initLayout();
		// Adds the fragment's shared instance from getInstance, not a new one, to the container.
		getFragmentManager().beginTransaction().add(R.id.layout_fragment_container, AdvisoryAddressFragment.getInstance()).commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// If the fragment's handleKey returns true, the key is consumed and the activity's default
		// handling, such as back, is skipped.
		if (null != AdvisoryAddressFragment.getInstance() &&
				AdvisoryAddressFragment.getInstance().handleKey(keyCode, event))
		{
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
