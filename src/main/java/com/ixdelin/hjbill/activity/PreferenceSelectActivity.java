/*
 * Lets the user pick product types from a fixed grid and sends the picks to the server before
 * moving on to the main screen. The products list is built once when the activity is created and
 * is shared with the grid adapter, so each item's selection flag is both the on-screen state and
 * the data read at submit time. Tapping a cell goes through ProductSelectClickListener to the
 * adapter's toggleSelection, which flips the flag and redraws the grid. The confirm button counts
 * the flags, accepts 1 to 6, and posts them; skipping goes straight to the main screen.
 */
package com.ixdelin.hjbill.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdelin.hjbill.R;
import com.ixdelin.hjbill.api.ApiClient;
import com.ixdelin.hjbill.api.ApiResponse;
import com.ixdelin.hjbill.api.ResponseSubscriber;
import com.ixdelin.hjbill.api.SchedulerTransformer;
import com.ixdelin.hjbill.bean.ProductSelectBean;
import com.ixdelin.hjbill.util.SensorsTracker;
import com.ixdelin.normal.base.baseui.BaseActivity;
import com.ixdelin.normal.base.baseui.SimpleListAdapter;
import com.ixdelin.normal.base.baseutile.ToastUtils;
import com.ixdelin.normal.base.baseview.NoScrollGridView;
import com.ixdelin.normal.base.baseview.SubmitButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreferenceSelectActivity extends BaseActivity {


    @BindView(R.id.gv_select_product)
    NoScrollGridView gvSelectProduct;
    @BindView(R.id.sb_product)
    SubmitButton sbProduct;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    /**
     * Built at field initialisation, before initData runs, and handed by reference to the adapter;
     * the adapter and onViewClicked both read and change these same beans.
     */
    List<ProductSelectBean> products = new ProductSelectBean().setListData();

    public static void start(Context context) {
        Intent starter = new Intent(context, PreferenceSelectActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_product;
    }

    @Override
    protected void initData() {
        // Runs after the views are bound, because initData uses the bound sbProduct and
        // gvSelectProduct fields.
        sbProduct.enableSubmit();
        initAdapter();
    }

    private void initAdapter() {
        gvSelectProduct.setAdapter(new ProductAdapter());
    }

    /**
     * The grid's adapter; ProductSelectClickListener calls toggleSelection on it.
     */
    final class ProductAdapter extends SimpleListAdapter<ProductSelectBean> {
            /**
             * Binds the adapter to the activity's products list, so changing a bean's flag and
             * calling notifyDataSetChanged is enough to update the grid.
             */
            ProductAdapter() {
                super(PreferenceSelectActivity.this, products, R.layout.item_select_producct);
            }

            @Override
            protected void convert(ViewHolder helper, final ProductSelectBean item, int position) {
                // The selected state is set on every bind, because cells are reused and would
                // otherwise keep another item's state.
                helper.findView(R.id.item_tv_title).setSelected(item.isSelect());
                // The style depends on grid position, not on the product: positions 2 and 9, 3 and
                // 7, and 5 and 6 share a drawable and color. Positions outside 0 to 10 get no
                // style from this switch.
                switch (position) {
                    case 0:
                        helper.setTextWithBackgroundAndColor(R.id.item_tv_title, item.getProduct(), R.drawable.select_product_first, R.color.item_0);
                        break;
                    case 1:
                        helper.setTextWithBackgroundAndColor(R.id.item_tv_title, item.getProduct(), R.drawable.select_product_second, R.color.item_1);
                        break;
                    case 2:
                    case 9:
                        helper.setTextWithBackgroundAndColor(R.id.item_tv_title, item.getProduct(), R.drawable.select_product_third, R.color.item_2);
                        break;
                    case 3:
                    case 7:
                        helper.setTextWithBackgroundAndColor(R.id.item_tv_title, item.getProduct(), R.drawable.select_product_fouth, R.color.item_3);
                        break;
                    case 4:
                        helper.setTextWithBackgroundAndColor(R.id.item_tv_title, item.getProduct(), R.drawable.select_product_fifth, R.color.item_4);
                        break;
                    case 5:
                    case 6:
                        helper.setTextWithBackgroundAndColor(R.id.item_tv_title, item.getProduct(), R.drawable.select_product_sixth, R.color.item_5);
                        break;
                    case 8:
                        helper.setTextWithBackgroundAndColor(R.id.item_tv_title, item.getProduct(), R.drawable.select_product_seventh, R.color.item_6);
                        break;
                    case 10:
                        helper.setTextWithBackgroundAndColor(R.id.item_tv_title, item.getProduct(), R.drawable.select_product_eighth, R.color.item_7);
                        break;
                }
                // Runs after the switch so that the white text replaces the position color. For
                // example, a selected item at position 3 gets the fourth drawable, then white text
                // instead of item_3.
                if (item.isSelect()) {
                    helper.setTextColor(R.id.item_tv_title,R.color.white);
                }
                // A new listener is made on each bind with the current item, so a reused cell
                // always toggles the bean it is now showing.
                helper.setOnClickListener(R.id.item_tv_title, new ProductSelectClickListener(this, item));
            }

            final void toggleSelection(ProductSelectBean item, View convertView) {
                // Only the bean changes; notifyDataSetChanged then calls convert again, which
                // reapplies the selected state and text color.
                item.setSelect(!item.isSelect());
                notifyDataSetChanged();
            }
    }

    @OnClick({R.id.sb_product, R.id.tv_cancel})
    public void onViewClicked(View view) {
        // Both buttons log the same event name, and the "click" value tells them apart. Confirm is
        // logged before the count is checked, so rejected submits are also logged.
        Map<String, String> map = new HashMap<>();
        switch (view.getId()) {
            case R.id.tv_cancel:
                map.put("click", "跳过");
                SensorsTracker.trackEventMap("hjd_preference_select", map);
                MainActivity.start(this);
                finish();
                break;
            case R.id.sb_product:
                map.put("click", "确定");
                SensorsTracker.trackEventMap("hjd_preference_select", map);
                ArrayList<String> select = new ArrayList<>();
                int num = 0;
                // Goes through the whole list, so num always equals select.size(). For example, if
                // 7 items are selected the first check returns, shows a toast and sends nothing.
                for (int i = 0; i < products.size(); i++) {
                    if (products.get(i).isSelect()) {
                        num++;
                        select.add(products.get(i).getProduct());
                    }
                }
                if (num > 6) {
                    ToastUtils.show("您最多可选择6项");
                    return;
                }
                if (num == 0) {
                    ToastUtils.show("客官请动动手指选择下您公司的产品哦！");
                    return;
                }
                submitProducts(select);
                break;
        }
    }
    /**
     * The names go in as a String array under "orderType". The raw Map allows mixing that value
     * type with the API signature.
     */
    private void submitProducts(ArrayList<String> select) {
        Map map = new HashMap<>();
        map.put("orderType",select.toArray(new String[select.size()]));
        ApiClient.getInstance().apiService.submitOrderType(map)
                .compose(SchedulerTransformer.applyIoToMain())
                .subscribe(new ResponseSubscriber<ApiResponse>(this) {
                    @Override
                    protected void onSuccess(ApiResponse response) {
                        // The activity closes only on success. If the request fails it stays open
                        // with the selection kept, so the user can submit again.
                        MainActivity.start(PreferenceSelectActivity.this);
                        PreferenceSelectActivity.this.finish();
                    }
                });
    }

}
