/*
 * Holds one coin quote, keeping every number as the string received and converting it to double
 * only when read. Each numeric getter returns 0 for a null or empty string and otherwise parses
 * with Double.valueOf, so a non-numeric value throws NumberFormatException. The one exception is
 * getCnyPrice, which catches the failure, prints the trace and returns 0. getCnName and
 * getCurrency return an empty string instead of null, while getName and getEnName return the field
 * unchanged.
 */
package net.galbemex.syy.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class CoinVO implements Serializable {
	private String market;
	
	private String key;
	
	private String show;
	
	private String name;
	
	private String currency;
	
	private String price;
	
	private String highest24H;
	
	private String lowest24H;
	
	private String vol24H;
	
	private String turnover24H;
	
	private String changeRate1H;
	
	private String changeRate5Min;
	
	private String changeRate24H;
	
	/**
	 * The boolean isSelect and the int checked are separate selection values, and nothing here
	 * keeps them in step.
	 */
	private boolean isSelect;
	
	private String quantityRatio;
	
	private String commissionRatio;
	
	private String supplyValue;						//发行市值
	
	private String turnoverRate24H;					//换手率
	
	private String cnName;
	
	private String enName;

	private String usdPrice;

	private String cnyPrice;

	private int checked;

	public String getCnName() {
		// Both a real null and the four-letter text "null" become "". The result can therefore be
		// shown or joined without a null check.
		if(cnName == null) {
			return "";
		} else if ("null".equals(cnName)) {
			return "";
		}
		return cnName;
	}

	public void setCnName(String cnName) {
		this.cnName = cnName;


	}

	public int getChecked() {
		return checked;
	}

	public void setChecked(int checked) {
		this.checked = checked;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}

	public String getMarket() {
		return market;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getShow() {
		return show;
	}

	public void setShow(String show) {
		this.show = show;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCurrency() {

		if(currency == null) {
			return "";
		}
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getEnName() {
		return enName;
	}

	public void setEnName(String enName) {

		this.enName = enName;
	}

	/**
	 * For example, "0.015" gives 0.015 and "" gives 0, while "N/A" throws NumberFormatException
	 * out of this getter.
	 */
	public double getPrice() {
		if(TextUtils.isEmpty(price)){
			return 0d;
		}
		return Double.valueOf(price);
	}

	public double getHighest24H() {
		if(TextUtils.isEmpty(highest24H)){
			return 0d;
		}
		return Double.valueOf(highest24H);
	}

	public double getLowest24H() {
		if(TextUtils.isEmpty(lowest24H)){
			return 0d;
		}
		return Double.valueOf(lowest24H);
	}

	public double getVol24H() {
		if(TextUtils.isEmpty(vol24H)){
			return 0d;
		}
		return Double.valueOf(vol24H);
	}

	public double getTurnover24H() {
		if(TextUtils.isEmpty(turnover24H)){
			return 0d;
		}
		return Double.valueOf(turnover24H);
	}

	public double getChangeRate1H() {
		if(TextUtils.isEmpty(changeRate1H)){
			return 0d;
		}
		return Double.valueOf(changeRate1H);
	}

	public double getChangeRate5Min() {
		if(TextUtils.isEmpty(changeRate5Min)){
			return 0d;
		}
		return Double.valueOf(changeRate5Min);
	}

	public double getChangeRate24H() {
		if(TextUtils.isEmpty(changeRate24H)){
			return 0d;
		}
		return Double.valueOf(changeRate24H);
	}

	public double getQuantityRatio() {
		if(TextUtils.isEmpty(quantityRatio)){
			return 0d;
		}
		return Double.valueOf(quantityRatio);
	}

	public double getCommissionRatio() {
		if(TextUtils.isEmpty(commissionRatio)){
			return 0d;
		}
		return Double.valueOf(commissionRatio);
	}

	public double getSupplyValue() {
		if(TextUtils.isEmpty(supplyValue)){
			return 0d;
		}
		return Double.valueOf(supplyValue);
	}

	public double getTurnoverRate24H() {
		if(TextUtils.isEmpty(turnoverRate24H)){
			return 0d;
		}
		return Double.valueOf(turnoverRate24H);
	}

	public double getCnyPrice() {
		if(TextUtils.isEmpty(cnyPrice)){
			return 0d;
		}
		// Unlike the other numeric getters, a bad value such as "abc" is caught here, logged and
		// reported as 0. A returned 0 can therefore mean empty, unparseable or a real zero.
		try {
			return Double.valueOf(cnyPrice);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0d;
	}

	public double getUsdPrice() {
		if(TextUtils.isEmpty(usdPrice)){
			return 0d;
		}
		return Double.valueOf(usdPrice);
	}
}
