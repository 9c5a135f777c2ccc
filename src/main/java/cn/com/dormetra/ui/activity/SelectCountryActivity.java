/*
 * Lets the user pick a country from an alphabetical list and returns its country code to the
 * calling activity. initLayout loads the countries into the list, builds the adapter and links the
 * letter bar to a large-letter text view. setListener then hooks up list taps and letter touches,
 * so it depends on initLayout having found those views. Touching a letter scrolls the list, and
 * tapping a row ends the screen with RESULT_OK and a countryCode extra.
 */
package cn.com.dormetra.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dormetra.entity.Country;
import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.adapter.CountryToIdAdpter;
import cn.com.dormetra.ui.layout.QuickAlphabeticBar;

import java.util.ArrayList;
import java.util.List;

public class SelectCountryActivity extends BaseActivity {
    private List<Country> countries = new ArrayList<>();
    ListView listView;
    private CountryToIdAdpter adapter;
    QuickAlphabeticBar alphabeticBar;
    TextView bigLetterView;

    /**
     * setSelection counts header rows, so adapter positions are shifted by the header count. For
     * example, with 1 header, a letter whose first country is at adapter position 12 selects row
     * 13.
     */
    private QuickAlphabeticBar.OnTouchingLetterChangedListener letterChangedListener = new QuickAlphabeticBar.OnTouchingLetterChangedListener() {
        @Override
        public void onLetterTouched(String s) {
            int headerViewsCount = listView.getHeaderViewsCount();
            // The arrow jumps to row 0, above any headers, and the star jumps to the first data
            // row just below them.
            if (s.equals("↑")) {
                listView.setSelection(0);
            } else if (s.equals("☆")) {
                listView.setSelection(headerViewsCount);
            } else {
                // Only the first character is used, and an empty string becomes the NUL character.
                // A result of -1 means no row matches that letter, so the list stays where it is.
                char targetChar = s.length() == 0 ? 0 : s.charAt(0);
                int position = adapter.getPositionForLetter(String.valueOf(targetChar));
                if (position != -1) {
                    listView.setSelection(headerViewsCount + position);
                }

            }
        }
    };

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Country currentCountry = (Country) listView.getItemAtPosition(position);
            Intent returnIntent = new Intent();
            returnIntent.putExtra("countryCode", currentCountry.getCountryCode());
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    };

    @Override
    public void initLayout() {
        Country.loadAll(countries);

        listView = (ListView) findViewById(R.id.listview_countryid);
        adapter = new CountryToIdAdpter(countries, this);
        listView.setAdapter(adapter);

        alphabeticBar = (QuickAlphabeticBar) findViewById(R.id.alphabeticbar_country);
        bigLetterView = (TextView) findViewById(R.id.tv_big_cuntry);
        alphabeticBar.setTextView(bigLetterView);


    }

    @Override
    public void setListener(Activity baseActivity) {
        listView.setOnItemClickListener(itemClickListener);
        alphabeticBar.setOnTouchingLetterChangedListener(letterChangedListener);
    }

    @Override
    public int getResID() {
        return R.layout.activity_select_country;
    }
}
