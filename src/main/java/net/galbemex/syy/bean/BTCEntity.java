/*
 * Reply for the index data: one BTCBodyBean per coin, held in three fixed fields rather than a
 * map.
 */
package net.galbemex.syy.bean;

/**
 * Global index reply: data holds one BTCBodyBean per coin under the keys BTC, BCH and ETH.
 */
public class BTCEntity extends HttpBaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Only these three coins have a slot. A coin absent from the reply leaves its field null, so
     * each getter may return null.
     */
    public static class DataBean {
        private BTCBodyBean BTC;
        private BTCBodyBean BCH;
        private BTCBodyBean ETH;

        public BTCBodyBean getBTC() {
            return BTC;
        }

        public void setBTC(BTCBodyBean BTC) {
            this.BTC = BTC;
        }

        public BTCBodyBean getBCH() {
            return BCH;
        }

        public void setBCH(BTCBodyBean BCH) {
            this.BCH = BCH;
        }

        public BTCBodyBean getETH() {
            return ETH;
        }

        public void setETH(BTCBodyBean ETH) {
            this.ETH = ETH;
        }
    }
}
