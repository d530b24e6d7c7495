/*
 * Abstract base screen that provides a shared title bar layout. onCreate sets the base layout,
 * looks up the title views, then calls initTitle before initView, and registers the activity with
 * ActivityManager; onDestroy unregisters it. Subclasses add their own content through
 * baseSetContentView instead of setContentView.
 */
package com.caltevex.merchants.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.merchants.R;

/**
 * 基类
 */
public abstract class BaseActivity extends Activity {
    // 声明控件
    public RelativeLayout rl_title_back;
    public TextView tv_title_center;
    public TextView tv_title_right;
    public RelativeLayout ll_activity_main;

    /**
     * Resolved at runtime to the subclass name, so AddCourierActivity logs under
     * "AddCourierActivity".
     */
    protected String TAG = getClass().getSimpleName();

    private ActivityManager manager = ActivityManager.getActivityManager(this);
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title views are looked up before initTitle runs, so subclasses can use them there.
        // Content views exist only after initView inflates them.
        setContentView(R.layout.activity_base);
        // 初始化顶部导航栏
        rl_title_back = (RelativeLayout) findViewById(R.id.rl_title_back);
        tv_title_center = (TextView) findViewById(R.id.tv_title_center);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        ll_activity_main = (RelativeLayout) findViewById(R.id.ll_activity_main);
        // 设置子类标题栏
        initTitle();
        // 动态添加内容的view
        initView();
        // 添加到ActivityManager，就是Activity管理器
        manager.putActivity(this);
    }

    /**
     * Each call appends another inflated view to the content container, so calling it twice stacks
     * two layouts.
     */
    public void baseSetContentView(int resLayout) {
        LinearLayout llContent = (LinearLayout) findViewById(R.id.content);
        View v = ((LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(resLayout, null);
        llContent.addView(v);
    }

    /**
     * 抽象方法　设置标题栏
     */
    public abstract void initTitle();

    /**
     * 抽象方法　填充内容view
     */
    public abstract void initView();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Activity销毁时，就将其从ActivityManager中移除
        manager.removeActivity(this);
    }

    /**
     * 彻底清除所有的Activity
     */
    public void exit() {
        // Delegates to the manager, which tracks the activities registered in onCreate.
        manager.exit();
    }

}
