/*
 * Shows a growing list of text rows, one per result item, built from its description and author.
 * initData attaches the presenter and asks for page 1 of the type in the arguments, and the more
 * button asks for the page after the last one shown. showData fills the adapter, clearing it only
 * for page 1, and records the page. The TYPE argument must be set before the fragment loads, since
 * both requests read it.
 */
package com.prilazo.tools.demo.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prilazo.iframe.mvp.XFragment;
import com.prilazo.iframe.net.NetError;
import com.prilazo.tools.demo.R;
import com.prilazo.tools.demo.model.GankResults;
import com.prilazo.tools.demo.present.PBasePager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

/**
 * A paged list of one type of the page source (argument "type"); PBasePager loads its pages.
 */
public class BasePagerFragment extends XFragment {
    public static final String TYPE = "type";
    @BindView(R.id.lv_pager)
    ListView lvPager;
    @BindView(R.id.btn_more)
    TextView btnMore;
    Unbinder unbinder;
    private ArrayAdapter<String> adapter;
    private PBasePager p;
    /**
     * Last page handed to showData. It changes only when data arrives, so after a failed load the
     * more button asks for the same page again.
     */
    private int page;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_pager;
    }

    @Override
    public PBasePager newP() {
        return new PBasePager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding here and unbinding in onDestroyView ties the view fields to the current view.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        lvPager.setAdapter(adapter);
        p = newP();
        p.attachV(this);
        p.loadData(getArguments().getString(TYPE), 1);
    }

    @OnClick(R.id.btn_more)
    public void onViewClicked() {
        p.loadData(getArguments().getString(TYPE), page + 1);
    }

    public void showData(int page, GankResults model) {
        if (page == 1) {
            adapter.clear();
        }
        for (GankResults.Item item : model.getResults()) {
            adapter.add(item.getDesc() + "  " + item.getWho());
        }
        this.page = page;
    }

    public void showError(NetError error) {
        Toast.makeText(context, "加载失败：" + error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
