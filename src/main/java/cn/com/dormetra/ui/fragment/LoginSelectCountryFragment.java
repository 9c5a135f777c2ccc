/*
 * Shows a country list with calling codes and an alphabet bar beside it for quick scrolling.
 * setCountries must be called before initViews, which builds the adapter from that list, finds the
 * list, bar and big-letter view, and links the bar to the letter view. setupViews then attaches
 * the two listeners, so it relies on initViews having run first. Tapping a country passes its code
 * and name to LoginActivity and goes back.
 */
package cn.com.dormetra.ui.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dormetra.entity.Country;
import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.activity.LoginActivity;
import cn.com.dormetra.ui.adapter.CountryToIdAdpter;
import cn.com.dormetra.ui.layout.QuickAlphabeticBar;

import java.util.List;

/**
 * 登录状态-国家区域码列表
 */

public class LoginSelectCountryFragment extends BaseFragment {

    ListView listView;
    // listView右侧的 A B C D E的字母列表 引用
    QuickAlphabeticBar alphabeticBar;
    // 中央的字母view的引用
    TextView bigLetterView;
    private List<Country> countries;
    private CountryToIdAdpter adapter;

    /**
     * Takes a raw List, so element types are not checked here; the click handler guards with
     * instanceof instead.
     */
    public void setCountries(List countries) {
        this.countries = countries;
    }

    private QuickAlphabeticBar.OnTouchingLetterChangedListener letterChangedListener = new QuickAlphabeticBar.OnTouchingLetterChangedListener() {
        @Override
        public void onLetterTouched(String letter) {
            // Header views sit before adapter rows, so adapter positions are shifted by this
            // count: with 2 headers and "C" at adapter position 5, the list selects 7.
            final int localheadSize = listView.getHeaderViewsCount();
            if (letter.equals("↑"))
                listView.setSelection(0);
            else if (letter.equals("☆"))
                listView.setSelection(localheadSize);
            else {
                // An empty letter becomes the char 0 and is looked up like any other; -1 from the
                // adapter means no match and the list stays where it is.
                char s = letter.length() != 0 ? letter.charAt(0) : 0;
                int position = adapter.getPositionForLetter(String.valueOf(s));
                if (position != -1) {
                    listView.setSelection(localheadSize + position);
                }
            }
        }
    };

    @Override
    public void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.listview_countryid);
        // 为listView注入数据adapter
        adapter = new CountryToIdAdpter(countries, getActivity());
        listView.setAdapter(adapter);

        alphabeticBar = (QuickAlphabeticBar) view.findViewById(R.id.alphabeticbar_country);
        bigLetterView = (TextView) view.findViewById(R.id.tv_big_cuntry);
        alphabeticBar.setTextView(bigLetterView);
    }

    @Override
    public void setupViews(Activity activity, View rootView) {
        //设置选择国家区域码的监听
        listView.setOnItemClickListener(itemClickListener);
        //设置右侧导航滚动的监听
        alphabeticBar.setOnTouchingLetterChangedListener(letterChangedListener);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_countrys_id;
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Skips header rows and anything else that is not a Country, including null items.
            if (!(listView.getItemAtPosition(position) instanceof Country)) {
                return;
            }
            Country country = (Country) listView.getItemAtPosition(position);

            ((LoginActivity) getActivity()).setCounrtyId(country.getCountryCode(), country.getCountry());
            goBack();
        }
    };
}
