/*
 * Shows a paged list of orders for one chosen day, with a scrolling notice above it and popups for
 * first free orders. initData fetches the notice, sets the date fields to today, attaches the
 * adapter, loads page 0 and then hooks up the listeners. That order matters because setListData
 * reads the date fields and the listeners use the adapter. Refresh, the retry text and a new date
 * from the picker all reset currentPage to 0 and clear orderListBeans before calling setListData.
 * Load-more only raises currentPage, so each successful response is appended to the same shared
 * list. Tapping a row opens the detail page or, for a free order, first asks the server what to
 * do.
 */
package com.ixdelin.hjbill.fragment;

import android.app.DatePickerDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ixdelin.hjbill.R;
import com.ixdelin.hjbill.activity.RechargeActivity;
import com.ixdelin.hjbill.activity.RouterActivity;
import com.ixdelin.hjbill.api.ApiClient;
import com.ixdelin.hjbill.api.ApiResponse;
import com.ixdelin.hjbill.api.ResponseSubscriber;
import com.ixdelin.hjbill.api.SchedulerTransformer;
import com.ixdelin.hjbill.bean.OrderListBean;
import com.ixdelin.hjbill.util.SensorsTracker;
import com.ixdelin.normal.base.baseui.BaseFragment;
import com.ixdelin.normal.base.baseui.SimpleListAdapter;
import com.ixdelin.normal.base.baseutile.DeviceUtils;
import com.ixdelin.normal.base.baseutile.StringUtils;
import com.ixdelin.normal.base.baseview.ClassicLoadMoreFooterView;
import com.ixdelin.normal.base.baseview.MarqueeTextView;
import com.ixdelin.normal.base.baseview.RefreshHeaderView;
import com.ixdelin.normal.base.baseview.popup.CustomPopupWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class OrderFragment extends BaseFragment {
    @BindView(R.id.tv_marquee)
    MarqueeTextView tvMarquee;
    @BindView(R.id.ll_marquee)
    LinearLayout llMarquee;
    @BindView(R.id.tv_date_home)
    TextView tvDateHome;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_refresh_header)
    RefreshHeaderView swipe_refresh_header;
    @BindView(R.id.swipe_load_more_footer)
    ClassicLoadMoreFooterView swipe_load_more_footer;
    @BindView(R.id.swipe_target)
    ListView swipeTarget;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;
    /**
     * currentPage starts at 0 and is sent with every list request; pageSize stays at 10 rows per
     * page.
     */
    private int currentPage = 0, pageSize = 10;
    /**
     * mYear, mMonth and mDay hold the selected day. mMonth follows Calendar, with 0 for January,
     * so the label shows it plus one.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Backs the adapter and is the single list that responses are appended to and that resets
     * clear. Row taps index into it by position.
     */
    private List<OrderListBean> orderListBeans = new ArrayList<>();
    private SimpleListAdapter<OrderListBean> adapter;
    /**
     * Kept so that a newer list request can cancel the one before it.
     */
    private Subscription orderRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initData() {
        setMarquee();
        setDate();
        setAdapter();
        setListData();
        setListener();
    }

    private void setAdapter() {
        // Binds one order to a row. The status badge gets its own label and colours for FREE and
        // OVERDUE and is hidden for NORMAL. Any other status leaves the badge as it was.
        adapter = new SimpleListAdapter<OrderListBean>(getActivity(),orderListBeans,R.layout.item_order_list){

            @Override
            protected void convert(ViewHolder holder, OrderListBean item, int position) {
                holder.setText(R.id.tv_name, item.getUserName());
                holder.setText(R.id.tv_price, "金额：" + item.getLoanAmount());
                holder.setText(R.id.tv_deadline, "期限：" + item.getCycleTime());
                holder.setText(R.id.tv_date, item.getOrderTime());
                switch (item.getStatus()) {
                    case "FREE":
                        holder.findView(R.id.tv_status).setVisibility(View.VISIBLE);
                        holder.setTextWithBackgroundAndColor(R.id.tv_status, "首单免费", R.drawable.shape_order_free, R.color.btn_enter);
                        break;
                    case "OVERDUE":
                        holder.findView(R.id.tv_status).setVisibility(View.VISIBLE);
                        holder.setTextWithBackgroundAndColor(R.id.tv_status, "已过期", R.drawable.shape_order_stale, R.color.text_grey);
                        break;
                    case "NORMAL":
                        holder.findView(R.id.tv_status).setVisibility(View.GONE);
                        break;
                }
            }
        };
        swipeTarget.setAdapter(adapter);
        swipeToLoadLayout.setRefreshHeaderView(swipe_refresh_header);
        swipeToLoadLayout.setLoadMoreFooterView(swipe_load_more_footer);
    }

    /**
     * Builds the request for page currentPage of the day held in mYear, mMonth and mDay. Calendar
     * takes the 0-based mMonth as it is, and the day is sent as a yyyy-MM-dd string.
     */
    private void setListData() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, mYear);
        calendar.set(Calendar.MONTH, mMonth);
        calendar.set(Calendar.DAY_OF_MONTH, mDay);
        Date date = calendar.getTime();
        Map<String, Object> map = new HashMap<>();
        map.put("sendTime", sdf.format(date));
        map.put("currentPage", currentPage);
        map.put("pageSize", pageSize);
        // A request still on its way is dropped, so its rows don't join the ones asked for now.
        if (orderRequest != null) orderRequest.unsubscribe();
        orderRequest = ApiClient.getInstance().apiService.getOrderList(map)
                .compose(SchedulerTransformer.<ApiResponse<List<OrderListBean>>>applyIoToMain())
                .subscribe(new ResponseSubscriber<ApiResponse<List<OrderListBean>>>(getActivity()) {
                    @Override
                    protected void onSuccess(ApiResponse<List<OrderListBean>> result) {
                        swipeToLoadLayout.setLoadingMore(false);
                        swipeToLoadLayout.setRefreshing(false);
                        // A non-empty page is appended after the pages already loaded. A null or
                        // empty page swaps the list for the empty view only when it is page 0. On
                        // a later page it changes nothing, so the rows already loaded stay.
                        if (null != result.content && result.content.size() > 0) {
                            rlEmpty.setVisibility(View.GONE);
                            swipeToLoadLayout.setVisibility(View.VISIBLE);
                            orderListBeans.addAll(result.content);
                            adapter.notifyDataSetChanged();
                        } else if (currentPage == 0) {
                            rlEmpty.setVisibility(View.VISIBLE);
                            swipeToLoadLayout.setVisibility(View.GONE);
                            tvEmpty.setText("客官您还没有新的订单");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed page stops the indicators and is asked for again next time.
                        swipeToLoadLayout.setLoadingMore(false);
                        swipeToLoadLayout.setRefreshing(false);
                        if (currentPage > 0) currentPage--;
                    }
                });
    }

    private void setListener() {
        // Pull-to-refresh empties the list and notifies the adapter before it sends the request.
        // The old rows vanish at once, and page 0 starts a fresh list.
        swipeToLoadLayout.setOnRefreshListener(() -> {
            currentPage = 0;
            orderListBeans.clear();
            adapter.notifyDataSetChanged();
            setListData();
        });
        // Load-more raises the page first, so setListData sends the next page number. If that
        // request fails, onError steps the page back.
        swipeToLoadLayout.setOnLoadMoreListener(() -> {
            currentPage++;
            setListData();
        });
        swipeTarget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on OVERDUE rows, or on any other status, do nothing.
                switch (orderListBeans.get(position).getStatus()) {
                    case "NORMAL":
                        RouterActivity.start(getActivity(), "http://api.billapp.example/web/entries/app/#/orderDetail?orderId=" + orderListBeans.get(position).getId());
                        break;
                    case "FREE":
                        setFreeOrderStatus(orderListBeans.get(position).getId());
                        break;
                }
            }
        });
    }

    /**
     * Asks the server, without the order id, how a free first order is to be handled. The reply's
     * content is turned back into JSON through Gson so that its status field can be read. The id
     * is used only to build the detail link when the answer is HASSENT.
     */
    private void setFreeOrderStatus(String id) {
        ApiClient.getInstance().apiService.getGivingOrderStatus()
                .compose(SchedulerTransformer.<ApiResponse>applyIoToMain())
                .subscribe(new ResponseSubscriber<ApiResponse>(getActivity()) {
                    @Override
                    protected void onSuccess(ApiResponse result) {
                        JsonElement element = new JsonParser().parse(new Gson().toJson(result.content));
                        String status = element.getAsJsonObject().get("status").getAsString();
                        switch (status) {
                            case "HASSENT"://去订单详情
                                RouterActivity.start(getActivity(), "http://api.billapp.example/web/entries/app/#/orderDetail?orderId=" + id);
                                break;
                            case "RECHARGE"://弹出充值框
                                // The recharge and no-quota popups open only when isClickAllowed
                                // returns true.
                                if(!DeviceUtils.isClickAllowed())return;
                                setRechargePop();
                                break;
                            case "INSUFFICIENT"://提示暂无首笔免费额度
                                if(!DeviceUtils.isClickAllowed())return;
                                setOrderNone();
                                break;
                        }
                    }
                });

    }

    /**
     * Builds the popup that says there is no free first-order quota. The close icon and the
     * confirm text both just dismiss it.
     */
    private void setOrderNone() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.pop_order_none, null);
        ImageView ivFinish = ButterKnife.findById(root, R.id.iv_order_none_finish);
        TextView tvConfirm = ButterKnife.findById(root, R.id.tv_order_none);
        ivFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popDismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popDismiss();
            }
        });
        initPop(root);

    }

    /**
     * Logs an analytics event when the recharge popup appears, then builds that popup. Tapping the
     * go text logs a second event with a different alert_or_click value, opens the recharge screen
     * and closes the popup.
     */
    private void setRechargePop() {
        //统计
        Map<String,String> stringMap=new HashMap<>();
        stringMap.put("from","订单列表页面");
        stringMap.put("alert_or_click","余额不足弹框");
        stringMap.put("platform_type","native");
        SensorsTracker.trackEventMap("balance_deficiency",stringMap);

        View root = LayoutInflater.from(getActivity()).inflate(R.layout.pop_recharge_none, null);
        ImageView ivFinish = ButterKnife.findById(root, R.id.iv_recharge_none_finish);
        TextView tvGo = ButterKnife.findById(root, R.id.tv_recharge_none);
        ivFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popDismiss();
            }
        });
        tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //统计
                Map<String,String> stringMap=new HashMap<>();
                stringMap.put("from","订单列表页面");
                stringMap.put("alert_or_click","点击去充值");
                stringMap.put("platform_type","native");
                SensorsTracker.trackEventMap("balance_deficiency",stringMap);

                RechargeActivity.start(getActivity());
                popDismiss();
            }
        });
        initPop(root);
    }

    /**
     * Stores the popup in popupWindow so that popDismiss can close it. Each call replaces that
     * reference, so popDismiss reaches only the latest popup. The popup fills the screen at alpha
     * 0.5 and is anchored to the activity's decor view.
     */
    private void initPop(View root) {
        popupWindow = CustomPopupWindow.Builder.create(getActivity(), root)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setAlpha(0.5f)
                .build();
        popupWindow.showAsDropDown(getActivity().getWindow().getDecorView(), 0, 0, true);
    }

    /**
     * Starts on today's date. The label adds one to the month and uses no zero padding, so month
     * index 2 and day 7 end in "-3-7".
     */
    private void setDate() {
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        tvDateHome.setText(String.format("%s-%s-%s", mYear, mMonth + 1, mDay));
    }


    /**
     * Picking a date resets to page 0, clears the rows, updates the label and reloads for the new
     * day.
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            mYear = year;
            mMonth = month;
            mDay = dayOfMonth;
            currentPage = 0;
            orderListBeans.clear();
            adapter.notifyDataSetChanged();
            tvDateHome.setText(String.format("%s-%s-%s", mYear, mMonth + 1, mDay));
            setListData();
        }
    };
    private CustomPopupWindow popupWindow;

    /**
     * Fetches the notice text. The notice row is made visible only when the message is non-empty;
     * otherwise it keeps whatever visibility the layout gives it.
     */
    private void setMarquee() {
        ApiClient.getInstance().apiService.getMarqueeMessage()
                .compose(SchedulerTransformer.<ApiResponse>applyIoToMain())
                .subscribe(new ResponseSubscriber<ApiResponse>(getActivity()) {
                    @Override
                    protected void onSuccess(ApiResponse result) {
                        JsonElement element = new JsonParser().parse(new Gson().toJson(result.content));
                        if (!StringUtils.isEmpty(element.getAsJsonObject().get("message").getAsString())) {
                            llMarquee.setVisibility(View.VISIBLE);
                            tvMarquee.setText(element.getAsJsonObject().get("message").getAsString());
                            tvMarquee.setMarqueeEnable(true);
                        }
                    }
                });

    }

    /**
     * Retry also hides the empty view before it reloads. If page 0 comes back empty again,
     * onSuccess shows the empty view again.
     */
    @OnClick({R.id.tv_date_home, R.id.tv_refresh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_date_home:
                new DatePickerDialog(getActivity(), R.style.DialogTheme, onDateSetListener, mYear, mMonth, mDay).show();
                break;
            case R.id.tv_refresh:
                currentPage = 0;
                orderListBeans.clear();
                adapter.notifyDataSetChanged();
                rlEmpty.setVisibility(View.GONE);
                setListData();
                break;
        }
    }

    /**
     * Does nothing when no popup has been built yet or the popup is already closed.
     */
    private void popDismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
