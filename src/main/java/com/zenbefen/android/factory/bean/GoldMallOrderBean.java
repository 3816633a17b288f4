/*
 * Describes the result of placing an order as nested plain holders. The top level keeps an order
 * number and needCash, and orderInfo adds the success flag, amounts and time. Its order_info list
 * holds one OrderInfoBean per order, with statuses, money, credits and goods. Callers walk
 * orderInfo, then order_info, then credits and credit1, and any level may be null if it was never
 * set. None of these classes is Serializable, and none validates or derives a value.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

public class GoldMallOrderBean {

    private String orderNumber;
    /**
     * Primitive int, so an unset needCash reads as 0 and looks the same as a real zero.
     */
    private int needCash;
    private OrderInfoBeanX orderInfo;

    public int getNeedCash() {
        return needCash;
    }

    public void setNeedCash(int needCash) {
        this.needCash = needCash;
    }

    public OrderInfoBeanX getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfoBeanX orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public static class OrderInfoBeanX {

        private String is_success;
        /**
         * money is a double, so sums of it can pick up binary rounding; for example, 0.1 plus 0.2
         * gives 0.30000000000000004. score_money below is an int and is never reconciled with it
         * here.
         */
        private double money;
        private int score;
        private int score_money;
        /**
         * create_time is an int, so it cannot hold any value above 2147483647; OrderInfoBean keeps
         * its own create_time of the same type.
         */
        private int create_time;
        private List<OrderInfoBean> order_info;

        public String getIs_success() {
            return is_success;
        }

        public void setIs_success(String is_success) {
            this.is_success = is_success;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getScore_money() {
            return score_money;
        }

        public void setScore_money(int score_money) {
            this.score_money = score_money;
        }

        public int getCreate_time() {
            return create_time;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        /**
         * Returns the stored list, not a copy. It is null until setOrder_info is called, and
         * nothing ties its length to the single order number at the top level.
         */
        public List<OrderInfoBean> getOrder_info() {
            return order_info;
        }

        public void setOrder_info(List<OrderInfoBean> order_info) {
            this.order_info = order_info;
        }

        /**
         * One order in the list. Its numeric order and pay status codes sit next to their display
         * texts, and nothing here maps one to the other, so the two can disagree if set
         * inconsistently.
         */
        public static class OrderInfoBean {

            private String order_number;
            private int create_time;
            private String modulesign;
            private String bundlesign;
            /**
             * order_money is a double, like money in the outer class; nothing here checks that the
             * amounts of all orders add up to that total.
             */
            private double order_money;
            private CreditsBean credits;
            private int order_status;
            private String order_status_show;
            private int pay_status;
            private String pay_status_show;
            private List<GoodsInfoBean> goodsInfo;

            public double getOrder_money() {
                return order_money;
            }

            public void setOrder_money(double order_money) {
                this.order_money = order_money;
            }

            public CreditsBean getCredits() {
                return credits;
            }

            public void setCredits(CreditsBean credits) {
                this.credits = credits;
            }

            public String getOrder_number() {
                return order_number;
            }

            public void setOrder_number(String order_number) {
                this.order_number = order_number;
            }

            public int getCreate_time() {
                return create_time;
            }

            public void setCreate_time(int create_time) {
                this.create_time = create_time;
            }

            public String getModulesign() {
                return modulesign;
            }

            public void setModulesign(String modulesign) {
                this.modulesign = modulesign;
            }

            public String getBundlesign() {
                return bundlesign;
            }

            public void setBundlesign(String bundlesign) {
                this.bundlesign = bundlesign;
            }

            public int getOrder_status() {
                return order_status;
            }

            public void setOrder_status(int order_status) {
                this.order_status = order_status;
            }

            public String getOrder_status_show() {
                return order_status_show;
            }

            public void setOrder_status_show(String order_status_show) {
                this.order_status_show = order_status_show;
            }

            public int getPay_status() {
                return pay_status;
            }

            public void setPay_status(int pay_status) {
                this.pay_status = pay_status;
            }

            public String getPay_status_show() {
                return pay_status_show;
            }

            public void setPay_status_show(String pay_status_show) {
                this.pay_status_show = pay_status_show;
            }

            public List<GoodsInfoBean> getGoodsInfo() {
                return goodsInfo;
            }

            public void setGoodsInfo(List<GoodsInfoBean> goodsInfo) {
                this.goodsInfo = goodsInfo;
            }

            /**
             * Has only a credit1 field, so getCredit1 is the only way into the credit details.
             */
            public static class CreditsBean {

                private Credit1Bean credit1;

                public Credit1Bean getCredit1() {
                    return credit1;
                }

                public void setCredit1(Credit1Bean credit1) {
                    this.credit1 = credit1;
                }

                public static class Credit1Bean {

                    private String db_field;
                    private String title;
                    /**
                     * credit_num is an int and defaults to 0 when unset; title, img and db_field
                     * are kept as the text given.
                     */
                    private int credit_num;
                    private String img;

                    public String getDb_field() {
                        return db_field;
                    }

                    public void setDb_field(String db_field) {
                        this.db_field = db_field;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    public int getCredit_num() {
                        return credit_num;
                    }

                    public void setCredit_num(int credit_num) {
                        this.credit_num = credit_num;
                    }

                    public String getImg() {
                        return img;
                    }

                    public void setImg(String img) {
                        this.img = img;
                    }
                }
            }
        }
    }
}
