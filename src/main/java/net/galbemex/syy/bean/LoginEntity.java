/*
 * Has no fields of its own; it only scopes DataBean, which keeps the token, name, company and
 * company image of the signed-in user.
 */
package net.galbemex.syy.bean;

/**
 * Legacy login reply; only its user part is still read back from "curr_user".
 */
public class LoginEntity {

    /**
     * An inner (non-static) class, so a DataBean instance is tied to an enclosing LoginEntity and
     * cannot be created with a plain new DataBean() from outside it.
     */
    public class DataBean {
        private String token;
        private String name;
        private String company;
        private String company_img;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getCompany_img() {
            return company_img;
        }

        public void setCompany_img(String company_img) {
            this.company_img = company_img;
        }
    }
}
