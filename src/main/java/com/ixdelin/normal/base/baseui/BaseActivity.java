package com.ixdelin.normal.base.baseui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixdelin.normal.base.baseutile.ToastUtils;
import com.ixdelin.normal.base.baseutile.ValueHolder;
import com.ixdelin.normal.base.baseview.TopBarHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Parent of every screen. onCreate sets the layout, binds ButterKnife, builds the top bar, runs
 * initData and only then registers with EventBus, so sticky events arrive after initData.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder unbinder;
    private TopBarHolder topBarHolder;

    /**
     * Layout set as content view. 0 (the default) sets none, for screens that only route and
     * finish.
     */
    protected int getLayoutId() {
        return 0;
    }

    protected abstract void initData();

    /**
     * Subclasses that want receiveEvent calls return true.
     */
    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * Gets every ValueHolder posted on EventBus, sticky ones included, on the main thread.
     */
    protected void receiveEvent(ValueHolder holder) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Toasts need a context before any screen shows one.
        ToastUtils.init(this);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        unbinder = ButterKnife.bind(this);
        topBarHolder = new TopBarHolder(this);
        initData();
        // Registered after initData: sticky events posted before this screen existed are delivered
        // here, once the views they touch are set up. The first screen to register takes the sticky
        // ValueHolder, so screens created later do not get it again.
        if (isRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            EventBus.getDefault().removeStickyEvent(ValueHolder.class);
        }
    }

    /**
     * EventBus finds this method by reflection on the registered subclass's superclasses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onValueHolderEvent(ValueHolder holder) {
        receiveEvent(holder);
    }

    public TopBarHolder getDefaultTitleBar() {
        return topBarHolder;
    }

    /**
     * Shows the title in the top bar's title view as well. setTitle(String) and setTitle(int)
     * both end up here.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (topBarHolder != null) {
            topBarHolder.setTitle(title == null ? null : title.toString());
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
