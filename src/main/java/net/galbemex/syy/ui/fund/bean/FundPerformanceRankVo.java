/*
 * One row of a fund's performance ranking over a period given in months, with display text for
 * both the period and the change. compareTo sorts rows by the month count.
 */
package net.galbemex.syy.ui.fund.bean;

import android.support.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;

import net.galbemex.syy.ui.fund.fundList.widght.lineChart.Arith;

public class FundPerformanceRankVo extends BaseBean implements Comparable<FundPerformanceRankVo>{

    private String ranking;
    // 月数：1、3、6、12，其它值表示成立以来
    private int date;
    private String upsAndDowns;

    public int getDate() {
        return date;
    }

    public String dataStr(){
        // Only 1, 3, 6 and 12 get their own period label; 0, 24 or any other value falls through
        // to the last branch.
        if(date == 1){
            return "近一个月";
        }else if(date ==3){
            return "近三个月";
        }else if(date ==6){
            return "近六个月";
        }else if(date ==12){
            return "近一年";
        }else {
            return "成立以来";
        }
    }

    public void setDate(int date) {
        this.date = date;
    }

    public String getUpsAndDowns() {
        // The checks run in order: "-" gives "--", null or whitespace-only gives "--", a positive
        // number gains "+" and "%", and anything else gains only "%", so "-0.8" becomes "-0.8%".
        if(StringUtils.equals(upsAndDowns,"-")){
            return "--";
        }else if(!StringUtils.isTrimEmpty(upsAndDowns)){
            if(Arith.compareTo(upsAndDowns,"0") == 1){
                return "+" + upsAndDowns +"%";
            }else {
                return upsAndDowns + "%";
            }
        }else {
            return "--";
        }

    }

    public void setUpsAndDowns(String upsAndDowns) {
        this.upsAndDowns = upsAndDowns;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    @Override
    public int compareTo(@NonNull FundPerformanceRankVo fundPerformanceRankVo) {
        // Sorts ascending by months, so 1 comes before 3 and 3 before 12; a row with any other
        // value, such as 0, also sorts by that number.
        return getDate() - fundPerformanceRankVo.getDate();
    }
}
