/*
 * Draws a vertical road map of course levels. Each row shows one of six road images chosen by
 * position, plus either a level header or a syllable badge whose left offset is a fraction of the
 * screen width. Before drawing, convert rewrites the item's is_vip flag from the user's and the
 * item's member type. It then picks the badge image from is_fee, is_vip, is_light and the
 * position.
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
import com.example.eastsound.bean.ClassifyBean;
import com.example.eastsound.bean.User;
import com.example.eastsound.util.DimendUtil;

import java.util.List;

/**
 * 词汇训练 竖版 适配器课程
 */
public class VocabularyRoadAdapter2 extends BaseQuickAdapter<Object, BaseViewHolder> {
    private Context mContext;
    private int displayWidth;//设备的宽度
    /**
     * Paired with letterArr by position % 6, so the pattern repeats every six rows.
     */
    private int[] imageArr = {R.mipmap.road1, R.mipmap.road2, R.mipmap.road3, R.mipmap.road4, R.mipmap.road5, R.mipmap.road6};//路线背景图
    /**
     * Fractions of the display width used as the badge's left margin. For example, position 7
     * takes index 1, and on a 1080 px wide screen (int)(1080 × 0.459586375) = 496 px.
     */
    private double[] letterArr = {0.525279805, 0.459586375, 0.306301703, 0.442287105, 0.296569343, 0.271970803};//绘制字母的位置
    User user;

    public VocabularyRoadAdapter2(int layoutResId, @Nullable List data, Context context, User user) {
        super(layoutResId, data);
        mContext = context;
        this.user = user;
        displayWidth = DimendUtil.getDisplayWidth(mContext);//获取设备的宽度
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        View alpha = helper.getView(R.id.alpha);//拼音
        int position = helper.getPosition();
        // The data list must hold only ResultBean objects, or this cast throws ClassCastException.
        ClassifyBean.DataBean.ResultBean resultBean = (ClassifyBean.DataBean.ResultBean) item;
        //用户会员类型为0时解锁
        if (user != null && user.getParam() != null && TextUtils.equals(user.getParam().getMember_type(), "0")) {
            resultBean.setIs_vip("1");
        }
        // The item's own member type is applied after the user's, so it wins: a user of type "0"
        // still gets is_vip "0" on an item of type "1". Any other item type keeps whatever was set
        // before.
        if (TextUtils.equals(resultBean.getMember_type(), "0") || TextUtils.equals(resultBean.getMember_type(), "2")) {
            resultBean.setIs_vip("1");
        } else if (TextUtils.equals(resultBean.getMember_type(), "1")) {
            resultBean.setIs_vip("0");
        }
        if (TextUtils.equals(resultBean.getIs_null(), "yes")) {//空项只显示路线图
            helper.setVisible(R.id.rl_rt, false);
            helper.setVisible(R.id.alpha, false);
            helper.setImageResource(R.id.img_road, imageArr[position % 6]);

        } else {
            helper.setVisible(R.id.rl_rt, true);//等级显示打开
            helper.setVisible(R.id.alpha, true);//拼音显示打开
            // Header rows show the level block and hide the badge, and other rows do the reverse,
            // overriding the two lines above.
            if (TextUtils.equals(resultBean.getIs_header(), "yes")) {
                helper.setVisible(R.id.rl_rt, true);
                helper.setVisible(R.id.alpha, false);
            } else {
                helper.setVisible(R.id.rl_rt, false);
                helper.setVisible(R.id.alpha, true);
            }
            helper.setText(R.id.alpha, resultBean.getSyllable_name());
            helper.setText(R.id.tv_level, resultBean.getLevel_name());  //等级显示
            //调整按钮的位置
            RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams) alpha.getLayoutParams();
            btnParams.leftMargin = (int) (displayWidth * letterArr[position % 6]);
            alpha.setLayoutParams(btnParams);

            //加载对应的路线图
            helper.setImageResource(R.id.img_road, imageArr[position % 6]);
            // Paid items ignore is_vip: lit ones show shengli and the rest show haizai.
            if (resultBean.getIs_fee() == 1) {
                if (!TextUtils.equals(resultBean.getIs_light(), "1")) {
                    helper.setBackgroundRes(R.id.alpha, R.mipmap.haizai);
                } else {
                    helper.setBackgroundRes(R.id.alpha, R.mipmap.shengli);
                }
            } else {
                //非vip显示锁
                if (!TextUtils.equals(resultBean.getIs_vip(), "1")) {
                    helper.setBackgroundRes(R.id.alpha, R.mipmap.lock);
                } else {
                    // Position 0 always shows haizai; from position 1 on, a lit item shows shengli
                    // and an unlit one shows haizai.
                    if (position == 0) {
                        helper.setBackgroundRes(R.id.alpha, R.mipmap.haizai);
                    } else if (position == 1) {
                        if (!TextUtils.equals(resultBean.getIs_light(), "1")) {
                            helper.setBackgroundRes(R.id.alpha, R.mipmap.haizai);
                        } else {
                            helper.setBackgroundRes(R.id.alpha, R.mipmap.shengli);
                        }
                    } else {
                        if (TextUtils.equals(resultBean.getIs_light(), "1")) {
                            helper.setBackgroundRes(R.id.alpha, R.mipmap.shengli);
                        } else {
                            helper.setBackgroundRes(R.id.alpha, R.mipmap.haizai);
                        }
                    }
                }
            }
            helper.addOnClickListener(R.id.alpha);
        }
    }
}
