/*
 * Builds an order string from a Book's id, name and amount and runs the Alipay SDK pay call on a
 * new thread, off the main thread. The raw result is posted back to the UI thread, where its
 * resultStatus code picks the toast to show.
 */
package com.valmetor.pay_byalipay;

import android.app.Activity;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.valmetor.entity.Book;

/**
 * 支付宝支付: hands the order to the Alipay SDK off the main thread and tells the user its answer.
 */
public class Alipay {
    private final Activity activity;

    private Alipay(Activity activity) {
        this.activity = activity;
    }

    public static Alipay instance(Activity activity) {
        return new Alipay(activity);
    }

    public void pay(Book book) {
        final String orderInfo = "out_trade_no=\"" + book.getOrderId() + "\"&subject=\"" + book.getOrderName()
                + "\"&total_fee=\"" + book.getAmount() + "\"";
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = new PayTask(activity).pay(orderInfo, true);
                // The toast must be shown on the UI thread, so the result is handed back there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onResult(result);
                    }
                });
            }
        }).start();
    }

    private void onResult(String result) {
        String status = "";
        // Takes the text between "resultStatus={" and the next "}"; for example,
        // "resultStatus={6001};memo={}" gives "6001" and the cancelled message. Without that
        // marker, status stays empty and the failure message is shown.
        int start = result.indexOf("resultStatus={");
        if (start >= 0) {
            start += "resultStatus={".length();
            status = result.substring(start, result.indexOf("}", start));
        }
        String msg;
        if ("9000".equals(status)) {
            msg = "支付成功";
        } else if ("6001".equals(status)) {
            msg = "支付已取消";
        } else {
            msg = "支付失败";
        }
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
