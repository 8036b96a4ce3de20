/*
 * Path adapter that draws syllable levels as a road. Each row shows one of six road images and,
 * unless it is a filler row, either a level header or a syllable button placed at a fraction of
 * the screen width. Before drawing, convert rewrites the item's is_vip flag from the user's and
 * the item's member_type. It then picks the button background (lock, haizai or shengli) from
 * is_fee, is_vip, is_light and the row position. Button taps reach the host through the
 * child-click listener.
 */
package com.example.eastsound.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.SyllableBean;
import com.example.eastsound.bean.User;
import com.example.eastsound.util.DimendUtil;

import java.util.List;

public class RoadAdapter2 extends BaseQuickAdapter<Object, BaseViewHolder> {
    private Context mContext;
    private int[] imageArr = {R.mipmap.road1, R.mipmap.road2, R.mipmap.road3, R.mipmap.road4, R.mipmap.road5, R.mipmap.road6};
    // 字母按钮左边距占屏幕宽度的比例
    private double[] letterArr = {0.525279805, 0.459586375, 0.306301703, 0.442287105, 0.296569343, 0.271970803};
    /**
     * May be null; then only the item's own member_type decides is_vip.
     */
    User user;
    private int displayWidth;

    public RoadAdapter2(int layoutResId, @Nullable List alphaArr, Context context, User user) {
        super(layoutResId, alphaArr);
        this.mContext = context;
        this.user = user;
        displayWidth = DimendUtil.getDisplayWidth(context);


    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        final View alpha = helper.getView(R.id.alpha);
        // Holder position, used to cycle road images and margins and to single out the first row.
        int i = helper.getPosition();
        // Items are declared as Object, but each must be a ResultBean or this cast throws.
        final SyllableBean.DataBean.ResultBean data = (SyllableBean.DataBean.ResultBean) item;
        // The user's member_type "0" sets is_vip to "1", but the item's own member_type then
        // overrides it for "0", "1" or "2"; user "0" with item "1" ends as "0". The bean itself is
        // changed, so the value stays in the data list.
        if (user != null && user.getParam() != null && TextUtils.equals(user.getParam().getMember_type(), "0")) {
            data.setIs_vip("1");
        }
        if (TextUtils.equals(data.getMember_type(), "0") || TextUtils.equals(data.getMember_type(), "2")) {
            data.setIs_vip("1");
        } else if (TextUtils.equals(data.getMember_type(), "1")) {
            data.setIs_vip("0");
        }


        // Filler rows keep only the road image, with the header and button hidden.
        if (TextUtils.equals(data.getIs_null(), "yes")) {
            helper.setVisible(R.id.rl_rt, false);
            helper.setVisible(R.id.alpha, false);

            helper.setImageResource(R.id.img_road, imageArr[i % 6]);
        } else {
            helper.setVisible(R.id.rl_rt, true);
            helper.setVisible(R.id.alpha, true);
            // A header row shows the level block instead of the button; text, margin and
            // background are still set on the hidden button below.
            if (TextUtils.equals(data.getIs_header(), "yes")) {
                helper.setVisible(R.id.rl_rt, true);
                helper.setVisible(R.id.alpha, false);
            } else {
                helper.setVisible(R.id.rl_rt, false);
                helper.setVisible(R.id.alpha, true);
            }
            helper.setText(R.id.alpha, data.getSyllable_name());
            helper.setText(R.id.tv_level, data.getLevel_name());

            RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams) alpha.getLayoutParams(); // 获取按钮布局属性;
            // With width 720 at position 8: 8 % 6 = 2, and 720 × 0.306301703 = 220.54, cast down
            // to 220.
            btnParams.leftMargin = (int) (displayWidth * letterArr[i % 6]);
            alpha.setLayoutParams(btnParams); // 设置按钮布局属性
            helper.setImageResource(R.id.img_road, imageArr[i % 6]);
            //付费的情况
            if (data.getIs_fee() == 1) {
                if (!TextUtils.equals(data.getIs_light(), "1")) {
                    helper.setBackgroundRes(R.id.alpha, R.mipmap.haizai);
                } else {
                    helper.setBackgroundRes(R.id.alpha, R.mipmap.shengli);
                }
            } else {
                // Free rows whose is_vip is not "1" show the lock.
                if (!TextUtils.equals(data.getIs_vip(), "1")) {
                    helper.setBackgroundRes(R.id.alpha, R.mipmap.lock);
                } else {
                    // Among free VIP rows, position 0 always shows haizai; any other position
                    // shows shengli when is_light is "1" and haizai otherwise.
                    if (i == 0) {
                        helper.setBackgroundRes(R.id.alpha, R.mipmap.haizai);
                    } else if (i == 1) {
                        if (!TextUtils.equals(data.getIs_light(), "1")) {
                            helper.setBackgroundRes(R.id.alpha, R.mipmap.haizai);
                        } else {
                            helper.setBackgroundRes(R.id.alpha, R.mipmap.shengli);
                        }

                    } else if (TextUtils.equals(data.getIs_light(), "1")) {//判断音节是否已经点亮
                        helper.setBackgroundRes(R.id.alpha, R.mipmap.shengli);
                    } else {
                        helper.setBackgroundRes(R.id.alpha, R.mipmap.haizai);
                    }
                }
            }


            // Filler rows do not register this id, since they return before reaching it.
            helper.addOnClickListener(R.id.alpha);
        }

    }


}
