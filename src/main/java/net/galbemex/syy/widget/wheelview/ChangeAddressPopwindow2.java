/*
 * Forwards a finished address pick to an optional listener. It passes the three name strings
 * together with the code field of each Region that the base class hands over.
 */
package net.galbemex.syy.widget.wheelview;

import android.content.Context;

/**
 * Address popup with full names (广东省, 深圳市, 南山区); 确定 reports the three names and their
 * administrative codes.
 */
public class ChangeAddressPopwindow2 extends AddressPopwindow {

    private OnAddressCListener onAddressCListener;

    public ChangeAddressPopwindow2(Context context) {
        super(context, false);
    }

    public void setAddresskListener(OnAddressCListener onAddressCListener) {
        this.onAddressCListener = onAddressCListener;
    }

    @Override
    void onPicked(String province, String city, String area, Region p, Region c, Region a) {
        if (onAddressCListener != null) {
            // Each Region's code is read directly, so the base class must pass non-null Regions
            // for all three levels.
            onAddressCListener.onClick(province, city, area, p.code, c.code, a.code);
        }
    }

    public interface OnAddressCListener {
        void onClick(String province, String city, String area, String provinceCode, String cityCode, String areaCode);
    }
}
