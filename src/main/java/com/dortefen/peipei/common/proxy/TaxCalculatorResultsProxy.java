/*
 * Works out the taxes and fees on a property purchase from a unit price and an area, and delivers
 * them as one TaxFee object wrapped in a ProxyEntity through the inherited callback. getResults
 * runs four private tier functions, sums their results into the total tax, then sends the holder.
 * The same TaxFee instance is filled and sent on every call.
 */
package com.dortefen.peipei.common.proxy;

import android.content.Context;
import android.os.Handler;

public class TaxCalculatorResultsProxy extends BaseProxy {
    /**
     * Single result holder that the constructor zeroes and getResults overwrites field by field on
     * each call.
     */
    private TaxFee mTaxFee;

    public TaxCalculatorResultsProxy(Handler handler, Context context) {
        super(handler, context);

        mContext = context;
        mTaxFee = new TaxFee();
        mTaxFee.mTotalPrice = 0;
        mTaxFee.mDeedTax = 0;
        mTaxFee.mAssessmentTax = 0;
        mTaxFee.mValidateTax = 0;
        mTaxFee.mOtherFee = 0;
        mTaxFee.mTotalTax = 0;
    }

    /**
     * Worked example with price 10000 and area 100: the total price is 1,000,000, the deed tax is
     * about 15000 at the 1.5% rate, the assessment tax is 1000 (a total of 100 ten-thousands is
     * not below 100), the notary fee is 1500 + 25*50 = 2750 and the other fee is 340 + 250 = 590,
     * so the total tax is about 19340.
     */
    public void getResults(final double price, final double area){
        mTaxFee.mTotalPrice = price * area;
        mTaxFee.mDeedTax = calculateDeedTax(price, area);
        mTaxFee.mAssessmentTax = calculateAssessmentTax(price, area);
        mTaxFee.mValidateTax = calculateNotariaFee(price, area);
        mTaxFee.mOtherFee = calculateOtherFee(area);
        // The total tax excludes mTotalPrice; it is only the sum of the four charges.
        mTaxFee.mTotalTax = mTaxFee.mDeedTax
                + mTaxFee.mAssessmentTax
                + mTaxFee.mValidateTax
                + mTaxFee.mOtherFee;

        ProxyEntity entity = new ProxyEntity();
        entity.setData(mTaxFee);
        callback(entity);
    }

    private double calculateDeedTax(final double price, final double area){
        // The rate is a float widened to double, so results carry float rounding (0.015f is not
        // exactly 0.015). An area of zero or below keeps rate 0, so the tax is 0.
        float rate = 0;
        if (area >= 140){
            rate = 0.03f;
        }else if (area >= 90){
            rate = 0.015f;
        }else if (area > 0){
            rate = 0.01f;
        }
        return price * area * rate;
    }

    private double calculateAssessmentTax(final double price, final double area){
        // total price in units of ten thousand
        double total = price * area/10000;
        // Flat fees below 1,000,000 in total price. From 100 ten-thousands upward the fee is 10
        // per ten-thousand, so it jumps from 500 to 1000 at the boundary.
        if (total <= 0){
            return 0;
        } else if (total < 50){
            return 300;
        } else if (total < 100){
            return 500;
        } else {
            return total * 10;
        }
    }

    private double calculateNotariaFee(final double price, final double area){
        double total = price * area/10000;
        // Each tier's constant equals the fee reached at the previous boundary, so the curve is
        // continuous above 6: 50*30 = 1500, 1500 + 25*450 = 12750, 12750 + 20*500 = 22750, 22750 +
        // 15*1000 = 37750, 37750 + 10*3000 = 67750, and 82750 + 10000 = 92750 = 67750 + 5*5000.
        if (total <= 0){
            return 0;
        } else if (total <= 6){
            // Minimum fee. It is higher than the 30-per-unit rate would give at 6 (180).
            return 200;
        } else if (total <= 50){
            return total * 30;
        } else if (total <= 500){
            return 1500 + 25 * (total - 50);
        } else if (total <= 1000){
            return 12750 + 20 * (total - 500);
        } else if (total <= 2000){
            return 22750 + 15 * (total - 1000);
        } else if (total <= 5000){
            return 37750 + 10 * (total - 2000);
        } else if (total <= 10000){
            return 67750 + 5 * (total - 5000);
        } else {
            return 82750 + total;
        }
    }

    /**
     * This fee depends only on the area, with a fixed 340 base plus 2.5 per unit of area.
     */
    private double calculateOtherFee(final double area){
        if (area <= 0){
            return 0;
        } else {
            return  340 + 2.5 * area;
        }
    }


    /**
     * The class is inner rather than static, so each instance is tied to an enclosing proxy.
     */
    public class TaxFee{
        public double mTotalPrice;
        public double mDeedTax;
        public double mAssessmentTax;
        public double mValidateTax;
        public double mOtherFee;
        public double mTotalTax;
    }
}
