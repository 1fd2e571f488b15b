/*
 * A quantity stepper built from R.layout.calculate, with a counter that starts at 1. Tapping
 * increase or decrease moves the counter, shows it in the text view and reports each change to an
 * optional listener. The counter stays within 1 to 100, and the clickability of both buttons is
 * reset after every change.
 */
package com.obvotor.xiaobao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvotor.xiaobao.R;

/**
 * 自定义数量加减器
 */
public class CalculateButton extends LinearLayout implements View.OnClickListener{
    private ImageView increaseView;
    private ImageView decreaseView;
    private TextView text;
    private View rootView;
    /**
     * The current count. Only onClick changes it, and setText does not.
     */
    private int num =1;
    private OnAcountChangedListener onAcountChangedListener;

    public CalculateButton(Context context) {
        super(context);
        initViews(context,null);
    }
    public CalculateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context,attrs);
    }
    public CalculateButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context,attrs);
    }

    /**
     * Reports the current count as soon as the listener is registered. A null listener throws
     * here.
     */
    public void setOnAccountChangedListener(OnAcountChangedListener onAcountChangedListener){
        this.onAcountChangedListener=onAcountChangedListener;
        onAcountChangedListener.onNumChanged(num);
    }

    public interface OnAcountChangedListener{
        public void onNumChanged(int num);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // Inflated with no parent and then added as the only child, so the layout params on the
        // XML root are not applied.
        rootView= LayoutInflater.from(context).inflate(R.layout.calculate,null);
        increaseView = rootView.findViewById(R.id.increase);
        decreaseView = rootView.findViewById(R.id.decrease);
        text = rootView.findViewById(R.id.num);
        addView(rootView);
        text.setText(num+"");
        Log.d("TAG", "init");
        increaseView.setOnClickListener(this);
        decreaseView.setOnClickListener(this);
    }

    /**
     * Changes only the displayed text and leaves num as it was. The next click continues from num,
     * not from this text.
     */
    public void setText(String tx){
        text.setText(tx);
    }

    public String getText(){
        return ""+text.getText();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(increaseView)){
            // At 99 a tap gives 100, and at 100 this guard returns, so 100 is the maximum.
            if (num>99){
                return;
            }
            num++;
        }
        if (v.equals(decreaseView)){
            // At 2 a tap gives 1, and at 1 this guard returns, so 1 is the minimum.
            if (num<=1){
                return;
            }
            num--;
        }

        // The listener hears the new count before the text view is updated.
        if (onAcountChangedListener!=null){
            onAcountChangedListener.onNumChanged(num);
        }
        text.setText(num+"");
        // Clickability follows the new count: decrease is disabled at 1 and increase at 100.
        if (num<=1){
            decreaseView.setClickable(false);
        }
        else{
            decreaseView.setClickable(true);
        }
        if (num>99){
            increaseView.setClickable(false);
        }
        else{
            increaseView.setClickable(true);
        }
    }
}
