/*
 * Backs a pick list of product types, each entry a label with a selected flag; setListData fills
 * this instance's own list with fixed entries.
 */
package com.ixdelin.hjbill.bean;

import java.util.ArrayList;
import java.util.List;

public class ProductSelectBean {
    private boolean isSelect;
    private String product;
    /**
     * Package-private and created with the object, so it is never null; the child beans created
     * below keep their own lists empty.
     */
    List<ProductSelectBean> list = new ArrayList<>();

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    /**
     * Appends eleven new beans, one per index 0 to 10, each labelled by the switch and left
     * unselected, and returns this same list rather than a copy; the list is not cleared, so a
     * second call yields 22 entries.
     */
    public List<ProductSelectBean> setListData(){
        for (int i = 0; i < 11; i++) {
            ProductSelectBean bean = new ProductSelectBean();
            switch (i){
                case 0:
                    bean.setProduct("保单贷");
                    break;
                case 1:
                    bean.setProduct("房月供");
                    break;
                case 2:
                    bean.setProduct("工薪贷");
                    break;
                case 3:
                    bean.setProduct("银行消费贷");
                    break;
                case 4:
                    bean.setProduct("微粒贷");
                    break;
                case 5:
                    bean.setProduct("小贷");
                    break;
                case 6:
                    bean.setProduct("抵押贷");
                    break;
                case 7:
                    bean.setProduct("信用贷");
                    break;
                case 8:
                    bean.setProduct("公积金贷");
                    break;
                case 9:
                    bean.setProduct("车贷");
                    break;
                case 10:
                    bean.setProduct("网贷");
                    break;
            }

            list.add(bean);
        }
        return list;
    }
}
