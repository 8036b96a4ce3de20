/*
 * Shows a vertically reversed, paged list of vocabulary levels fetched through RoadPresenter, and
 * sends a tap on an item either to the practice screen or to a membership dialog. init wires up
 * the list and adapter and asks for page 1. Each response arrives in onSuccess, where
 * handleRoadData inserts a header row wherever the level changes, and the rows go into arr, the
 * list the adapter was built on. Load-more raises mCurrentPage before fetching, and showError
 * lowers it on failure so the same page is requested again. showRule and showVip share the dialog
 * field, so opening one closes the other.
 */
package com.example.eastsound.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.eastsound.R;
import com.example.eastsound.adapter.VocabularyRoadAdapter2;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.bean.ClassifyBean;
import com.example.eastsound.bean.User;
import com.example.eastsound.mvp.contract.CommonContract;
import com.example.eastsound.mvp.presenter.RoadPresenter;
import com.example.eastsound.util.DimendUtil;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VocabularyRoadActivity extends AppCompatActivity implements CommonContract.View {

    /**
     * Created and attached in onCreate before init runs, because init ends with getList, which
     * calls into it.
     */
    RoadPresenter presenter;
    RecyclerView mRecycle;
    BaseQuickAdapter roadAdapter;
    /**
     * Backing rows for the adapter. The same list object is handed to VocabularyRoadAdapter2, so
     * rows changed here show after notifyDataSetChanged. It mixes real items, level header rows
     * and page-1 placeholder rows.
     */
    List<ClassifyBean.DataBean.ResultBean> arr;
    Toolbar mToolBar;
    ImageView im_back,im_rule;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_recycle);
        presenter = new RoadPresenter(this, ApiEngine.getInstance());
        presenter.attachView(this);
        init();
    }

    public void init(){
        im_back=findViewById(R.id.ic_back);
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        im_rule=findViewById(R.id.im_rule);
        im_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRule(VocabularyRoadActivity.this);
            }
        });
        mRecycle = findViewById(R.id.recycle);
         // Assigns the mLayoutManager field declared further down.
         mLayoutManager = new LinearLayoutManager(this);
        mRecycle.setLayoutManager(mLayoutManager);
        // getLayoutManager returns the manager just set, so these settings apply to
        // mLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecycle.getLayoutManager();
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // Reverse layout puts position 0 at the bottom, so the road reads from the bottom up and
        // later pages stack above earlier ones.
        layoutManager.setReverseLayout(true);
        arr = new ArrayList<>();
        // The stored user JSON is parsed into a User. An empty or missing string leaves user null,
        // and the adapter receives that null as it is.
        String str_user = SharedPreferencesUtil.getInstance().getString("user");
        if (!TextUtils.isEmpty(str_user)){
            user = JSON.parseObject(str_user, new TypeReference<User>() {
            });
        }else {
            user=null;
        }
        roadAdapter = new VocabularyRoadAdapter2(R.layout.item_road_vo,arr,this,user);
        roadAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                // Only taps on the child view with id alpha act; taps on any other child view fall
                // through and do nothing.
                if (view.getId()==R.id.alpha){
                    if (view.getId()==R.id.alpha){
                        ClassifyBean.DataBean.ResultBean  dataBean = arr.get(i);
                        // On page 1 handleRoadData starts with a level header, so position 0 is
                        // that header and a tap there does nothing.
                        switch (i){
                            case 0:
                                break;
                            case 1:
                                // An item with is_fee 1 always opens. Otherwise it opens only when
                                // is_vip is the string "1", and in every other case the membership
                                // dialog appears. Both open paths pass the item's id and level_id
                                // to VocabularyPracticeActivity.
                                if (dataBean.getIs_fee()==1){
                                    Intent intent = new Intent(VocabularyRoadActivity.this,VocabularyPracticeActivity.class);
                                    intent.putExtra("id",dataBean.getId());
                                    intent.putExtra("level_id",dataBean.getLevel_id());
                                    startActivity(intent);
                                }else {
                                    if (TextUtils.equals(dataBean.getIs_vip(),"1")){
                                        Intent intent = new Intent(VocabularyRoadActivity.this,VocabularyPracticeActivity.class);
                                        intent.putExtra("id",dataBean.getId());
                                        intent.putExtra("level_id",dataBean.getLevel_id());
                                        startActivity(intent);
                                    }else {
                                        showVip(VocabularyRoadActivity.this);
                                    }
                                }
                                break;
                            default:
                                // Every position from 2 on follows the same free / VIP / dialog
                                // rule as position 1.
                                ClassifyBean.DataBean.ResultBean lastBean = arr.get(i-1);
                                if (dataBean.getIs_fee()==1){
                                    Intent intent = new Intent(VocabularyRoadActivity.this,VocabularyPracticeActivity.class);
                                    intent.putExtra("id",dataBean.getId());
                                    intent.putExtra("level_id",dataBean.getLevel_id());
                                    startActivity(intent);
                                }else {
                                    if (TextUtils.equals(dataBean.getIs_vip(),"1")){
                                        Intent intent = new Intent(VocabularyRoadActivity.this,VocabularyPracticeActivity.class);
                                        intent.putExtra("id",dataBean.getId());
                                        intent.putExtra("level_id",dataBean.getLevel_id());
                                        startActivity(intent);
                                    }else {
                                        showVip(VocabularyRoadActivity.this);
                                    }
                                }
                                break;
                        }
                    }
                }

            }
        });
        roadAdapter.setEnableLoadMore(true);
        roadAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the request, and showError lowers it if the request
                // fails. A failed page 3 leaves mCurrentPage at 2, and the next load-more asks for
                // 3 again.
                mCurrentPage++;
                getList();
            }
        }, mRecycle);

        mRecycle.setAdapter(roadAdapter);
        getList();
    }
    /**
     * Set in init from preferences before the adapter is built; null when nothing is stored.
     */
    User user;

    /**
     * Page number sent as "start". It starts at 1 and is changed only by load-more and showError.
     */
    private int mCurrentPage = 1;
    private LinearLayoutManager mLayoutManager;

    public void getList(){
        Map<String,String> params = new HashMap<>();
        // "start" carries the page number, not a row offset: page 2 sends start "2" with limit
        // "10". The type 1 given to the presenter is what onSuccess checks before accepting the
        // response.
        params.put("start",mCurrentPage+"");
        params.put("limit","10");
        presenter.getClassifyData(params,1);
    }

    AlertDialog dialog;
    /**
     * Closes any rule or VIP dialog still showing, since both use the dialog field, then builds a
     * fresh one from dialog_rule.
     */
    public void showRule(Context context) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder (context);
        dialog = builder.create();//创建对话框
        View dialogView = View.inflate (context, R.layout.dialog_rule, null);
        dialog.setView(dialogView);
        dialog.show ();

        // The transparent window background lets the layout's own shape show. The size is set
        // after show(), once the window exists, from 255 by 344 passed through DimendUtil.dip2px.
        Window window = dialog.getWindow ();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes ();
        lp.gravity = Gravity.CENTER;
        lp.width = DimendUtil.dip2px(this,255f);
        lp.height = DimendUtil.dip2px(this,344f);
        dialog.getWindow ().setAttributes(lp);

        TextView btnLogin = dialogView.findViewById(R.id.tx_confirm);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Membership prompt for items that are neither free nor VIP. It uses the same dialog field and
     * window setup as showRule, but 552 tall instead of 344.
     */
    public void showVip(Context context) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder (context);
        dialog = builder.create();//创建对话框
        View dialogView = View.inflate (context, R.layout.dialog_vip, null);
        dialog.setView(dialogView);
        dialog.show ();

        Window window = dialog.getWindow ();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes ();
        lp.gravity = Gravity.CENTER;
        lp.width = DimendUtil.dip2px(this,255f);
        lp.height = DimendUtil.dip2px(this,552f);
        dialog.getWindow ().setAttributes(lp);
        TextView btnVip = dialogView.findViewById(R.id.tx_vip);
        btnVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the local membership page to MainActivity as the "url" extra and closes
                // this screen.
                Intent intent = new Intent(VocabularyRoadActivity.this,MainActivity.class);
                intent.putExtra("url", "file:///android_asset/web/parent/membership.html");
                startActivity(intent);
                finish();
            }
        });

        TextView btnZiXun = dialogView.findViewById(R.id.tx_zixun);
        btnZiXun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // WebTitleActivity reads the "data" extra in onCreate and loads it as the page
                // address.
                Intent intent = new Intent (VocabularyRoadActivity.this, WebTitleActivity.class);
                intent.putExtra("data",  "https://vendor.example/pages/mobile-landing/?utm_source=langlang&utm_medium=Android&utm_term=wordpath#/");
                startActivity(intent);
                finish();
            }
        });

        dialogView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * A failure on page 1 rolls nothing back and leaves the load-more state as it was.
     */
    @Override
    public void showError() {
        // A later page that failed is given back: load-more asks for the same page again.
        if (mCurrentPage > 1) {
            mCurrentPage--;
            roadAdapter.loadMoreFail();
        }
    }

    @Override
    public void complete() {

    }

    /**
     * Returns datalist with a header row (is_header "yes", level_name of the item after it) before
     * each item whose level_id differs from the row before it. The first item is compared with the
     * last row already in arr, so a level split across pages gets only one header. For example,
     * arr ending in level 3 and datalist levels [3, 3, 4] give [item, item, header 4, item]. With
     * arr empty, the first item always gets a header, and an empty datalist gives an empty list.
     */
    public List<ClassifyBean.DataBean.ResultBean> handleRoadData(List<ClassifyBean.DataBean.ResultBean> datalist){
        List<ClassifyBean.DataBean.ResultBean> newList = new ArrayList<> ();
        for (int i = 0; i <datalist.size() ; i++) {
            if (i==0){
                if (arr.size()>0){
                    if (datalist.get(i).getLevel_id()!=arr.get (arr.size ()-1).getLevel_id ()){
                        ClassifyBean.DataBean.ResultBean newB = new ClassifyBean.DataBean.ResultBean();
                        newB.setIs_header ("yes");
                        newB.setLevel_name (datalist.get (i).getLevel_name ());
                        newList.add (newB);
                        newList.add (datalist.get (i));
                    }else {
                        newList.add (datalist.get (i));
                    }
                }else {
                    ClassifyBean.DataBean.ResultBean newB = new ClassifyBean.DataBean.ResultBean();
                    newB.setIs_header ("yes");
                    newB.setLevel_name (datalist.get (0).getLevel_name ());
                    newList.add (newB);
                    newList.add (datalist.get (i));
                }

            }else {
                if (datalist.get(i).getLevel_id()!=datalist.get (i-1).getLevel_id ()){
                    ClassifyBean.DataBean.ResultBean newB = new ClassifyBean.DataBean.ResultBean();
                    newB.setIs_header ("yes");
                    newB.setLevel_name (datalist.get (i).getLevel_name ());
                    newList.add (newB);
                    newList.add (datalist.get (i));
                }else {
                    newList.add (datalist.get (i));
                }
            }
        }
        return newList;
    }

    @Override
    public void onSuccess(Object baseBean, int type) {
        // Only type 1 responses, the classify request sent by getList, are handled.
        if (type==1){
            ClassifyBean bean = (ClassifyBean) baseBean;
            List<ClassifyBean.DataBean.ResultBean> datalist = bean.getData ().getResult ();
            List<ClassifyBean.DataBean.ResultBean> newList = handleRoadData (datalist);
            Log.e("veber","return list--->"+JSON.toJSONString(newList));
            // Page 1 replaces the contents of arr; later pages append to it.
            if (1 == mCurrentPage) {
                //不够10个紧随其后放空状态
                arr.clear ();
                // A short first page is padded with placeholder rows (is_null "yes") up to 10
                // rows: 5 rows get 5 placeholders, while 8 or more rows get none.
                if (newList.size()<=7){
                    for (int i = newList.size ();i<10;i++){
                        ClassifyBean.DataBean.ResultBean newB = new ClassifyBean.DataBean.ResultBean();
                        newB.setIs_header ("");
                        newB.setLevel_name ("");
                        newB.setIs_null("yes");
                        newList.add (newB);
                    }
                }
                arr.addAll(newList);
            } else {
                // An empty later page ends load-more and leaves mCurrentPage raised. Testing
                // datalist matches testing newList, since handleRoadData returns an empty list
                // only for empty input.
                if (datalist.size() == 0) {
                    roadAdapter.loadMoreEnd(true);
                } else {
                    arr.addAll (newList);
                    roadAdapter.loadMoreComplete();
                }
            }
            Log.e("veber","new list--->"+JSON.toJSONString(arr));
            // A full refresh, because arr is changed in place for both the first and the appended
            // pages.
            roadAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFail(String msg, int type) {
        // Shows the message, then rolls back the page through showError.
        ToastUtil.showToast(this,msg);
        showError();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the view attached in onCreate; skipped if the presenter was never created.
        if (presenter!=null)
            presenter.detachView();
    }
}
