/*
 * Drives three linked pickers over the fixed region tree PROVINCES. Each picker's value is an
 * index: npFirst into PROVINCES, npSecond into that province's children, and npThird into that
 * city's children. Whenever a higher picker changes, the pickers below it are refilled. onOk turns
 * the three indexes back into Region objects and passes them to the subclass's onPicked with their
 * display names. setAddress has to set each level before the next is filled, because names are
 * looked up among the values each picker currently shows.
 */
package net.galbemex.syy.widget.wheelview;

import android.content.Context;
import android.text.TextUtils;
import android.widget.NumberPicker;

/**
 * Province / city / district popup over a small built-in list of regions with their
 * administrative codes. Changing a province or city refills the pickers to its right.
 */
abstract class AddressPopwindow extends WheelPopwindow {

    /**
     * A district is built without children, so its varargs array is empty rather than null.
     */
    static class Region {
        final String name;
        final String code;
        final Region[] children;

        Region(String name, String code, Region... children) {
            this.name = name;
            this.code = code;
            this.children = children;
        }
    }

    /**
     * Every province here has at least one city and every city at least one district, which
     * fillAreas and onOk rely on when indexing children.
     */
    static final Region[] PROVINCES = {
            new Region("北京市", "110000",
                    new Region("北京市", "110100",
                            new Region("东城区", "110101"), new Region("西城区", "110102"),
                            new Region("朝阳区", "110105"), new Region("海淀区", "110108"))),
            new Region("上海市", "310000",
                    new Region("上海市", "310100",
                            new Region("黄浦区", "310101"), new Region("徐汇区", "310104"),
                            new Region("浦东新区", "310115"))),
            new Region("浙江省", "330000",
                    new Region("杭州市", "330100",
                            new Region("上城区", "330102"), new Region("西湖区", "330106"),
                            new Region("滨江区", "330108"))),
            new Region("广东省", "440000",
                    new Region("广州市", "440100",
                            new Region("越秀区", "440104"), new Region("海珠区", "440105"),
                            new Region("天河区", "440106")),
                    new Region("深圳市", "440300",
                            new Region("罗湖区", "440303"), new Region("福田区", "440304"),
                            new Region("南山区", "440305"), new Region("宝安区", "440306")))
    };

    /**
     * Short names drop the trailing 省/市 of provinces and cities, e.g. 广东 and 深圳.
     */
    private final boolean shortNames;

    AddressPopwindow(Context context, boolean shortNames) {
        super(context, "选择地区");
        this.shortNames = shortNames;
        // Only the province wheel is set to stop at its ends.
        npFirst.setWrapSelectorWheel(false);
        setNames(npFirst, names(PROVINCES, true));
        fillCities();
        // A province change refills cities, and fillCities then refills districts, so all three
        // levels stay consistent.
        npFirst.setOnValueChangedListener((picker, oldVal, newVal) -> fillCities());
        npSecond.setOnValueChangedListener((picker, oldVal, newVal) -> fillAreas());
    }

    /**
     * Preselects the three names as the pickers show them; a name not in the list leaves the
     * first entry.
     */
    public void setAddress(String province, String city, String area) {
        // The province is set first so that fillCities loads its cities before the city name is
        // looked up.
        npFirst.setValue(indexOf(npFirst, province));
        fillCities();
        npSecond.setValue(indexOf(npSecond, city));
        fillAreas();
        // Names are compared with the displayed values. With shortNames on, the caller passes "广东"
        // rather than "广东省"; district names are never shortened.
        npThird.setValue(indexOf(npThird, area));
    }

    /**
     * Hands the picked regions to the subclass's listener.
     */
    abstract void onPicked(String province, String city, String area, Region p, Region c, Region a);

    @Override
    protected void onOk() {
        Region p = PROVINCES[npFirst.getValue()];
        Region c = p.children[npSecond.getValue()];
        Region a = c.children[npThird.getValue()];
        // The province and city go out in display form and the district with its full name,
        // alongside the Region objects and their codes.
        onPicked(displayName(p, true), displayName(c, true), a.name, p, c, a);
    }

    private void fillCities() {
        setNames(npSecond, names(PROVINCES[npFirst.getValue()].children, true));
        fillAreas();
    }

    private void fillAreas() {
        Region city = PROVINCES[npFirst.getValue()].children[npSecond.getValue()];
        setNames(npThird, names(city.children, false));
    }

    private String[] names(Region[] regions, boolean canShorten) {
        String[] names = new String[regions.length];
        for (int i = 0; i < regions.length; i++) {
            names[i] = displayName(regions[i], canShorten);
        }
        return names;
    }

    private String displayName(Region region, boolean canShorten) {
        // With shortNames on, "广东省" shows as "广东" and "北京市" as "北京"; districts pass canShorten
        // false and stay unchanged.
        if (shortNames && canShorten && (region.name.endsWith("省") || region.name.endsWith("市"))) {
            return region.name.substring(0, region.name.length() - 1);
        }
        return region.name;
    }

    /**
     * Compares with TextUtils.equals and returns 0 when nothing matches, so an unknown name
     * selects the first entry.
     */
    private static int indexOf(NumberPicker picker, String name) {
        String[] names = picker.getDisplayedValues();
        for (int i = 0; i < names.length; i++) {
            if (TextUtils.equals(names[i], name)) {
                return i;
            }
        }
        return 0;
    }
}
