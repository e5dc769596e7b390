/*
 * Holds a fund manager's profile and the list of funds they manage, as mapped by Gson. Both nested
 * beans format their return strings in the getters: a positive value gains "+" and "%", and the
 * lone "-" placeholder becomes "--". FundsBean also picks a color from the sign of its return.
 */
package net.galbemex.syy.ui.fund.bean;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import net.galbemex.syy.ui.fund.fundList.widght.lineChart.Arith;

public class FundManagerVo extends BaseBean{

    private PersonInfoBean personInfo;
    /**
     * Kept in the order the response lists the funds; Gson leaves it null if the key is absent.
     */
    private List<FundsBean> funds;

    public PersonInfoBean getPersonInfo() {
        return personInfo;
    }

    public void setPersonInfo(PersonInfoBean personInfo) {
        this.personInfo = personInfo;
    }

    public List<FundsBean> getFunds() {
        return funds;
    }

    public void setFunds(List<FundsBean> funds) {
        this.funds = funds;
    }

    public static class PersonInfoBean implements Serializable {
        @SerializedName("name")
        private String name;
        @SerializedName("average_return")
        private String averageReturn;                   // getAverageReturn  String + "%"
                                                        // 返回正数 +X
        @SerializedName("employment_date")
        private String date;
        @SerializedName("detail")
        private String detail;
        @SerializedName("avatar")
        private String image;
        @SerializedName("manager_id")
        private String mid;

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getAverageReturn() {
            // Only a comparison result of exactly 1 counts as positive: "3.2" gives "+3.2%", "0"
            // gives "0%" and "-1" gives "-1%".
            if(Arith.compareTo(averageReturn,"0") == 1){
                return "+" + averageReturn + "%";
            }
           else if(TextUtils.equals("-",averageReturn)){
                return "--";
            }else {
                return averageReturn + "%";
            }
        }

        public void setAverageReturn(String averageReturn) {
            this.averageReturn = averageReturn;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }
    }

    public static class FundsBean implements Serializable {
        @SerializedName("fund_name")
        private String name;
        /**
         * return is a Java keyword, so the field takes another name and SerializedName maps it to
         * the key.
         */
        @SerializedName("return")
        private String returnX;
        @SerializedName("manager_date")
        private String managerTime;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getReturnX() {
            if(Arith.compareTo(returnX,"0") == 1){
                return "+" + returnX + "%";
            }else if(TextUtils.equals("-",returnX)){
                return "--";
            }else {
                // Zero and negative values come back exactly as received, with no "%"; for example
                // "-1.2" stays "-1.2".
                return returnX;
            }
        }


        public int getColor(){
            // Uses the same split as getReturnX: "0" and below take "#3d9277", and values above
            // zero take "#c7191b".
            if(Arith.compareTo(returnX,"0") <=0){
                return Color.parseColor("#3d9277");
            }else {
                return Color.parseColor("#c7191b");
            }
        }

        public void setReturnX(String returnX) {
            this.returnX = returnX;
        }

        public String getManagerTime() {
            return managerTime;
        }

        public void setManageTime(String managerTime) {
            this.managerTime = managerTime;
        }
    }
}
