/*
 * Forwards a finished address pick to an optional caller-supplied listener as the three name
 * strings. The Region objects that the base class passes alongside the names are ignored here.
 */
package net.galbemex.syy.widget.wheelview;

import android.content.Context;

/**
 * Address popup with short names (广东, 深圳, 南山区); 确定 reports the three names.
 */
public class ChangeAddressPopwindow extends AddressPopwindow {

    private OnAddressCListener onAddressCListener;

    public ChangeAddressPopwindow(Context context) {
        super(context, true);
    }

    public void setAddresskListener(OnAddressCListener onAddressCListener) {
        this.onAddressCListener = onAddressCListener;
    }

    @Override
    void onPicked(String province, String city, String area, Region p, Region c, Region a) {
        // With no listener set, a pick is dropped without any effect.
        if (onAddressCListener != null) {
            onAddressCListener.onClick(province, city, area);
        }
    }

    public interface OnAddressCListener {
        void onClick(String province, String city, String area);
    }
}
