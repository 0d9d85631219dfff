/*
 * Shows a paged, pull-to-refresh list of push messages of one type, chosen by the caller through
 * EXTRA_MESSAGE_FROM. initData must call initTitle first, because it sets messageType, which every
 * request sends. initList must come before loadMessages and the listeners, because they use the
 * adapter. currentPage and messageList hold the paging state: refresh resets both, load-more moves
 * the page forward, and each successful response adds to the list the adapter shows. Tapping an
 * item may open its link and marks it read on the server. Finishing always returns RESULT_OK.
 */
package com.ixdelin.hjbill.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ixdelin.hjbill.R;
import com.ixdelin.hjbill.api.ApiClient;
import com.ixdelin.hjbill.api.ApiResponse;
import com.ixdelin.hjbill.api.ResponseSubscriber;
import com.ixdelin.hjbill.api.SchedulerTransformer;
import com.ixdelin.hjbill.bean.PushMessageBean;
import com.ixdelin.normal.base.baseui.BaseActivity;
import com.ixdelin.normal.base.baseui.SimpleListAdapter;
import com.ixdelin.normal.base.baseview.ClassicLoadMoreFooterView;
import com.ixdelin.normal.base.baseview.RefreshHeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推送消息列表
 */
public class PushMessageActivity extends BaseActivity {
    @BindView(R.id.tv_refresh)
    @Nullable
    TextView tvRefresh;
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;
    public static final String EXTRA_MESSAGE_FROM = "messageFrom";
    public static final String TYPE_NOTICE = "NOTICE";
    public static final String TYPE_SYSTEM = "SYSTEM";
    /**
     * Passed to startActivityForResult by startForResult, so the caller can pick out this screen's
     * RESULT_OK.
     */
    public static final int REQUEST_CODE = 1001;
    @BindView(R.id.swipe_refresh_header)
    @Nullable
    RefreshHeaderView swipe_refresh_header;
    @BindView(R.id.swipe_load_more_footer)
    @Nullable
    ClassicLoadMoreFooterView swipe_load_more_footer;
    @BindView(R.id.swipe_target)
    @Nullable
    ListView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    @Nullable
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.tv_empty)
    @Nullable
    TextView tvEmpty;
    private SimpleListAdapter<PushMessageBean> adapter;
    /**
     * The page index is zero-based. Page 0 is the only page whose empty response shows the empty
     * panel.
     */
    private int currentPage = 0;
    private int pageSize = 10;
    /**
     * The adapter holds this exact list, so it is cleared and appended to in place and never
     * replaced.
     */
    private List<PushMessageBean> messageList = new ArrayList<>();
    private String messageType;

    public static void start(Context context, String messageFrom) {
        Intent starter = new Intent(context, PushMessageActivity.class);
        starter.putExtra(EXTRA_MESSAGE_FROM, messageFrom);
        context.startActivity(starter);
    }

    public static void startForResult(Activity activity, String messageFrom) {
        Intent starter = new Intent(activity, PushMessageActivity.class);
        starter.putExtra(EXTRA_MESSAGE_FROM, messageFrom);
        activity.startActivityForResult(starter, REQUEST_CODE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initData() {
        initTitle();
        initList();
        loadMessages();
        bindListeners();

    }

    private void loadMessages() {
        Map<String, Object> map = new HashMap<>();
        map.put("msgType", messageType);
        map.put("currentPage", currentPage);
        map.put("pageSize", pageSize);
        ApiClient.getInstance().apiService.getMessageList(map)
                .compose(SchedulerTransformer.applyIoToMain())
                .subscribe(new ResponseSubscriber<ApiResponse<List<PushMessageBean>>>(this) {
                    @Override
                    protected void onSuccess(ApiResponse<List<PushMessageBean>> response) {
                        // Both indicators are stopped because the request may have come from
                        // either a refresh or a load-more.
                        swipeToLoadLayout.setLoadingMore(false);
                        swipeToLoadLayout.setRefreshing(false);
                        if (response.content != null && response.content.size() > 0) {
                            rlEmpty.setVisibility(View.GONE);
                            swipeToLoadLayout.setVisibility(View.VISIBLE);
                            // Results are appended, so pages add up. For example, after page 0 and
                            // page 1 of 10 items each, the list holds 20 rows.
                            messageList.addAll(response.content);
                            adapter.notifyDataSetChanged();
                        } else if (currentPage == 0) {
                            rlEmpty.setVisibility(View.VISIBLE);
                            swipeToLoadLayout.setVisibility(View.GONE);
                            tvEmpty.setText("客官你还没有收到消息");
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

    private void bindListeners() {
        swipeToLoadLayout.setOnRefreshListener(() -> {
            currentPage = 0;
            messageList.clear();
            adapter.notifyDataSetChanged();
            loadMessages();
        });
        swipeToLoadLayout.setOnLoadMoreListener(() -> {
            // The page number is advanced before the request and rolled back only if it fails, so
            // the next load-more asks for the following page.
            currentPage++;
            loadMessages();
        });
        swipeTarget.setOnItemClickListener(new PushMessageItemClickListener(this));
    }

    /**
     * position is used directly as an index into messageList, which is the list the adapter shows.
     */
    final  void onMessageItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only NATIVE and H5 link types open a link. Any other type still falls through to the
        // read check below.
        if (messageList.get(position).getLinkType().equals("NATIVE") || messageList.get(position).getLinkType().equals("H5")) {
            RouterActivity.start(this, messageList.get(position).getLinkUrl());
        }
        // Marking as read does not depend on whether a link was opened, and messages already read
        // send no request.
        if (!messageList.get(position).isRead()) {
            markAsRead(messageList.get(position).getId());
        }
    }

    private void markAsRead(final int messageId) {
        Map<String, Object> map = new HashMap<>();
        map.put("msgType", messageType);
        map.put("id", messageId);
        ApiClient.getInstance().apiService.markMessageRead(map)
                .compose(SchedulerTransformer.applyIoToMain())
                .subscribe(new ResponseSubscriber<ApiResponse>(this) {
                    @Override
                    protected void onSuccess(ApiResponse response) {
                        // Every entry with the matching id is marked, so duplicates from
                        // overlapping pages all lose their unread dot.
                        for (int i = 0; i < messageList.size(); i++) {
                            if (messageList.get(i).getId() == messageId) {
                                messageList.get(i).setRead(true);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void initList() {
        adapter = new SimpleListAdapter<PushMessageBean>(this, messageList, R.layout.item_msg_list) {

            @Override
            protected void convert(ViewHolder viewHolder, PushMessageBean pushMessageBean, int i) {
                // Each row's name is copied from the title bar's current text, so it matches the
                // title set in initTitle, not any field of the message.
                viewHolder.setText(R.id.tv_msg_name, getDefaultTitleBar().getTitleText().getText().toString());
                viewHolder.setText(R.id.tv_msg_desc, pushMessageBean.getContent());
                viewHolder.setText(R.id.tv_msg_time, pushMessageBean.getCreateTime());
                // Read and unread differ only in the status drawable, and that drawable is set on
                // every bind because rows are reused.
                if (pushMessageBean.isRead()) {
                    viewHolder.setImageResource(R.id.iv_msg_status, R.drawable.shape_msg_status_none);
                } else {
                    viewHolder.setImageResource(R.id.iv_msg_status, R.drawable.shape_msg_status);
                }
            }
        };
        swipeTarget.setAdapter(adapter);
        swipeToLoadLayout.setRefreshHeaderView(swipe_refresh_header);
        swipeToLoadLayout.setLoadMoreFooterView(swipe_load_more_footer);
    }


    private void initTitle() {
        messageType = getIntent().getStringExtra(EXTRA_MESSAGE_FROM);
        // A type other than NOTICE or SYSTEM leaves the title unchanged, but the type is still
        // sent with each request.
        switch (messageType) {
            case TYPE_NOTICE:
                setTitle("公告消息");
                break;
            case TYPE_SYSTEM:
                setTitle("通知消息");
                break;
        }
    }


    @OnClick(R.id.tv_refresh)
    public void onViewClicked() {
        // Does the same reset as pull-to-refresh and also hides the empty panel. The list only
        // shows again once a response brings data.
        currentPage = 0;
        messageList.clear();
        adapter.notifyDataSetChanged();
        rlEmpty.setVisibility(View.GONE);
        loadMessages();
    }

    @Override
    public void finish() {
        // Set before finishing, which is when the caller's result is handed on.
        setResult(RESULT_OK);
        super.finish();
    }
}
