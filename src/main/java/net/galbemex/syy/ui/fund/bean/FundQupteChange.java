/*
 * One point in a fund's net-worth history, with a date, a unit net worth and a daily change. Its
 * getters parse the numbers to float and cut the date down to its first part.
 */
package net.galbemex.syy.ui.fund.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class FundQupteChange extends BaseBean{


    /**
     * fund_date 含日期和时间，以空格分隔；getDate 只取日期部分
     */

    @SerializedName("fund_date")
    private String date;
    @SerializedName("unit_networth")
    private String netWorth;
    @SerializedName("daily_increase")
    private String upsAndDowns;

    public float getUpsAndDowns() {
        // Empty or null gives 0; any other non-numeric text makes Float.valueOf throw
        // NumberFormatException.
        return !TextUtils.isEmpty(upsAndDowns)?Float.valueOf(upsAndDowns):0;
    }

    public void setUpsAndDowns(String upsAndDowns) {
        this.upsAndDowns = upsAndDowns;
    }

    public float getNetWorth() {
        return !TextUtils.isEmpty(netWorth)?Float.valueOf(netWorth):0;
    }

    public void setNetWorth(String netWorth) {
        this.netWorth = netWorth;
    }

    public String getDate() {
        if(!TextUtils.isEmpty(date)){
            String[] date1 = date.split(" ");
            // A value made only of spaces splits into an empty array and returns ""; otherwise the
            // text before the first space is returned.
            return date1!=null&&date1.length!=0?date1[0]:"";
        }
        return "";
    }

    public String getDate2() {
        // Returns the raw value, including the part after the space.
        return date;

    }

    public void setDate(String date) {
        this.date = date;
    }


}
