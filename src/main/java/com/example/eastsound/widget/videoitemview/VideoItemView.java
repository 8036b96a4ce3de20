/*
 * A RelativeLayout that wraps a JzvdStd video player. Construction inflates the layout, binds the
 * player field through ButterKnife, then loads a fixed default video. setUrl later replaces the
 * source and title.
 */
package com.example.eastsound.widget.videoitemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JzvdStd;

import com.example.eastsound.R;

public class VideoItemView extends RelativeLayout {

    @BindView(R.id.video_player)
    JzvdStd mVideoplayer;

    public VideoItemView(Context context) {
        this(context, null);
    }

    public VideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView must run first, because mVideoplayer stays null until the binding fills it.
        initView(context);
        initData(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.video_item_view, this);
        // Inflating with this as the root returns this, so the view itself is the binding target.
        ButterKnife.bind(view);
    }

    private void initData(Context context) {
        mVideoplayer.setUp("http://demo-videos.example/c6e3dc12a1154626b3476d9bf3bd7266/6b56c5f0dc31428083757a45764763b0-5287d2089db37e62345123a1be272f8b.mp4", "");
    }
    public void setUrl(String url, String title){
        mVideoplayer.setUp(url, title);
    }
}
