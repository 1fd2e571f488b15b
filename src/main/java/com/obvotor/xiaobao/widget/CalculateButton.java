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
    private ImageView img1;
    private ImageView img2;
    private TextView text;
    private View rootView;
    private int num =1;
    private OnAcountChangedListener onAcountChangedListener;

    public CalculateButton(Context context) {
        super(context);
        initVies(context,null);
    }
    public CalculateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVies(context,attrs);
    }
    public CalculateButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initVies(context,attrs);
    }

    public void setOnAccountChangedListener(OnAcountChangedListener onAcountChangedListener){
        this.onAcountChangedListener=onAcountChangedListener;
        onAcountChangedListener.getNum(num);
    }

    public interface OnAcountChangedListener{
        public void getNum(int num);
    }

    private void initVies(Context context, AttributeSet attrs) {
        rootView= LayoutInflater.from(context).inflate(R.layout.calculate,null);
        img1 = (ImageView)rootView.findViewById(R.id.increase);
        img2 = (ImageView)rootView.findViewById(R.id.decrease);
        text = (TextView)rootView.findViewById(R.id.num);
        addView(rootView);
        text.setText(num+"");
        Log.d("TAG", "init");
        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
    }

    public void setText(String tx){
        text.setText(tx);
    }

    public String getText(){
        return ""+text.getText();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(img1)){
            if (num>99){
                return;
            }
            num++;
        }
        if (v.equals(img2)){
            if (num<=1){
                return;
            }
            num--;
        }

        if (onAcountChangedListener!=null){
            onAcountChangedListener.getNum(num);
        }
        text.setText(num+"");
        if (num<=1){
            img2.setClickable(false);
        }
        else{
            img2.setClickable(true);
        }
        if (num>99){
            img1.setClickable(false);
        }
        else{
            img1.setClickable(true);
        }
    }
}
