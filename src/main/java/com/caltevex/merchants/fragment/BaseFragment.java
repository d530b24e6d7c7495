/*
 * Abstract fragment base that inflates a shared header layout, lets the subclass fill its title
 * views through initTitle, and then inflates the layout id returned by initView into the header's
 * content frame. The inflated root is cached in rootView and reused on later onCreateView calls,
 * so both hooks run only once per fragment instance.
 */
package com.caltevex.merchants.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.merchants.R;

/**
 * 各级fragment基类
 */
@SuppressLint("NewApi") public abstract class BaseFragment extends Fragment {
    private View rootView;// 根视图
    protected Activity activity;
    protected String TAG = getClass().getSimpleName(); //子类标签
    protected TextView titleView;
    protected RelativeLayout leftView;
    protected TextView rightView;
    protected TextView leftViewT;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // Only the first call builds views; initTitle runs before the child layout is inflated, so
        // it can use the header fields but none of the child content views.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_base, container, false);//通用头部
            //初始化头部 Title
            titleView = (TextView) rootView.findViewById(R.id.tv_child_title);
            leftView = (RelativeLayout) rootView.findViewById(R.id.rl_child_left);
            rightView = (TextView) rootView.findViewById(R.id.iv_child_right);
            leftViewT=(TextView)rootView.findViewById(R.id.tv_base_left);
            initTitle();

            ViewGroup childContainer = (ViewGroup) rootView.findViewById(R.id.fl_child_content);
            inflater.inflate(initView(), childContainer, true);//把子视图添加
        } else {
            Log.e(TAG, "rootView ！= null");
            // A View can have only one parent, so the cached root is detached from its previous
            // container before being handed back for re-attachment.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if ( parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    public abstract int initView();

    public abstract void initTitle();


}
