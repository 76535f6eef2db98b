/*
 * Describes one loan product offered to the user together with the amount and period the user has
 * picked for it. Only the selection fields have setters, choose, checkedAmount and checkedPeriod,
 * while the product's own limits and rates are read-only here. Nothing in this class checks that
 * the picks lie within the minimum and maximum amount or period.
 */
package tech.mango.mvp.beans;

import java.io.Serializable;

/** A loan product: amount and period ranges, daily interest and flat fee rates, the user's picks. */
public class ProductBean implements Serializable {

    /**
     * Fixes the serialized form's version so instances serialized earlier still deserialize after
     * compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private boolean choose;
    private String message;
    private double minAmount;
    private double maxAmount;
    private int minPeriod;
    private int maxPeriod;
    /**
     * The unit in which minPeriod, maxPeriod and checkedPeriod are counted.
     */
    private String periodUnit;
    private double interestRate;
    private double serviceFeeRate;
    private double checkedAmount;
    private int checkedPeriod;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public String getMessage() {
        return message;
    }

    public double getMinAmount() {
        return minAmount;
    }

    public double getMaxAmount() {
        return maxAmount;
    }

    public int getMinPeriod() {
        return minPeriod;
    }

    public int getMaxPeriod() {
        return maxPeriod;
    }

    public String getPeriodUnit() {
        return periodUnit;
    }

    public double getInterestRate() {
        return interestRate;
    }

    public double getServiceFeeRate() {
        return serviceFeeRate;
    }

    public double getCheckedAmount() {
        return checkedAmount;
    }

    public void setCheckedAmount(double checkedAmount) {
        this.checkedAmount = checkedAmount;
    }

    public int getCheckedPeriod() {
        return checkedPeriod;
    }

    public void setCheckedPeriod(int checkedPeriod) {
        this.checkedPeriod = checkedPeriod;
    }
}
