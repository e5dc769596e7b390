/*
 * Holds a map statistics response: an envelope with an int status, detail text and a DataBean
 * whose user and scope entries share the ScopeBean type. Each entry carries customer counts, a
 * sales number, a target, a completion string and two lists of AreaVO. Values pass through plain
 * getters and setters with no computation, so any totals, ratios or area merging happen in
 * callers. Unset references stay null and unset int counters stay 0.
 */
package net.galbemex.syy.bean;

import java.util.List;

public class MapCountEntity {
    private int status;
    private String detail;
    /**
     * Starts as null until setData is called, so check it before reading user or scope.
     */
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Both user and scope are declared as ScopeBean, so getUser returns a ScopeBean that also
         * exposes a scope string. It does not return the UserBean type declared below.
         */
        private ScopeBean user;
        private ScopeBean scope;

        public ScopeBean getUser() {
            return user;
        }

        public void setUser(ScopeBean user) {
            this.user = user;
        }

        public ScopeBean getScope() {
            return scope;
        }

        public void setScope(ScopeBean scope) {
            this.scope = scope;
        }

        public static class ScopeBean {
            /**
             * The customer counts ending in _no are Strings, so summing them across categories
             * needs parsing and null checks. For example, "3" plus "4" concatenates to "34" unless
             * both are parsed first.
             */
            private String oldcus_no;
            private AreasBeanXXX areas;
            /**
             * Stored as text beside the int saleNum and target, and never recomputed from them. A
             * caller that derives a rate itself gets target 0 when it was unset, so saleNum 5
             * divided by target 0 in integer arithmetic throws ArithmeticException.
             */
            private String completion;
            private int saleNum;
            private int target;
            private String normalcus_no;
            /**
             * This String is a field of ScopeBean, distinct from the DataBean.scope object that
             * contains it, even though both are called scope.
             */
            private String scope;
            private String newcus_no;
            private String strategycus_no;
            private String modelcus_no;


            public String getNewcus_no() {
                return newcus_no;
            }

            public void setNewcus_no(String newcus_no) {
                this.newcus_no = newcus_no;
            }

            public String getOldcus_no() {
                return oldcus_no;
            }

            public void setOldcus_no(String oldcus_no) {
                this.oldcus_no = oldcus_no;
            }

            public String getStrategycus_no() {
                return strategycus_no;
            }

            public void setStrategycus_no(String strategycus_no) {
                this.strategycus_no = strategycus_no;
            }

            public String getModelcus_no() {
                return modelcus_no;
            }

            public void setModelcus_no(String modelcus_no) {
                this.modelcus_no = modelcus_no;
            }

            public String getNormalcus_no() {
                return normalcus_no;
            }

            public void setNormalcus_no(String normalcus_no) {
                this.normalcus_no = normalcus_no;
            }

            public int getSaleNum() {
                return saleNum;
            }

            public void setSaleNum(int saleNum) {
                this.saleNum = saleNum;
            }

            public int getTarget() {
                return target;
            }

            public void setTarget(int target) {
                this.target = target;
            }

            public String getCompletion() {
                return completion;
            }

            public void setCompletion(String completion) {
                this.completion = completion;
            }

            public AreasBeanXXX getAreas() {
                return areas;
            }

            public void setAreas(AreasBeanXXX areas) {
                this.areas = areas;
            }

            public String getScope() {
                return scope;
            }

            public void setScope(String scope) {
                this.scope = scope;
            }

            /**
             * Holds two AreaVO lists, area_scope and areas, set independently; either may be null,
             * and the getters hand back the stored list itself.
             */
            public static class AreasBeanXXX {
                private List<AreaVO> area_scope;
                private List<AreaVO> areas;

                public List<AreaVO> getArea_scope() {
                    return area_scope;
                }

                public void setArea_scope(List<AreaVO> area_scope) {
                    this.area_scope = area_scope;
                }

                public List<AreaVO> getAreas() {
                    return areas;
                }

                public void setAreas(List<AreaVO> areas) {
                    this.areas = areas;
                }
            }
        }

        /**
         * A nested type with the same counters as ScopeBean but no scope string, using AreasBeanX
         * for its area lists. It is static, so it can be created without a DataBean instance.
         */
        public static class UserBean {
            private String oldcus_no;
            private String completion;
            private AreasBeanX areas;
            /**
             * Like ScopeBean's counters, saleNum and target default to 0 when never set, so a zero
             * here can mean either unset or an actual zero.
             */
            private int saleNum;
            private int target;
            private String normalcus_no;
            private String newcus_no;
            private String strategycus_no;
            private String modelcus_no;

            public String getNewcus_no() {
                return newcus_no;
            }

            public void setNewcus_no(String newcus_no) {
                this.newcus_no = newcus_no;
            }

            public String getOldcus_no() {
                return oldcus_no;
            }

            public void setOldcus_no(String oldcus_no) {
                this.oldcus_no = oldcus_no;
            }

            public String getStrategycus_no() {
                return strategycus_no;
            }

            public void setStrategycus_no(String strategycus_no) {
                this.strategycus_no = strategycus_no;
            }

            public String getModelcus_no() {
                return modelcus_no;
            }

            public void setModelcus_no(String modelcus_no) {
                this.modelcus_no = modelcus_no;
            }

            public String getNormalcus_no() {
                return normalcus_no;
            }

            public void setNormalcus_no(String normalcus_no) {
                this.normalcus_no = normalcus_no;
            }

            public int getSaleNum() {
                return saleNum;
            }

            public void setSaleNum(int saleNum) {
                this.saleNum = saleNum;
            }

            public int getTarget() {
                return target;
            }

            public void setTarget(int target) {
                this.target = target;
            }

            public String getCompletion() {
                return completion;
            }

            public void setCompletion(String completion) {
                this.completion = completion;
            }

            public AreasBeanX getAreas() {
                return areas;
            }

            public void setAreas(AreasBeanX areas) {
                this.areas = areas;
            }

            /**
             * Same shape as AreasBeanXXX, but a separate type, so an instance of one cannot be
             * assigned to a field of the other.
             */
            public static class AreasBeanX {
                private List<AreaVO> area_scope;
                private List<AreaVO> areas;

                public List<AreaVO> getArea_scope() {
                    return area_scope;
                }

                public void setArea_scope(List<AreaVO> area_scope) {
                    this.area_scope = area_scope;
                }

                public List<AreaVO> getAreas() {
                    return areas;
                }

                public void setAreas(List<AreaVO> areas) {
                    this.areas = areas;
                }
            }
        }
    }
}
