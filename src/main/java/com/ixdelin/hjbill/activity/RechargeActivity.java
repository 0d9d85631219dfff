/*
 * Shows a grid of coin amounts and a price, lets the user pick one amount, and on a pay tap asks
 * the server for payment data that PayHelper then runs. initData sends three independent requests
 * whose answers fill isManager, identityStatus, cionList and tvPrice, in whatever order they
 * arrive. onViewClicked gates payment: a user who is not a manager gets a status popup and a
 * tracked event instead, and a manager needs both a selected amount and a selected pay type before
 * startPayment runs. Views of the status popup are bound to this activity, so their taps also land
 * in onViewClicked.
 */
package com.ixdelin.hjbill.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdelin.hjbill.R;
import com.ixdelin.hjbill.api.ApiClient;
import com.ixdelin.hjbill.api.ApiResponse;
import com.ixdelin.hjbill.api.ResponseSubscriber;
import com.ixdelin.hjbill.api.SchedulerTransformer;
import com.ixdelin.hjbill.bean.CionBean;
import com.ixdelin.hjbill.pay.PayHelper;
import com.ixdelin.hjbill.util.SensorsTracker;
import com.ixdelin.normal.base.baseui.BaseActivity;
import com.ixdelin.normal.base.baseui.SimpleListAdapter;
import com.ixdelin.normal.base.baseutile.DeviceUtils;
import com.ixdelin.normal.base.baseutile.ToastUtils;
import com.ixdelin.normal.base.baseview.NoScrollGridView;
import com.ixdelin.normal.base.baseview.popup.CustomPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RechargeActivity extends BaseActivity {
    @Nullable
    @BindView(R.id.gv_select_cion)
    NoScrollGridView gvSelectCion;
    @Nullable
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @Nullable
    @BindView(R.id.tv_recharge_agreement)
    TextView tvRechargeAgreement;
    @Nullable
    @BindView(R.id.tv_pay_select_status)
    TextView tvPaySelectStatus;
    @Nullable
    @BindView(R.id.rl_pay)
    RelativeLayout rlPay;
    @Nullable
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @Nullable
    @BindView(R.id.iv_manager_status_finish)
    ImageView ivManagerStatusFinish;
    @Nullable
    @BindView(R.id.tv_manager_status)
    TextView tvManagerStatus;
    /**
     * Built on the first showStatusPopup call and reused after that; null until then.
     */
    private CustomPopupWindow statusDialog;
    /**
     * Backs the grid adapter and is filled only by loadCionAmounts; after any onCionItemClick at
     * most one entry is selected.
     */
    private List<CionBean> cionList = new ArrayList<>();
    private SimpleListAdapter<CionBean> cionAdapter;
    /**
     * Both stay null and false until getCertificationStatus succeeds, so a pay tap before then
     * takes the non-manager branch.
     */
    private String identityStatus;
    private boolean isManager;

    /**
     * 启动器
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, RechargeActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initData() {
        // The adapter is created before any load starts, because the amount callback calls
        // cionAdapter.notifyDataSetChanged.
        initTitleBar();
        setupAdapter();
        loadUserStatus();
        loadCionAmounts();
        loadPrice();
        setupListeners();
        // Starts with the pay type chosen, so the user only has to pick an amount; tapping rl_pay
        // toggles it off and on.
        tvPaySelectStatus.setSelected(true);
    }

    private void loadUserStatus() {
        ApiClient.getInstance().apiService.getCertificationStatus()
                .compose(SchedulerTransformer.applyIoToMain())
                .subscribe(new ResponseSubscriber<ApiResponse>(this) {
                    @Override
                    protected void onSuccess(ApiResponse response) {
                        // Re-serialises response.content with Gson and parses it back, so its
                        // fields can be read through a JsonObject.
                        JsonObject jsonObject = (JsonObject) new JsonParser().parse(new Gson().toJson(response.content));
                        isManager = jsonObject.get("isManager").getAsBoolean();
                        identityStatus = jsonObject.get("identityStatus").getAsString();
                    }
                });
    }

    private void loadPrice() {
        ApiClient.getInstance().apiService.getAmount()
                .compose(SchedulerTransformer.applyIoToMain())
                .subscribe(new ResponseSubscriber<ApiResponse>(this) {
                    @Override
                    protected void onSuccess(ApiResponse response) {
                        JsonObject jsonObject = (JsonObject) new JsonParser().parse(new Gson().toJson(response.content));
                        // Shows the amount as an integer behind a yuan sign, for example 30
                        // becomes "¥ 30".
                        tvPrice.setText("¥ " + jsonObject.get("amount").getAsInt());
                    }
                });
    }

    private void setupListeners() {
        gvSelectCion.setOnItemClickListener(new RechargeItemClickListener(this));
    }

    /**
     * 选中点击的金币项，并取消其他项的选中
     */
    final void onCionItemClick(AdapterView adapterView, View view, int position, long id) {
        // Toggles the tapped item and then clears every other one, so the grid acts as a single
        // choice that can also be emptied: with items 10, 50 and 100, tapping 50 selects only 50,
        // and tapping 50 again leaves nothing selected.
        cionList.get(position).setSelect(!cionList.get(position).isSelect());
        for (int i = 0; i < cionList.size(); i++) {
            if (position != i) {
                cionList.get(i).setSelect(false);
            }
        }
        // Redraws every cell so that convert applies the selected or the plain style.
        cionAdapter.notifyDataSetChanged();
    }

    private void setupAdapter() {
        cionAdapter = new SimpleListAdapter<CionBean>(this, cionList, R.layout.item_select_cion) {
            @Override
            protected void convert(ViewHolder holder, CionBean bean, int position) {
                // Selected cells get the selected icon background and button colour, the others a
                // plain shape and grey text; both show the amount followed by the coin suffix.
                if (bean.isSelect()) {
                    holder.setTextWithBackgroundAndColor(R.id.tv_cion, bean.getCionPrice() + "金币", R.mipmap.icon_cion_select, R.color.btn_enter);
                } else {
                    holder.setTextWithBackgroundAndColor(R.id.tv_cion, bean.getCionPrice() + "金币", R.drawable.shape_cion_select, R.color.text_grey);
                }
            }
        };
        gvSelectCion.setAdapter(cionAdapter);
    }

    private void loadCionAmounts() {
        ApiClient.getInstance().apiService.getPayAmountList()
                .compose(SchedulerTransformer.applyIoToMain())
                .subscribe(new ResponseSubscriber<ApiResponse>(this) {
                    @Override
                    protected void onSuccess(ApiResponse response) {
                        JsonObject jsonObject = (JsonObject) new JsonParser().parse(new Gson().toJson(response.content));
                        JsonArray jsonArray = jsonObject.get("amountList").getAsJsonArray();
                        // Appends to cionList in server order without clearing it first; each
                        // array element is read as an integer.
                        for (int i = 0; i < jsonArray.size(); i++) {
                            CionBean cionBean = new CionBean();
                            cionBean.setCionPrice(jsonArray.get(i).getAsInt());
                            cionList.add(cionBean);
                        }
                        cionAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void initTitleBar() {
        // Hides the title bar's default right icon and puts the transaction-detail text in its
        // place, with RechargeClickListener as its tap handler.
        getDefaultTitleBar()
                .getRightIcon().setVisibility(View.GONE);
        getDefaultTitleBar()
                .setRightText("交易明细", R.color.text_dark, new RechargeClickListener(this));

    }

    /**
     * 打开交易明细页面
     */
    final void openTransactionDetail(View view) {
        RouterActivity.start(this, "http://api.billservice.example/loan-web/entries/bill-app/#/dealDetail");
    }

    @Optional
    @OnClick({R.id.iv_manager_status_finish, R.id.tv_recharge_agreement, R.id.rl_pay, R.id.tv_pay, R.id.tv_manager_status})
    public void onViewClicked(View view) {
        // Receives taps from the screen's own views and, once showManagerStatus has bound them,
        // from the status popup's views.
        switch (view.getId()) {
            case R.id.iv_manager_status_finish:
                statusDialog.dismiss();
                break;
            case R.id.tv_recharge_agreement:
                RouterActivity.start(this, "http://img.billservice.example/static-site/bill-app/rechargeDeal.html");
                break;
            case R.id.rl_pay:
                tvPaySelectStatus.setSelected(!tvPaySelectStatus.isSelected());
                break;
            case R.id.tv_pay:
                // Repeat taps rejected by DeviceUtils.isClickAllowed stop here, before any other
                // check.
                if (!DeviceUtils.isClickAllowed()) {
                    return;
                }
                if (!isManager) {
                    showManagerStatus();
                    return;
                }
                // Stays 0 when nothing is selected; if several entries were selected, the last one
                // in list order would win.
                int cionPrice = 0;
                for (int i = 0; i < cionList.size(); i++) {
                    if (cionList.get(i).isSelect()) {
                        cionPrice = cionList.get(i).getCionPrice();
                    }
                }
                // The amount is checked before the pay type, so when neither is chosen only the
                // amount toast appears.
                if (cionPrice == 0) {
                    ToastUtils.show("请您选择充值金额");
                    return;
                }
                if (!tvPaySelectStatus.isSelected()) {
                    ToastUtils.show("请您选择充值类型");
                    return;
                }
                startPayment(cionPrice);
                break;
            case R.id.tv_manager_status:
                // Opens the certification page, then closes the status popup.
                RouterActivity.start(this, "http://api.billservice.example/loan-web/entries/bill-app/#/certification/middlePage?from=recharge");
                statusDialog.dismiss();
                break;
        }
    }

    private void showManagerStatus() {
        HashMap<String, String> sensorsMap = new HashMap<>();
        sensorsMap.put("from", "充值页面");
        // identityStatus stays null until getCertificationStatus answers.
        switch (identityStatus == null ? "" : identityStatus) {
            case "NOT_AUDIT":
                sensorsMap.put("status", "未认证");
                break;
            case "AUDIT_REJECT":
                sensorsMap.put("status", "审核拒绝");
                break;
            case "WAITING_AUDIT":
                sensorsMap.put("status", "待审核");
                break;
            // Any other value, including the empty string used for a null status, sends the event
            // without a status entry.
            default:
                break;
        }
        sensorsMap.put("platform_type", "native");
        SensorsTracker.trackEventMap("certification_alert", sensorsMap);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_manager_status, null);
        // Binding the popup view attaches onViewClicked to its views, and those listeners stay on
        // the popup views after the rebind below.
        ButterKnife.bind(this, view);
        // The popup's binding nulled the screen's own fields: bind the screen again.
        ButterKnife.bind(this);
        showStatusPopup(view);
    }

    private void showStatusPopup(View view) {
        // Builds a full-screen window dimmed to half alpha only once; later calls reuse it.
        if (statusDialog == null) {
            statusDialog = CustomPopupWindow.Builder.create(this, view)
                    .setSize(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                    .setAlpha(0.5f).build();
        }
        // A window that is already showing is not shown again, so repeated taps don't stack it.
        if (!statusDialog.isShowing()) {
            statusDialog.showAsDropDown(getWindow().getDecorView(), 0, 0, true);
        }
    }

    private void startPayment(int price) {
        // Sends the chosen amount with a fixed pay channel code; the reply's payData carries a
        // transaction id and a parameter string, and PayHelper uses both to run the payment.
        Map<String, Object> params = new HashMap<>();
        params.put("amount", price);
        params.put("payChannelCode", "ALIPAY");
        ApiClient.getInstance().apiService.createPayInfo(params)
                .compose(SchedulerTransformer.applyIoToMain())
                .subscribe(new ResponseSubscriber<ApiResponse>(this) {
                    @Override
                    protected void onSuccess(ApiResponse response) {
                        JsonObject jsonObject = (JsonObject) new JsonParser().parse(new Gson().toJson(response.content));
                        String payTxId = jsonObject.get("payData").getAsJsonObject().get("payTxId").getAsString();
                        String payParams = jsonObject.get("payData").getAsJsonObject().get("payParams").getAsString();
                        new PayHelper(RechargeActivity.this, payTxId, payParams).pay();
                    }
                });
    }
}
