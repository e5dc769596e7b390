/*
 * Opens wheel pickers for address and date, anchored at the bottom, and writes the chosen value
 * into the given TextView. The address pickers start at a preset province, city and district. The
 * second address picker also stores the region codes as keyed tags.
 */
package net.galbemex.syy.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.galbemex.syy.R;
import net.galbemex.syy.widget.wheelview.ChangeAddressPopwindow;
import net.galbemex.syy.widget.wheelview.ChangeAddressPopwindow2;
import net.galbemex.syy.widget.wheelview.ChangeDatePopwindow;

/**
 * @Description: 选择框工具
 */
public class SelectUtils {

    private static final int province_id = 1001;
    private static final int city_id = 1002;
    private static final int area_id = 1003;
    /**
     * 选择器，选择地址
     */
    public static void selectAddress(Context context, final TextView tv_address) {
        ChangeAddressPopwindow popwindow = new ChangeAddressPopwindow(context);
        popwindow.setAddress("广东", "深圳", "南山区");
        // The TextView itself is passed to showAtLocation as the anchor, not its root view.
        popwindow.showAtLocation(tv_address, Gravity.BOTTOM, 0, 0);
        popwindow.setAddresskListener(new ChangeAddressPopwindow.OnAddressCListener() {
            @Override
            public void onClick(String province, String city, String area) {
                // The names are joined without separators, so the text is province, city and
                // district run together.
                tv_address.setText(province + city + area);
            }
        });
    }

    /**
     * 选择器，选择地址
     */
    public static void selectAddress2(Context context, final TextView tv_address) {
        ChangeAddressPopwindow2 popwindow = new ChangeAddressPopwindow2(context);
        popwindow.setAddress("广东省", "深圳市", "南山区");
        popwindow.showAtLocation(tv_address, Gravity.BOTTOM, 0, 0);
        popwindow.setAddresskListener(new ChangeAddressPopwindow2.OnAddressCListener() {
            @Override
            public void onClick(String province, String city, String area,String provinceCode1, String cityCode1, String areaCode1) {
                tv_address.setText(province + city + area);
                // The codes are stored under separate resource-id keys so they sit alongside the
                // text; a reader fetches them with getTag(R.id.id_province) and its like.
                tv_address.setTag(R.id.id_province, provinceCode1);
                tv_address.setTag(R.id.id_city, cityCode1);
                tv_address.setTag(R.id.id_area, areaCode1);
            }
        });
    }

    /**
     * The text is year, month and day joined with "-" exactly as the picker delivers them, with no
     * padding step.
     */
    public static void selectDate(Context context, final TextView tv_date) {
        ChangeDatePopwindow popwindow = new ChangeDatePopwindow(context);
        popwindow.showAtLocation(tv_date, Gravity.BOTTOM, 0, 0);

        popwindow.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                String se = year.substring(0, year.length() - 1) + "-" + month.substring(0, day.length() - 1) + "-" + day;
                tv_date.setText(year + "-" + month + "-" + day);
            }
        });
    }

}
