/*
 * Fills the message tab with the newest notice and system message and their unread badges, and
 * opens the full list of either kind. loadMessageIndex runs from onResume when the tab is visible
 * and from onHiddenChanged when it is shown again. On success both rows are set from one
 * MessageBean, and showUnreadCount decides each badge. A tap on a row starts PushMessageActivity
 * for a result with that row's type.
 */
package com.ixdelin.hjbill.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdelin.hjbill.R;
import com.ixdelin.hjbill.activity.PushMessageActivity;
import com.ixdelin.hjbill.api.ApiClient;
import com.ixdelin.hjbill.api.ApiResponse;
import com.ixdelin.hjbill.api.ResponseSubscriber;
import com.ixdelin.hjbill.api.SchedulerTransformer;
import com.ixdelin.hjbill.bean.MessageBean;
import com.ixdelin.normal.base.baseui.BaseFragment;

/**
 * 消息: the latest notice and system message with their unread counts. The counts are reloaded
 * whenever the tab is shown again.
 */
public class MessageFragment extends BaseFragment {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btLeft)
    View btLeft;
    @BindView(R.id.rl_notice)
    RelativeLayout rlNotice;
    @BindView(R.id.tv_notice_content)
    TextView tvNoticeContent;
    @BindView(R.id.tv_notice_time)
    TextView tvNoticeTime;
    @BindView(R.id.tv_notice_count)
    TextView tvNoticeCount;
    @BindView(R.id.rl_system)
    RelativeLayout rlSystem;
    @BindView(R.id.tv_system_content)
    TextView tvSystemContent;
    @BindView(R.id.tv_system_time)
    TextView tvSystemTime;
    @BindView(R.id.tv_system_count)
    TextView tvSystemCount;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    /**
     * The data is loaded by onResume, which follows on first display.
     */
    @Override
    protected void initData() {
        // The title is set in code, not in the layout.
        tvTitle.setText("消息");
        // A tab has nothing to go back to.
        btLeft.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // MainActivity keeps hidden tabs resumed, so only the visible one reloads.
        if (!isHidden()) {
            loadMessageIndex();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden tab does not call onResume, so the reload happens here; hiding it loads
        // nothing.
        if (!hidden) {
            loadMessageIndex();
        }
    }

    private void loadMessageIndex() {
        ApiClient.getInstance().apiService.getMessageIndex()
                .compose(SchedulerTransformer.<ApiResponse<MessageBean>>applyIoToMain())
                .subscribe(new ResponseSubscriber<ApiResponse<MessageBean>>(getActivity()) {
                    @Override
                    protected void onSuccess(ApiResponse<MessageBean> response) {
                        // The views are gone if the response arrives after onDestroyView.
                        if (response.content == null || tvNoticeContent == null) {
                            return;
                        }
                        // Null content returned early above, so the earlier values stay on screen.
                        MessageBean bean = response.content;
                        tvNoticeContent.setText(bean.getNoticeContent());
                        tvNoticeTime.setText(bean.getNoticeCreateTime());
                        showUnreadCount(tvNoticeCount, bean.getNoticeCount());
                        tvSystemContent.setText(bean.getSystemContent());
                        tvSystemTime.setText(bean.getSystemCreateTime());
                        showUnreadCount(tvSystemCount, bean.getSystemCount());
                    }
                });
    }

    /**
     * The badge is hidden when there is nothing unread.
     */
    private void showUnreadCount(TextView badge, int count) {
        // e.g. 3 shows "3"; 0 or any negative count takes the else branch and hides the badge.
        if (count > 0) {
            badge.setText(String.valueOf(count));
            badge.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden badge takes no space in the row.
            badge.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.rl_notice, R.id.rl_system})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_notice:
                // When the list closes, this fragment's onResume runs again and, while the tab is
                // visible, refreshes the counts.
                PushMessageActivity.startForResult(getActivity(), PushMessageActivity.TYPE_NOTICE);
                break;
            case R.id.rl_system:
                PushMessageActivity.startForResult(getActivity(), PushMessageActivity.TYPE_SYSTEM);
                break;
        }
    }
}
