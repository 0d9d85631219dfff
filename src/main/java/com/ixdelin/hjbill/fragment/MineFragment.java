/*
 * Shows the personal page: phone, coin balance and the chosen products joined on one line, with
 * rows that open RechargeActivity and SettingActivity. loadMineData is reached from initData when
 * the views are made and from setMineData on later tab visits. Its success handler writes all
 * three values from one MineBean and returns early when content or the views are gone.
 */
package com.ixdelin.hjbill.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdelin.hjbill.R;
import com.ixdelin.hjbill.activity.RechargeActivity;
import com.ixdelin.hjbill.activity.SettingActivity;
import com.ixdelin.hjbill.api.ApiClient;
import com.ixdelin.hjbill.api.ApiResponse;
import com.ixdelin.hjbill.api.ResponseSubscriber;
import com.ixdelin.hjbill.api.SchedulerTransformer;
import com.ixdelin.hjbill.bean.MineBean;
import com.ixdelin.normal.base.baseui.BaseFragment;

import java.util.List;

/**
 * 我的: phone number, coin balance and chosen products, with entries to recharge and settings.
 */
public class MineFragment extends BaseFragment {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btLeft)
    View btLeft;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_order_type)
    TextView tvOrderType;
    @BindView(R.id.rl_recharge)
    RelativeLayout rlRecharge;
    @BindView(R.id.rl_setting)
    RelativeLayout rlSetting;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initData() {
        tvTitle.setText("我的");
        // A tab has nothing to go back to.
        btLeft.setVisibility(View.INVISIBLE);
        // Loads when the views are first made; later visits go through setMineData.
        loadMineData();
    }

    /**
     * Called by MainActivity on every visit to the tab. The first call comes before the add
     * transaction has run, when there are no views yet; initData loads then.
     */
    public void setMineData() {
        // getView() is null both before onCreateView and after onDestroyView; either way there are
        // no fields to fill.
        if (getView() == null) {
            return;
        }
        loadMineData();
    }

    private void loadMineData() {
        ApiClient.getInstance().apiService.getPersonalPage()
                .compose(SchedulerTransformer.<ApiResponse<MineBean>>applyIoToMain())
                .subscribe(new ResponseSubscriber<ApiResponse<MineBean>>(getActivity()) {
                    @Override
                    protected void onSuccess(ApiResponse<MineBean> response) {
                        // The views are gone if the response arrives after onDestroyView.
                        if (response.content == null || tvMobile == null) {
                            return;
                        }
                        MineBean bean = response.content;
                        tvMobile.setText(bean.getMobile());
                        // balance is an int, so an absent value shows "0".
                        tvBalance.setText(String.valueOf(bean.getBalance()));
                        List<String> orderType = bean.getOrderType();
                        // A null or empty list shows 未选择.
                        if (orderType == null || orderType.isEmpty()) {
                            tvOrderType.setText("未选择");
                        } else {
                            // Items are joined with 、, e.g. ["A","B"] shows "A、B".
                            tvOrderType.setText(TextUtils.join("、", orderType));
                        }
                    }
                });
    }

    @OnClick({R.id.rl_recharge, R.id.rl_setting})
    public void onViewClicked(View view) {
        // Each row opens its own screen; any other id does nothing.
        switch (view.getId()) {
            case R.id.rl_recharge:
                RechargeActivity.start(getActivity());
                break;
            case R.id.rl_setting:
                SettingActivity.start(getActivity());
                break;
        }
    }
}
