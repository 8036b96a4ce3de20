/*
 * Adapter for a winding path of letter buttons. Each row draws one of six road images and places
 * its letter button at a left margin that is a fixed fraction of the screen width; both repeat
 * every six rows. Taps go to the LetterListener given to the constructor, with a label built from
 * the row position. updateLoadStatus stores a status value and refreshes the whole list.
 */
package com.example.eastsound.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.eastsound.Interface.LetterListener;
import com.example.eastsound.R;
import com.example.eastsound.util.DimendUtil;

import java.util.ArrayList;
import java.util.List;

public class RoadAdapter extends RecyclerView.Adapter {
    private static final int TYPE_TOP = -1;        // 顶部
    private static final int TYPE_FOOTER = -2;     // 底部的类型
    private Context mContext;
    private int status = LOAD_PULL_TO;// 上拉加载的状态
    /**
     * Replaced by the constructor's list; getItemCount reads its size, so that list must not be
     * null.
     */
    private List<String> alphaArr = new ArrayList<>();
    /**
     * The row at position p uses imageArr[p % 6], paired with letterArr[p % 6], so image and
     * button offset stay matched.
     */
    private int[] imageArr = {R.mipmap.road1, R.mipmap.road2, R.mipmap.road3, R.mipmap.road4, R.mipmap.road5, R.mipmap.road6};
    // 字母按钮左边距占屏幕宽度的比例
    private double[] letterArr = {0.525279805, 0.459586375, 0.306301703, 0.442287105, 0.296569343, 0.271970803};
    public static final int LOAD_PULL_TO = 1;      // 上拉加载
    public static final int LOAD_MORE = 0;         // 加载中
    public static final int LOAD_NONE = 2;
    public static final int LOAD_END = 3;
    private int displayWidth;
    private LetterListener mLetterListener;

    public RoadAdapter(Context context, List<String> alphaArr, LetterListener listerner) {
        this.mContext = context;
        this.alphaArr = alphaArr;
        this.mLetterListener = listerner;

        // Read once here; margins computed from it do not follow a later change in width.
        displayWidth = DimendUtil.getDisplayWidth(context);
        System.out.println("屏幕宽度" + displayWidth);
    }

    //加载自定义的布局样式
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every row uses item_road, so the view type argument is ignored; inflating without a
        // parent drops the root's layout params.
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_road, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        MyHolder holder = (MyHolder) viewHolder;
        holder.alpha.setText(alphaArr.get(position));
        // The cast requires the alpha view to sit directly in a RelativeLayout.
        RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams) holder.alpha.getLayoutParams(); // 获取按钮布局属性;
        // With width 1080 at position 7: 7 % 6 = 1, and 1080 × 0.459586375 = 496.35, cast down to
        // 496.
        btnParams.leftMargin = (int) (displayWidth * letterArr[position % 6]);
        System.out.println("输出的数据" + btnParams.leftMargin);
        holder.alpha.setLayoutParams(btnParams); // 设置按钮布局属性
        holder.img_road.setImageResource(imageArr[position % 6]);
        // Final so the listener created on this bind reports this row; position 3 sends "点击按钮按钮3".
        final String text = "按钮" + position;
        holder.alpha.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View view) {
                System.out.println("点击按钮" + text);
                mLetterListener.letterClick("点击按钮" + text);
            }
        });
        // Positions 0 to 3 get shengli, 4 to 9 get haizai, and 20 to 98 get lock. Other positions
        // get no background, also when the view was recycled from one that had one.
        holder.alpha.setBackgroundResource(0);
        if (position < 4) {
            holder.alpha.setBackgroundResource(R.mipmap.shengli);
        }
        if (position < 10 && position >= 4) {
            holder.alpha.setBackgroundResource(R.mipmap.haizai);
        }
        if (position >= 20 && position < 99) {
            holder.alpha.setBackgroundResource(R.mipmap.lock);
        }
    }

    @Override
    public int getItemCount() {
        return alphaArr.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView alpha;
        ImageView img_road;

        public MyHolder(View itemView) {
            super(itemView);
            alpha = itemView.findViewById(R.id.alpha);
            img_road = itemView.findViewById(R.id.img_road);
        }
    }

    //更新上拉加载更多状态
    public void updateLoadStatus(int status) {
        // Only the field changes here; notifyDataSetChanged then rebinds every visible row.
        this.status = status;

        notifyDataSetChanged();
    }

}
