/*
 * Holds one surrender record for display: an insurance number and an int status at the top, an
 * application block with the return type, reason, payment codes and payee bank details, and a
 * refund block that splits the amount into gold, cash, red packet and fees. The classes declare
 * only getters, and nothing here assigns any field, so every value has to arrive from outside
 * these classes.
 */
package com.dradera.mobile.bean;

/**
 * Using : SurrenderDetailInfo
 */

public class SurrenderDetailInfo {
    /**
     * Defaults to 0 until assigned; getInsureNum returns it unchanged.
     */
    private long insureNum;
    /**
     * 状态
     */
    private int surrenderStatus;// 审核状态

    /**
     * Both nested blocks default to null and nothing here creates them, so check each one before
     * calling its getters.
     */
    private RetreatApplyInfo applyInfo;
    private RetreatRefund     refund;

    /**
     * Gold, red-packet and partner-gold counts are ints, while cash-like sums are doubles, so only
     * the double fields can hold fractional amounts.
     */
    public static class RetreatRefund {
        private int refundGold;// 退金币
        private double refundBalance;// 退现金
        private int refundRedPacket;// 退红包
        private double refundAmount; // 退款金额
        private double refundMoney; //直接退款
        private double deductFee; //扣除
        /**
         * The red-packet validity bounds stay raw strings, and nothing here parses them.
         */
        private String redEffectiveTime;
        private String redExpiryTime;
        /**
         * Stored as int, but its getter returns long, as redAmount's does; the widening never
         * changes the value.
         */
        private int    redCostThresholdAmount;
        private int    redAmount;

        private int refundPartnerGold;

        public double getRefundBalance() {
            return refundBalance;
        }

        public int getRefundPartnerGold() {
            return refundPartnerGold;
        }

        public int getRefundGold() {
            return refundGold;
        }

        public int getRefundRedPacket() {
            return refundRedPacket;
        }

        public double getRefundMoney() {
            return refundMoney;
        }

        public double getRefundAmount() {
            return refundAmount;
        }

        public double getDeductFee() {
            return deductFee;
        }

        public String getRedEffectiveTime() {
            return redEffectiveTime;
        }

        public String getRedExpiryTime() {
            return redExpiryTime;
        }

        public long getRedCostThresholdAmount() {
            return redCostThresholdAmount;
        }

        public long getRedAmount() {
            return redAmount;
        }
    }

    /**
     * The type, payment way, reason, payment status and gateway are plain int codes rather than
     * enums, so any int from the source is accepted as given.
     */
    public static class RetreatApplyInfo {

        private int retreatType;  // 回退类型
        private int refundWay;// 打款方式
        private String applicantName;
        private String customerBankAccount; // 客户开户银行账号
        private String customerName;// 客户开户人名称
        private String bankName;// 银行名称
        private int    retreatReason;// 回退原因
        private int    refundStatus;// 打款状态
        private int  retreatGateway;     // 回退通道
        /**
         * A second insurance number alongside the outer insureNum; both are longs that default to
         * 0.
         */
        private long newInsureNum;

        /**
         * Kept as text, with no parsing into a date.
         */
        private String createTime;//创建时间

        public int getRetreatType() {
            return retreatType;
        }

        public int getRefundWay() {
            return refundWay;
        }

        public String getApplicantName() {
            return applicantName;
        }

        public String getCustomerBankAccount() {
            return customerBankAccount;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getBankName() {
            return bankName;
        }

        public int getRetreatReason() {
            return retreatReason;
        }

        public int getRefundStatus() {
            return refundStatus;
        }

        public int getRetreatGateway() {
            return retreatGateway;
        }

        public long getNewInsureNum() {
            return newInsureNum;
        }

        public String getCreateTime() {
            return createTime;
        }
    }

    public long getInsureNum() {
        return insureNum;
    }

    public RetreatApplyInfo getApplyInfo() {
        return applyInfo;
    }

    public RetreatRefund getRefund() {
        return refund;
    }

    public int getSurrenderStatus() {
        return surrenderStatus;
    }
}
