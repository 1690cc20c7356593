/*
 * Searches as the user types: each edit of the search box calls search with the trimmed text and
 * jx_city, and the reply rebuilds the list. dataList keeps the full records and names keeps their
 * labels at the same indexes. The adapter is bound to names, while a row click reads dataList at
 * that position to build the result. Replies are checked against the current text before anything
 * changes.
 */
package com.prilazo.tools.demo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilazo.iframe.mvp.XActivity;
import com.prilazo.iframe.net.ApiSubscriber;
import com.prilazo.iframe.net.NetError;
import com.prilazo.iframe.net.XApi;
import com.prilazo.tools.demo.R;
import com.prilazo.tools.demo.model.SearchArea;
import com.prilazo.tools.demo.net.IApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Community search for the release form: the communities of jx_city whose names hold the typed
 * text. A picked row goes back with result code 123 and the extras xiaoqu and x_id.
 */
public class ZF_SearchView extends XActivity {
    @BindView(R.id.btn_back)
    LinearLayout btnBack;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.listview)
    ListView listview;
    /**
     * Set from the jx_city extra when present, so the request never carries null.
     */
    String jx_city = "";
    /**
     * Replaced with a new list on each accepted reply; only its indexes must stay aligned with
     * names.
     */
    List<SearchArea.MsgBean> dataList = new ArrayList<SearchArea.MsgBean>();
    List<String> names = new ArrayList<String>();
    ArrayAdapter<String> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.zf_searchview;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (getIntent().getStringExtra("jx_city") != null)
            jx_city = getIntent().getStringExtra("jx_city");
        // Bound to the names list object, which is cleared and refilled in place rather than
        // replaced.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("xiaoqu", dataList.get(position).getName());
                intent.putExtra("x_id", dataList.get(position).getId());
                setResult(123, intent);
                finish();
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change fires a request, including one with an empty keyword after the box
                // is cleared.
                search(s.toString().trim());
            }
        });
    }

    @Override
    public Object newP() {
        return null;
    }

    /**
     * keyword is final because the reply callback compares it against the box text. Example:
     * typing a then ab sends two requests; if the reply for a arrives when the box holds ab, it is
     * ignored.
     */
    public void search(final String keyword) {
        Map<String, Object> parms = new HashMap<>();
        parms.put("city", jx_city);
        parms.put("keyword", keyword);
        IApi.getGanji().getganji(parms)
                .compose(XApi.<SearchArea>getApiTransformer())
                .compose(XApi.<SearchArea>getScheduler())
                .subscribe(new ApiSubscriber<SearchArea>() {
                    @Override
                    public void onNext(SearchArea searchArea) {
                        // A reply for older text is dropped, so the rows match what is typed now.
                        if (!keyword.equals(etSearch.getText().toString().trim()))
                            return;
                        dataList = new ArrayList<SearchArea.MsgBean>();
                        names.clear();
                        // A code other than 1 still clears the rows, so an unmatched keyword shows
                        // an empty list.
                        if (searchArea.getCode() == 1) {
                            dataList.addAll(searchArea.getMsg());
                            for (SearchArea.MsgBean bean : dataList)
                                names.add(bean.getName());
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFail(NetError error) {
                    }
                });
    }

    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }
}
