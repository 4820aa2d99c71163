/*
 * Lets the user type a place name and pick one matching point of interest, then hands that point's
 * coordinates back to the screen that opened it. Each edit that leaves non-empty text starts a
 * Baidu POI search, limited to 10 results, in the city passed in the intent. The result listener
 * replaces the adapter's items and refreshes the list. Tapping a row returns RESULT_OK with that
 * row's latitude and longitude and finishes. The clear button empties the input and the close
 * button finishes with no result. The search instance is created in initViews and released in
 * onDestroy.
 */
package com.rentavo.jobtones.activity.version2.company;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.adapter.version2.CompanyAddressSearchAdapter;
import com.rentavo.jobtones.utils.StringUtil;
import com.rentavo.jobtones.utils.ToolUtil;

public class CompanyAddressSearchActivity extends BaseActivity {

    private final String className = getClass().getName();

    private PoiSearch poiSearch;
    private CompanyAddressSearchAdapter resultAdapter;

    private EditText searchInput;
    private ImageView clearButton;
    private TextView closeButton;
    private ListView resultList;

    private String city = "上海市";

    @Override
    protected void initViews() {
        // The caller's city replaces the initial value of the field. The setting screen passes the
        // city of its current geocoded address, so searches stay within that city.
        city = getIntent().getStringExtra("extra_city");

        findViews();

        bindClickListeners();

        // This must run before the text watcher is attached, because every non-empty edit calls
        // poiSearch directly.
        initPoiSearch();

        resultAdapter = new CompanyAddressSearchAdapter(this);
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's item list, which is the same list the POI
                // listener refills. Each tap therefore reads the location of the row that was
                // shown.
                setResult(Activity.RESULT_OK,
                        new Intent()
                                .putExtra("extra_latitude",
                                        resultAdapter.getItems().get(position).location.latitude)
                                .putExtra("extra_longitude",
                                        resultAdapter.getItems().get(position).location.longitude));
                finish();
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text sends no search, so clearing the input keeps the last results on
                // screen.
                if (!StringUtil.isEmpty(s.toString())) {
                    poiSearch.searchInCity(
                            new PoiCitySearchOption()
                                    .city(city)
                                    .keyword(s.toString())
                                    .pageCapacity(10));
                }
            }
        });
    }

    private void initPoiSearch() {
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // The list is cleared before the null/empty check, so a result with no POIs
                // empties the list instead of leaving stale rows.
                resultAdapter.getItems().clear();
                if (!ToolUtil.isEmpty(poiResult.getAllPoi())) {
                    resultAdapter.getItems().addAll(poiResult.getAllPoi());
                }
                resultAdapter.notifyDataSetChanged();
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    private void findViews() {
        searchInput = (EditText) findView(R.id.addr_search_input);
        clearButton = (ImageView) findView(R.id.addr_search_clear);
        closeButton = (TextView) findView(R.id.addr_search_close);
        resultList = (ListView) findView(R.id.addr_search_result_list);
    }

    private void bindClickListeners() {
        bindClick(clearButton);
        bindClick(closeButton);
    }

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_addr_search;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addr_search_clear:
                // Setting empty text triggers afterTextChanged, which sends no search because the
                // text is empty.
                searchInput.setText("");
                break;
            case R.id.addr_search_close:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the search instance created in initPoiSearch.
        if (poiSearch != null) poiSearch.destroy();
    }
}
