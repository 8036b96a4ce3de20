/*
 * Shows a paged list of syllable practice items grouped by level, laid out from the bottom up, and
 * opens practice or a membership offer when an item is tapped. init wires the back and rule
 * buttons, reads the stored user, builds RoadAdapter2 over the shared list arr and asks for page
 * 1; each load-more request raises mCurrentPage and calls getList again. RoadPresenter answers
 * through onSuccess, which adds level header rows with handleRoadData and then replaces arr on
 * page 1 or appends to it on later pages. onFail shows the message and rolls the page counter back
 * so the same page can be asked for again.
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
import com.example.eastsound.adapter.RoadAdapter2;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.bean.SyllableBean;
import com.example.eastsound.bean.User;
import com.example.eastsound.mvp.contract.CommonContract;
import com.example.eastsound.mvp.presenter.RoadPresenter;
import com.example.eastsound.util.DimendUtil;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoadActivity extends AppCompatActivity implements CommonContract.View {
    RecyclerView mRecycle;
    RoadPresenter presenter;
    private LinearLayoutManager mLayoutManager;
    ImageView im_back;
    /**
     * One-based page number sent as "start". Load-more raises it before each request and showError
     * lowers it again when that request fails.
     */
    private int mCurrentPage = 1;
    /**
     * Backing list handed to the adapter in init. onSuccess changes it in place and then calls
     * notifyDataSetChanged, so replacing it with another list object would leave the adapter
     * showing the old one.
     */
    List<SyllableBean.DataBean.ResultBean> arr;
    BaseQuickAdapter roadAdapter;
    /**
     * Shared by showRule and showVip. Each of them dismisses a dialog that is still showing before
     * it builds its own, so only one of the two is visible at a time.
     */
    AlertDialog dialog;
    ImageView im_rule;
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_recycle);
        presenter = new RoadPresenter(this, ApiEngine.getInstance());
        presenter.attachView(this);
        init();
    }


    public void init() {
        im_back = findViewById(R.id.ic_back);
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        im_rule = findViewById(R.id.im_rule);
        im_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRule(RoadActivity.this);
            }
        });
        mRecycle = findViewById(R.id.recycle);
        mLayoutManager = new LinearLayoutManager(this);
        mRecycle.setLayoutManager(mLayoutManager);
        // With reverse layout on a vertical list, item 0 sits at the bottom and the list grows
        // upward, so rows from later pages appear above earlier ones.
        LinearLayoutManager manager = (LinearLayoutManager) mRecycle.getLayoutManager();
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setReverseLayout(true);
        arr = new ArrayList<>();
        // The stored user is JSON and is parsed into a User. An empty value leaves user null, and
        // the adapter is given it as is.
        String u = SharedPreferencesUtil.getInstance().getString("user");
        if (!TextUtils.isEmpty(u)) {
            Type listType = new TypeReference<User>() {
            }.getType();
            user = JSON.parseObject(u, listType);
        } else {
            user = null;
        }
        roadAdapter = new RoadAdapter2(R.layout.item_road, arr, this, user);
        roadAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only clicks on the child view with id alpha do anything. position indexes arr,
                // which also holds header and padding rows.
                if (view.getId() == R.id.alpha) {
                    SyllableBean.DataBean.ResultBean b = arr.get(position);
                    if (position == 0) {
                        // the first item opens nothing
                    } else if (position == 1) {
                        // An is_fee of 1 opens practice straight away with the row's id and
                        // level_id. Otherwise is_vip must equal "1", and if it does not, the
                        // membership dialog is shown.
                        if (b.getIs_fee() == 1) {
                            Intent intent = new Intent(RoadActivity.this, SyllablePracticeActivity.class);
                            intent.putExtra("id", b.getId());
                            intent.putExtra("level_id", b.getLevel_id());
                            startActivity(intent);
                        } else {
                            //判断是否为会员
                            if (TextUtils.equals(b.getIs_vip(), "1")) {
                                //是会员
                                Intent intent = new Intent(RoadActivity.this, SyllablePracticeActivity.class);
                                intent.putExtra("id", b.getId());
                                intent.putExtra("level_id", b.getLevel_id());
                                startActivity(intent);
                            } else {
                                showVip(RoadActivity.this);
                            }
                        }
                    } else {
                        SyllableBean.DataBean.ResultBean p = arr.get(position - 1);
                        // Every row after index 1 goes through the same gate as index 1.
                        if (b.getIs_fee() == 1) {
                            Intent intent = new Intent(RoadActivity.this, SyllablePracticeActivity.class);
                            intent.putExtra("id", b.getId());
                            intent.putExtra("level_id", b.getLevel_id());
                            startActivity(intent);
                        } else {
                            //判断是否为会员
                            if (TextUtils.equals(b.getIs_vip(), "1")) {
                                //是会员
                                Intent intent = new Intent(RoadActivity.this, SyllablePracticeActivity.class);
                                intent.putExtra("id", b.getId());
                                intent.putExtra("level_id", b.getLevel_id());
                                startActivity(intent);
                            } else {
                                showVip(RoadActivity.this);
                            }
                        }
                    }
                }
            }
        });
        roadAdapter.setEnableLoadMore(true);
        // The listener is tied to mRecycle. Each request raises the page number first, so getList
        // asks for the next page.
        roadAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                //加载更多
                mCurrentPage++;
                getList();
            }
        }, mRecycle);
        mRecycle.setAdapter(roadAdapter);
        getList();
    }

    /**
     * Sends the page number as "start" and a fixed "limit" of 10. For example, the third load
     * sends start "3" and limit "10". Type 1 tags the request so onSuccess and onFail can tell
     * which call answered.
     */
    public void getList() {
        Map<String, String> map = new HashMap<>();
        map.put("start", "" + mCurrentPage);
        map.put("limit", "10");
        presenter.getSyllableData(map, 1);
    }

    /**
     * Dismisses any open dialog, then builds a new AlertDialog from dialog_rule. It is shown
     * centered on a transparent background and sized to 255 by 344 dp. The confirm text only
     * closes it.
     */
    public void showRule(Context context) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        dialog = builder.create();
        View view = View.inflate(context, R.layout.dialog_rule, null);
        dialog.setView(view);
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;  //此处可以设置dialog显示的位置为居中
        params.width = DimendUtil.dip2px(this, 255);
        params.height = DimendUtil.dip2px(this, 344);
        dialog.getWindow().setAttributes(params);
        TextView btnLogin = view.findViewById(R.id.tx_confirm);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Follows the same steps as showRule with dialog_vip, sized to 255 by 552 dp. Two of its
     * buttons leave this screen, and close only dismisses the dialog.
     */
    public void showVip(Context context) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        dialog = builder.create();
        View view = View.inflate(context, R.layout.dialog_vip, null);
        dialog.setView(view);
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;  //此处可以设置dialog显示的位置为居中
        params.width = DimendUtil.dip2px(this, 255);
        params.height = DimendUtil.dip2px(this, 552);
        dialog.getWindow().setAttributes(params);
        TextView btnVip = view.findViewById(R.id.tx_vip);
        btnVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //H5的会员界面
                Intent intent = new Intent(RoadActivity.this, MainActivity.class);
                // The "url" extra points MainActivity at an HTML page packed in the app's assets.
                intent.putExtra("url", "file:///android_asset/web/parent/membership.html");
                startActivity(intent);
                // Finishing right after startActivity takes this list off the back stack, so going
                // back from the membership page does not return here.
                finish();
            }
        });
        TextView btnZiXun = view.findViewById(R.id.tx_zixun);
        btnZiXun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The web page address is passed under the "data" extra, and this screen is
                // finished as with the membership button.
                Intent intent = new Intent(RoadActivity.this, WebTitleActivity.class);
                intent.putExtra("data", "https://landing.example/pages/mobile-landing/?utm_source=langlang&utm_medium=Android&utm_term=wordpath#/");
                startActivity(intent);
                finish();
            }
        });

        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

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
     * Returns a new list with a header row (is_header "yes", carrying only level_name) in front of
     * each item whose level_id differs from the item before it. For the first incoming item, the
     * item before it is the last row already in arr, so a page that continues the same level gets
     * no header. If arr is empty, a header always comes first. For example, if arr ends at level 2
     * and the page holds levels 2, 2, 3, the result is 2, 2, header(3), 3. An empty page yields an
     * empty list.
     */
    public List<SyllableBean.DataBean.ResultBean> handleRoadData(List<SyllableBean.DataBean.ResultBean> datalist) {
        List<SyllableBean.DataBean.ResultBean> list = new ArrayList<>();
        for (int i = 0; i < datalist.size(); i++) {
            if (i == 0) {
                if (arr.size() > 0) {
                    if (datalist.get(i).getLevel_id() != arr.get(arr.size() - 1).getLevel_id()) {
                        //不同级别 就加一个头部
                        SyllableBean.DataBean.ResultBean bean = new SyllableBean.DataBean.ResultBean();
                        bean.setIs_header("yes");
                        bean.setLevel_name(datalist.get(i).getLevel_name());
                        list.add(bean);
                        list.add(datalist.get(i));
                    } else {
                        list.add(datalist.get(i));
                    }
                } else {
                    SyllableBean.DataBean.ResultBean bean = new SyllableBean.DataBean.ResultBean();
                    bean.setIs_header("yes");
                    bean.setLevel_name(datalist.get(0).getLevel_name());
                    list.add(bean);
                    list.add(datalist.get(i));
                }
            } else {
                // Inside the page, each item is compared only with the item just before it.
                if (datalist.get(i).getLevel_id() != datalist.get(i - 1).getLevel_id()) {
                    //不同级别 就加一个头部
                    SyllableBean.DataBean.ResultBean bean = new SyllableBean.DataBean.ResultBean();
                    bean.setIs_header("yes");
                    bean.setLevel_name(datalist.get(i).getLevel_name());
                    list.add(bean);
                    list.add(datalist.get(i));
                } else {
                    list.add(datalist.get(i));
                }
            }

        }
        return list;
    }

    @Override
    public void onSuccess(Object baseBean, int type) {
        // Only type 1 answers are handled, which are the syllable pages requested by getList.
        if (type == 1) {
            SyllableBean syllableBean = (SyllableBean) baseBean;
            List<SyllableBean.DataBean.ResultBean> datalist = syllableBean.getData().getResult();

            List<SyllableBean.DataBean.ResultBean> newList = handleRoadData(datalist);
            Log.e("veber", "return list--->" + JSON.toJSONString(newList));
            if (1 == mCurrentPage) {
                arr.clear();
                // Page 1 with seven or fewer rows, headers included, is padded with blank is_null
                // rows up to ten. For example, 4 rows get 6 blanks (i runs 4 to 9), while 8 rows
                // get none.
                if (newList.size() <= 7) {
                    for (int i = newList.size(); i < 10; i++) {
                        SyllableBean.DataBean.ResultBean b = new SyllableBean.DataBean.ResultBean();
                        b.setIs_header("");
                        b.setLevel_name("");
                        b.setIs_null("yes");
                        newList.add(b);
                    }

                }
                arr.addAll(newList);//填充数据
            } else {
                //如果为空了说明没有数据了
                if (datalist.size() == 0) {
                    roadAdapter.loadMoreEnd(true);
                } else {
                    arr.addAll(newList);
                    roadAdapter.loadMoreComplete();
                }

            }
            Log.e("veber", "new list--->" + JSON.toJSONString(arr));
            // Redraws the whole list after either branch, because rows may have been cleared,
            // padded or appended.
            roadAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFail(String msg, int type) {
        ToastUtil.showToast(this, msg);
        // Rolls back the page counter after the toast, so a failed load-more page is asked for
        // again next time.
        showError();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Drops the presenter's reference to this view so it does not call back into a
            // destroyed activity.
            presenter.detachView();
        }
    }
}
