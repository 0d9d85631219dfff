/*
 * Shows a banner carousel fed by getBannerList and opens the tapped banner's link. initData wires
 * the retry and click listeners, then loadBanners sets the loading state and subscribes with the
 * status view. On success bannerList is rebuilt alongside a list of image URLs, so positions
 * match. onBannerClick reads the link at the tapped position, logs an analytics event and routes a
 * non-empty link through RouterActivity.
 */
package com.ixdelin.hjbill.fragment;

import com.ixdelin.hjbill.R;
import com.ixdelin.hjbill.activity.RouterActivity;
import com.ixdelin.hjbill.api.ApiClient;
import com.ixdelin.hjbill.api.ApiResponse;
import com.ixdelin.hjbill.api.ResponseSubscriber;
import com.ixdelin.hjbill.api.SchedulerTransformer;
import com.ixdelin.hjbill.bean.BannerBean;
import com.ixdelin.hjbill.util.SensorsTracker;
import com.ixdelin.normal.base.baseui.BaseFragment;
import com.ixdelin.normal.base.baseutile.StringUtils;
import com.ixdelin.normal.base.baseview.GlideImageLoader;
import com.ixdelin.normal.base.baseview.MutiStatusView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;

/**
 * 首页: the banners of getBannerList. Loading and network errors show in the status view, whose
 * retry button reloads.
 */
public class HomeFragment extends BaseFragment {
    @BindView(R.id.status_view)
    MutiStatusView statusView;
    @BindView(R.id.banner)
    Banner banner;
    /**
     * The banners shown, in page order, so a tapped position indexes its link.
     */
    private List<BannerBean> bannerList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initData() {
        // Set before the first request: the status view wires the listener only when it first
        // builds its error views.
        statusView.setRetryClickListener(v -> loadBanners());
        // Banner passes the tapped page's position to onBannerClick.
        banner.setImageLoader(new GlideImageLoader())
                .setOnBannerListener(this::onBannerClick);
        loadBanners();
    }

    private void loadBanners() {
        // Each load, a retry included, starts by showing the loading state.
        statusView.setStatus(MutiStatusView.MutiStatus.LOADDING);
        ApiClient.getInstance().apiService.getBannerList()
                .compose(SchedulerTransformer.<ApiResponse<List<BannerBean>>>applyIoToMain())
                .subscribe(new ResponseSubscriber<ApiResponse<List<BannerBean>>>(getActivity(), statusView) {
                    @Override
                    protected void onSuccess(ApiResponse<List<BannerBean>> response) {
                        // The views are gone if the response arrives after onDestroyView.
                        if (banner == null) {
                            return;
                        }
                        // Clearing first keeps banners of an earlier load from staying; one loop
                        // fills both lists, so index i in bannerList and images is the same
                        // banner.
                        bannerList.clear();
                        List<String> images = new ArrayList<>();
                        // Null content leaves both lists empty, so the carousel gets no images.
                        if (response.content != null) {
                            for (BannerBean bean : response.content) {
                                bannerList.add(bean);
                                images.add(bean.getPicUrl());
                            }
                        }
                        // setImages replaces the image list on every load, so a retry shows the
                        // new images.
                        banner.setImages(images).start();
                    }
                });
    }

    final void onBannerClick(int position) {
        // A position outside bannerList returns before tracking, e.g. position 3 with only two
        // banners.
        if (position < 0 || position >= bannerList.size()) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("click", "banner");
        // The event is logged for every valid tap, even when the banner has no link.
        SensorsTracker.trackEventMap("hjd_home_click", map);
        String linkUrl = bannerList.get(position).getLinkUrl();
        // A null or empty link opens nothing.
        if (!StringUtils.isEmpty(linkUrl)) {
            RouterActivity.start(getActivity(), linkUrl);
        }
    }
}
