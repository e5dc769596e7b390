package net.galbemex.syy.bean;

/**
 * Reply of opening a red packet: redpack_amount and redpack_num at the top level (BaseBean), the
 * amount just won in data.amount.
 */
public class OpenRedPackRespBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private float amount;

        public float getAmount() {
            return amount;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }
    }
}
