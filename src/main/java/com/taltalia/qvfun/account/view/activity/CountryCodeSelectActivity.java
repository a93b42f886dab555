/*
 * Fills a list with every ISO country, each named in the phone's language, and sorts it once in
 * its natural order. The same list goes to the adapter, so list positions, side bar jumps and taps
 * all index one order. A tap ends the screen with RESULT_OK.
 */
package com.taltalia.qvfun.account.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.taltalia.qvfun.account.adapter.CountryCodeAdapter;
import com.taltalia.qvfun.account.model.bean.AccountSortItem;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.widget.sidebar.SideBar;
import com.velvelix.mvpart.presenter.BasePresenter2;

import es.golmar.g2callplus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Country list sorted by letter with a letter side bar; a tap returns the country code as "country_code".
 */
public class CountryCodeSelectActivity extends TitlebarBaseActivity {
    SideBar sideBar;
    ListView listView;
    private final List<AccountSortItem> countries = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_country_code_select;
    }

    @Override
    public BasePresenter2 createPresenter() {
        // This screen has no presenter.
        return null;
    }

    @Override
    public void initData(Bundle bundle) {
        setTitleWithBack("");
        for (String code : Locale.getISOCountries()) {
            countries.add(new AccountSortItem(new Locale("", code).getDisplayCountry(), code));
        }
        Collections.sort(countries);
        CountryCodeAdapter adapter = new CountryCodeAdapter(this, countries);
        listView.setAdapter(adapter);
        // A negative position from positionOf is clamped to the top row.
        sideBar.setSidebarSelectListener((index, letter) -> listView.setSelection(Math.max(0, adapter.positionOf(letter))));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The extra carries the tapped item's getAccount() value, read from countries at the
            // tapped position.
            setResult(RESULT_OK, new Intent().putExtra("country_code", countries.get(position).getAccount()));
            finish();
        });
    }
}
