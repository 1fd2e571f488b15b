/*
 * A sort toggle made of a text button and up and down arrows, inflated from R.layout.sort_button.
 * A click on any of the three flips between two orders and reports the new one to a listener.
 * Order 1 is the starting state, reported as soon as a listener is set, and shows the down arrow.
 * Order 0 shows the up arrow and can only be reached after setCanSort(true). Without a listener,
 * clicks do nothing.
 */
package com.obvotor.xiaobao.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvotor.xiaobao.R;

/*
 * 自定义排序按钮
 */
public class SortButton extends LinearLayout implements View.OnClickListener {

    private View rootView;
    private Button sortContent;
    private ImageView arrowDown;
    private ImageView arrowUp;
    private boolean isCanSort = false;
    /**
     * True while order 0 is active, so the next click returns to order 1.
     */
    private boolean isButtonDef = false;
    private OnSortChangedListener onSortChangedListener;

    public SortButton(Context context) {
        super(context);
        initView(context,null);
    }

    public SortButton(Context context,AttributeSet attrs) {
        super(context,attrs);
        initView(context,attrs);
    }

    public SortButton(Context context,AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context,attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        rootView = LayoutInflater.from(context).inflate(R.layout.sort_button,null);
        sortContent = rootView.findViewById(R.id.sortContent);
        arrowUp = rootView.findViewById(R.id.arrowUp);
        arrowDown = rootView.findViewById(R.id.arrowDown);
        addView(rootView);

        sortContent.setOnClickListener(this);
        arrowUp.setOnClickListener(this);
        arrowDown.setOnClickListener(this);
    }


    public void setOnSortChangedListener(OnSortChangedListener onSortChangedListener){
        this.onSortChangedListener = onSortChangedListener;
        // Sends order 1 at once but leaves isButtonDef and the arrows unchanged. A null listener
        // throws here.
        onSortChangedListener.sort(1);
    }

    /**
     * 设置排序是否有效,默认为无效
     * @param isCanSort 输入true设置有效
     */
    public void setCanSort(boolean isCanSort){
        this.isCanSort = isCanSort;
    }

    /**
     * 设置按钮的文本信息
     */
    public void setContentText(String content){
        // Null or empty text is ignored, which keeps the current label.
        if (!TextUtils.isEmpty(content)){
            sortContent.setText(content);
        }
    }

    /**
     * 设置向上的图标是否可见
     * @param visibility 设置是否可见
     */
    public void setArrowUpVisibility(int visibility){
        arrowUp.setVisibility(visibility);
    }

    /**
     * 设置向下的图标是否可见
     * @param visibility 设置是否可见
     */
    public void setArrowDownVisibility(int visibility){
        arrowDown.setVisibility(visibility);
    }

    public interface OnSortChangedListener{
        public void sort(int order);
    }

    @Override
    public void onClick(View view) {
        if (onSortChangedListener!=null){
            // With setCanSort(true), clicks report 0, 1, 0 and so on. With it false, clicks never
            // leave order 1 and nothing is reported.
            if (isButtonDef){
                onSortChangedListener.sort(1);
                // INVISIBLE, unlike GONE, keeps the arrow's space, so the width of the button
                // stays the same.
                arrowUp.setVisibility(View.INVISIBLE);
                arrowDown.setVisibility(View.VISIBLE);
                isButtonDef = false;
            }else {
                if (isCanSort){
                    onSortChangedListener.sort(0);
                    arrowUp.setVisibility(View.VISIBLE);
                    arrowDown.setVisibility(View.INVISIBLE);
                    isButtonDef = true;
                }
            }
        }

    }
}
