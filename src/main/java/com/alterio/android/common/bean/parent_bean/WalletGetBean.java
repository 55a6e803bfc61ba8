/*
 * Holds six monetary amounts as BigDecimal, each exposed through a plain getter and setter. No
 * field has a default, so each getter returns null until its setter is called. Nothing checks sign
 * or scale, or how the amounts relate to each other. BigDecimal keeps exact decimals, and its
 * equals also compares scale, so 1.0 and 1.00 differ under equals while compareTo treats them as
 * equal.
 */
package com.alterio.android.common.bean.parent_bean;

import java.math.BigDecimal;

public class WalletGetBean {

    private BigDecimal accumulatedEarnings;
    private BigDecimal classFees;
    private BigDecimal classFeesNotClass;
    private BigDecimal classFeesToBeSettled;
    private BigDecimal myChange;
    private BigDecimal shareEarnings;

    public BigDecimal getAccumulatedEarnings() {
        return accumulatedEarnings;
    }

    public void setAccumulatedEarnings(BigDecimal accumulatedEarnings) {
        this.accumulatedEarnings = accumulatedEarnings;
    }

    public BigDecimal getMyChange() {
        return myChange;
    }

    public void setMyChange(BigDecimal myChange) {
        this.myChange = myChange;
    }

    public BigDecimal getClassFees() {
        return classFees;
    }

    public void setClassFees(BigDecimal classFees) {
        this.classFees = classFees;
    }

    public BigDecimal getClassFeesNotClass() {
        return classFeesNotClass;
    }

    public void setClassFeesNotClass(BigDecimal classFeesNotClass) {
        this.classFeesNotClass = classFeesNotClass;
    }

    public BigDecimal getClassFeesToBeSettled() {
        return classFeesToBeSettled;
    }

    public void setClassFeesToBeSettled(BigDecimal classFeesToBeSettled) {
        this.classFeesToBeSettled = classFeesToBeSettled;
    }

    public BigDecimal getShareEarnings() {
        return shareEarnings;
    }

    public void setShareEarnings(BigDecimal shareEarnings) {
        this.shareEarnings = shareEarnings;
    }
}
