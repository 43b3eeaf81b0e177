/*
 * Holds one person's name and card, and answers whether another name or card matches them; the
 * name and card error messages are kept alongside.
 */
package com.dradera.mobile.bean.insure;

import java.io.Serializable;

/**
 * 验证是否同人
 */
public class VerifySameBean implements Serializable {

    public String cName;
    public int cardType;
    public String cardNum;

    public String proportion;

    public String cNameErrMsg = null;
    public String cardErrMsg = null;

    /**
     * Exact, case-sensitive match; a null argument gives false.
     */
    public boolean isSameCName(String cName) {
        if(null == cName){
            return false;
        }

        if (cName.equals(this.cName)) {
            return true;
        }

        return false;
    }

    /**
     * The card type is checked before the number, so the same number under another type gives
     * false; a null number also gives false.
     */
    public boolean isSameCard(int cardType, String cardNum) {
        if(null == cardNum){
            return false;
        }
        if (this.cardType != cardType) {
            return false;
        }
        if (cardNum.equals(this.cardNum)) {
            return true;
        }

        return false;
    }

    public String getCNameMsg() {
        return cNameErrMsg;
    }

    public String getCardErrMsg() {
        return cardErrMsg;
    }
}
